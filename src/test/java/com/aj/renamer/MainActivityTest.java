/*
 * Checks that MainActivity lists the operations and that picking one opens a form whose labels and
 * visible fields fit that operation. The static helpers operationList, openOperation and text are
 * shared with RenameJobsTest, which starts every job through openOperation.
 */
package com.aj.renamer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The list of operations that MainActivity shows as its content. */
    static ListView operationList(MainActivity main) {
        // The list is set as the content view, so it is the first child of the
        // android.R.id.content frame.
        return (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts MainActivity, picks the operation at this position of its list, and opens its form. */
    static Activity openOperation(int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = operationList(main);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Under Robolectric the click only records the started Intent instead of launching
        // anything, so the form activity is built here from that recorded Intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling again lets pending main-thread work, such as the fragment transaction committed
        // in onCreate, run before the form's views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void listsTheSevenOperationsAndOpensTheFormOfThePickedOne() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = operationList(main);
        // Seven entries, with the first and last titles pinning positions 0 and 6, which the other
        // tests use by number.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Rename all with a counter", list.getAdapter().getItem(0));
        assertEquals("Add text at the end", list.getAdapter().getItem(6));

        Activity counter = openOperation(0);
        // The form's title is taken from the operations array at the picked position, so it
        // matches list item 0.
        assertEquals("Rename all with a counter", counter.getTitle().toString());
        assertEquals("New file name", text(counter, R.id.textView_first));
        assertEquals("Starting number", text(counter, R.id.textView_third));
        // The counter operation shows the third field for the starting number and hides the second
        // field and the subfolder checkbox. Operation 2 below shows the reverse.
        assertEquals(View.VISIBLE, counter.findViewById(R.id.editText_third).getVisibility());
        assertEquals(View.GONE, counter.findViewById(R.id.editText_second).getVisibility());
        assertEquals(View.GONE, counter.findViewById(R.id.checkBox1).getVisibility());
        assertEquals("No folder selected", text(counter, R.id.textView_fileSelected));

        Activity extension = openOperation(2);
        assertEquals("Extension to change", text(extension, R.id.textView_first));
        assertEquals("New extension", text(extension, R.id.textView_second));
        assertEquals(View.VISIBLE, extension.findViewById(R.id.editText_second).getVisibility());
        assertEquals(View.VISIBLE, extension.findViewById(R.id.checkBox1).getVisibility());
        assertEquals(View.GONE, extension.findViewById(R.id.editText_third).getVisibility());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
