/*
 * Drives each job as a user would, from the list to the Snackbar that reports the result, against
 * a Photos folder in a temporary directory. Setup registers StorageAfterTheDialog as the storage
 * provider and grants media access. rename chains openOperation, pickPhotos, fill, Proceed and
 * confirm, then reads the Snackbar. The static latch on StorageAfterTheDialog is shared between
 * the test thread and the thread that calls the provider. confirm arms it before OK and releases
 * it once the progress dialog is laid out. Each test then compares folder contents with sets of
 * expected names.
 */
package com.aj.renamer;

import static com.aj.renamer.MainActivityTest.openOperation;
import static com.aj.renamer.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Each job the way a user goes: MainActivity, the form, a picked folder, Proceed, OK. */
@RunWith(RobolectricTestRunner.class)
public class RenameJobsTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private File photos;

    /** The storage stand-in, holding renames until the test has laid out the progress dialog. */
    public static class StorageAfterTheDialog extends ExternalStorageProvider {
        /**
         * The latch starts at count 0, so await returns at once and calls pass straight through
         * until confirm swaps in a latch of 1. It is static so the test can reach it without the
         * provider instance that Robolectric creates.
         */
        static CountDownLatch dialogLaidOut = new CountDownLatch(0);

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            try {
                // The wait lasts at most 5 seconds, and await's false result on timeout is
                // ignored, so a latch that is never counted down only delays the rename.
                dialogLaidOut.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching cleared, then still forwards the call.
                Thread.currentThread().interrupt();
            }
            return super.call(method, arg, extras);
        }
    }

    @Before
    public void setUp() throws IOException {
        Robolectric.buildContentProvider(StorageAfterTheDialog.class)
                .create(ExternalStorageProvider.AUTHORITY).get().setVolume(storage.getRoot());
        photos = storage.newFolder("Photos");
        // With the permission granted, select folder goes straight to the picker, as pickPhotos
        // expects; the last test denies it to go through the permission request first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
    }

    private void files(String... names) throws IOException {
        for (String name : names) {
            File file = new File(photos, name);
            // Creating the parent first lets a name such as "sub/c.jpg" put a file into a
            // subfolder.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }

    private TreeSet<String> names(File folder) {
        return new TreeSet<>(Arrays.asList(folder.list()));
    }

    static TreeSet<String> expected(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    /** Presses select folder and hands back Photos as the system picker would. */
    private void pickPhotos(Activity form) {
        form.findViewById(R.id.selectfolderbutton).performClick();
        answerPicker(form, "primary:Photos");
        // The form shows the picked folder's name, "Photos" here; at the volume root the last test
        // expects the document id "primary:" instead.
        assertEquals("Photos", text(form, R.id.textView_fileSelected));
    }

    /** Hands back the tree of this document as the open system picker would. */
    private void answerPicker(Activity form, String documentId) {
        // Robolectric records the picker Intent instead of opening it, and receiveResult feeds a
        // tree URI back to the form as if the user had chosen that document.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .setData(DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, documentId)));
    }

    private void fill(Activity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /**
     * Waits, idling the main thread, until a Snackbar shows, and returns its text. It then
     * taps OK, or lets a short one time out, until it is gone: the library holds a Snackbar
     * that waits behind a shown one only weakly, so the next one could otherwise be collected.
     */
    private String snackbar(Activity form) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 seconds, because the result Snackbar
        // follows work off the main thread. null means none appeared in that time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = form.findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) {
                // Tapping the action and then advancing the clock 5 seconds dismisses the Snackbar
                // or lets it time out, so it is gone before the next one is awaited.
                form.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                return text.getText().toString();
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Runs the operation on Photos with these fields and returns what the Snackbar says. */
    private String rename(int operation, String first, String second, String third, boolean subfolders)
            throws InterruptedException {
        // A fresh form is opened for each call, so earlier field values never carry over between
        // renames in one test.
        Activity form = openOperation(operation);
        pickPhotos(form);
        fill(form, R.id.editText_first, first);
        if (second != null) {
            fill(form, R.id.editText_second, second);
        }
        if (third != null) {
            fill(form, R.id.editText_third, third);
        }
        ((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(subfolders);
        form.findViewById(R.id.proceedbutton).performClick();
        return confirm(form);
    }

    /**
     * Presses OK in the confirm dialog and returns the result. The first rename waits until the
     * progress dialog is laid out; when the worker first hands the main thread a task, the
     * dialog must still show its first message, as progress goes through the main thread.
     */
    private String confirm(Activity form) throws InterruptedException {
        // A fresh latch of 1 per rename holds the provider's rename calls until countDown below.
        StorageAfterTheDialog.dialogLaidOut = new CountDownLatch(1);
        // In this dialog, OK sits in the negative button slot.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Running the click on the main thread shows and lays out the progress dialog before the
        // latch is released.
        shadowOf(Looper.getMainLooper()).idle();
        StorageAfterTheDialog.dialogLaidOut.countDown();
        // Loops while the main looper stays idle, up to about 5 seconds, which ends once the
        // worker posts its first task. The message is read before that task runs.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(form.getString(R.string.renamingmsg), message.getText().toString());
        return snackbar(form);
    }

    @Test
    public void renamesAllWithACounterKeepingExtensions() throws Exception {
        files("a.jpg", "b.jpg");
        // The counter starts at the third field's value, so two files become img(5) and img(6),
        // each keeping .jpg.
        assertEquals("2 files renamed", rename(0, "img", null, "5", false));
        assertEquals(expected("img(5).jpg", "img(6).jpg"), names(photos));
    }

    @Test
    public void changesEveryExtension() throws Exception {
        files("a.jpg", "b.png");
        assertEquals("2 files renamed", rename(1, "txt", null, null, false));
        assertEquals(expected("a.txt", "b.txt"), names(photos));
    }

    @Test
    public void changesOneExtensionToAnotherWithAndWithoutSubfolders() throws Exception {
        files("a.jpg", "b.png", "sub/c.jpg");
        // Without subfolders only a.jpg matches. With them, the new d.jpg and sub/c.jpg are
        // renamed, while a.jpeg no longer matches, giving 2.
        assertEquals("1 files renamed", rename(2, "jpg", "jpeg", null, false));
        assertEquals(expected("a.jpeg", "b.png", "sub"), names(photos));
        assertEquals(expected("c.jpg"), names(new File(photos, "sub")));

        files("d.jpg");
        assertEquals("2 files renamed", rename(2, "jpg", "jpeg", null, true));
        assertEquals(expected("a.jpeg", "b.png", "d.jpeg", "sub"), names(photos));
        assertEquals(expected("c.jpeg"), names(new File(photos, "sub")));
    }

    @Test
    public void findsAndReplacesInNames() throws Exception {
        files("holiday_1.jpg", "holiday_2.jpg", "other.jpg");
        assertEquals("2 files renamed", rename(3, "holiday", "trip", null, false));
        assertEquals(expected("other.jpg", "trip_1.jpg", "trip_2.jpg"), names(photos));
    }

    @Test
    public void replacesTheNthCharacterOrDeletesItWhenEmpty() throws Exception {
        files("abc.txt");
        // Positions count from 1. 2 replaces 'b' in "abc.txt" to give "aXc.txt". An empty second
        // field deletes the character at 1, turning "aXc" into "Xc". Position 0 renames nothing.
        assertEquals("1 files renamed", rename(4, "2", "X", null, false));
        assertEquals(expected("aXc.txt"), names(photos));
        assertEquals("1 files renamed", rename(4, "1", "", null, false));
        assertEquals(expected("Xc.txt"), names(photos));
        assertEquals("0 files renamed", rename(4, "0", "Y", null, false));
        assertEquals(expected("Xc.txt"), names(photos));
    }

    @Test
    public void addsTextAtTheStart() throws Exception {
        files("a.txt");
        assertEquals("1 files renamed", rename(5, "new_", null, null, false));
        assertEquals(expected("new_a.txt"), names(photos));
    }

    @Test
    public void addsTextAtTheEndBeforeTheExtension() throws Exception {
        files("a.txt");
        assertEquals("1 files renamed", rename(6, "_x", null, null, false));
        assertEquals(expected("a_x.txt"), names(photos));
    }

    @Test
    public void refusesNoFolderAnEmptyFirstFieldAndBadNumbers() throws Exception {
        files("a.jpg");

        Activity noFolder = openOperation(5);
        fill(noFolder, R.id.editText_first, "new_");
        noFolder.findViewById(R.id.proceedbutton).performClick();
        // The folder check comes before the field check: the first field is filled, yet the
        // missing folder is reported.
        assertEquals("Please select a folder first", snackbar(noFolder));

        Activity emptyField = openOperation(5);
        pickPhotos(emptyField);
        emptyField.findViewById(R.id.proceedbutton).performClick();
        assertEquals("Please fill in the first field", snackbar(emptyField));

        Activity badNumber = openOperation(0);
        pickPhotos(badNumber);
        fill(badNumber, R.id.editText_first, "img");
        // The test expects this starting number to be refused with the same message as a bad
        // position.
        fill(badNumber, R.id.editText_third, "123456");
        badNumber.findViewById(R.id.proceedbutton).performClick();
        assertEquals("Please enter a valid number", snackbar(badNumber));

        Activity badPosition = openOperation(4);
        pickPhotos(badPosition);
        // A position beyond the int range is expected to be refused as well.
        fill(badPosition, R.id.editText_first, "9999999999");
        badPosition.findViewById(R.id.proceedbutton).performClick();
        assertEquals("Please enter a valid number", snackbar(badPosition));

        // None of the refused forms reached the confirm dialog, and the file keeps its name.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(expected("a.jpg"), names(photos));
    }

    @Test
    public void opensThePickerWhenMediaAccessIsDeclinedAndRenamesAtTheVolumeRoot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        new File(storage.getRoot(), "a.txt").createNewFile();
        Activity form = openOperation(5);
        form.findViewById(R.id.selectfolderbutton).performClick();
        // With media access denied, select folder first starts the system permission screen.
        // Taking it off the recorded starts makes the next one read the picker.
        shadowOf(form).getNextStartedActivityForResult(); // the system's permission screen
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission is reported as denied, yet the form still opens the picker,
        // which answerPicker asserts.
        form.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        // Picking the volume root "primary:" renames the file in the temporary root itself; the
        // Photos folder is listed but not renamed, since folders are skipped.
        answerPicker(form, "primary:");
        assertEquals("primary:", text(form, R.id.textView_fileSelected));
        fill(form, R.id.editText_first, "new_");
        form.findViewById(R.id.proceedbutton).performClick();
        assertEquals("1 files renamed", confirm(form));
        assertEquals(expected("Photos", "new_a.txt"), names(storage.getRoot()));
    }
}
