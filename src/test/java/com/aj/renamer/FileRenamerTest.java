/*
 * Tests FileRenamer directly against a Photos folder in a temporary directory, served through
 * ExternalStorageProvider so that DocumentFile reaches the real files. Each test lays out entries
 * through renamer and calls one FileRenamer method with the shared Result as both listeners. It
 * then checks the folder's names and, where given, the count reported on completion.
 */
package com.aj.renamer;

import static com.aj.renamer.RenameJobsTest.expected;
import static org.junit.Assert.assertEquals;

import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.TreeSet;

/** The naming rules that the jobs rest on, each FileRenamer built as a Proceed builds it. */
@RunWith(RobolectricTestRunner.class)
public class FileRenamerTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private File photos;
    private final Result result = new Result();

    @Before
    public void setUp() throws IOException {
        // Registers the provider under the authority that tree URIs use and points its "primary"
        // volume at this test's temporary root, so "primary:Photos" maps to the photos folder.
        Robolectric.buildContentProvider(ExternalStorageProvider.class)
                .create(ExternalStorageProvider.AUTHORITY).get().setVolume(storage.getRoot());
        photos = storage.newFolder("Photos");
    }

    /**
     * Creates each named entry in Photos before the renamer is built, with a trailing "/" making a
     * folder. With no names it wraps the folder as it stands, which the later steps of the first
     * test rely on.
     */
    private FileRenamer renamer(String... names) throws IOException {
        for (String name : names) {
            File file = new File(photos, name);
            if (name.endsWith("/")) {
                file.mkdirs();
            } else {
                file.createNewFile();
            }
        }
        return new FileRenamer(DocumentFile.fromTreeUri(RuntimeEnvironment.getApplication(),
                DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Photos")));
    }

    private TreeSet<String> names() {
        return new TreeSet<>(Arrays.asList(photos.list()));
    }

    @Test
    public void namesWithoutADotGetNoExtensionAndGainTextAtTheirEnd() throws IOException {
        // Each step works on the name the one before left: "readme" becomes "doc(1)" with no
        // extension, then "doc(1)_v2", and only the last step gives it ".txt".
        renamer("readme").renameAll("doc", false, 1, result, result);
        assertEquals(expected("doc(1)"), names());
        renamer().appendAtEnd("_v2", false, result, result);
        assertEquals(expected("doc(1)_v2"), names());
        renamer().changeExtensionOfAll("txt", false, result, result);
        assertEquals(expected("doc(1)_v2.txt"), names());
    }

    @Test
    public void foldersAreNotRenamedNorCounted() throws IOException {
        // The subfolder is neither renamed nor counted, so the count is 1 and "sub" keeps its
        // name.
        renamer("a.jpg", "sub/").renameAll("img", false, 1, result, result);
        assertEquals(1, result.renamed);
        assertEquals(expected("img(1).jpg", "sub"), names());
    }

    @Test
    public void namesShorterThanNAreSkipped() throws IOException {
        // With n = 4, "ab" is too short and stays as it is, while the fourth character of
        // "abcdef", 'd', becomes X to give "abcXef".
        renamer("ab", "abcdef").replaceNth(4, "X", false, result, result);
        assertEquals(1, result.renamed);
        assertEquals(expected("ab", "abcXef"), names());
    }

    @Test
    public void onlyTheExactExtensionAfterADotMatchesAndAnEmptyOneDropsTheDot() throws IOException {
        // "a.JPG" differs in case and "ajpg" has no dot before jpg, so only "b.jpg" matches; the
        // empty new extension leaves "b" without a trailing dot.
        renamer("a.JPG", "ajpg", "b.jpg").changeExtensionFromGivenToNew("jpg", "", false, result, result);
        assertEquals(1, result.renamed);
        assertEquals(expected("a.JPG", "ajpg", "b"), names());
    }

    /**
     * One object serves as both listener types. renamed starts at -1 so an assertion can tell a
     * completion that reports 0 from no completion at all.
     */
    private static class Result implements FileRenamer.RenameCompletionListener, FileRenamer.RenameProcessListener {
        int renamed = -1;

        @Override
        public void onRenameComplete(int count) {
            renamed = count;
        }

        @Override
        public void onRenameProcess(int done, int percentCompleted) {
        }
    }
}
