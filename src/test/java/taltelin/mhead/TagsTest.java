/*
 * Drives the tags screen through its UI, starting from AppRun.start and AppRun.nav with the tags
 * drawer id. It adds a tag through the action button's dialog, first with no name and then with
 * one. It renames the tag by tapping its row and deletes it through a confirmation dialog,
 * checking the list's row count and labels after each step. At the end it saves tag 1 directly
 * through the Tag class.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taltelin.mhead.classes.Tag;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    /** The default tags are listed; a tag is added (not unnamed), edited and deleted. */
    @Test
    public void addEditDeleteTag() {
        MainActivity a = AppRun.start();
        AppRun.nav(a, R.id.nav_tags);
        ListView list = a.findViewById(R.id.ftlList);
        // The database starts with six tags, the same ttag count that StartTest checks.
        assertEquals(6, list.getAdapter().getCount());

        a.findViewById(R.id.fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // OK with an empty name is refused: a toast gives the reason and the dialog stays open for
        // input.
        d.findViewById(R.id.dtaOk).performClick();
        assertEquals(a.getString(R.string.toastTagName), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.dtaName)).setText("Work");
        d.findViewById(R.id.dtaOk).performClick();
        // The list is checked only after AppRun.idle, so any work the save posts has run first.
        AppRun.idle();
        assertFalse(d.isShowing());
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(AppRun.rows(list).contains("Work"));

        // Tapping an existing row opens the same dialog for editing. The count stays at 7
        // afterwards, which shows the rename replaced the tag rather than adding one.
        AppRun.tapRow(list, "Work");
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dtaName)).setText("Office");
        d.findViewById(R.id.dtaOk).performClick();
        AppRun.idle();
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(AppRun.rows(list).contains("Office"));
        assertFalse(AppRun.rows(list).contains("Work"));

        AppRun.tapRow(list, "Office");
        // Delete opens a second, AlertDialog confirmation, which is now the latest dialog; its
        // positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dtaDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(6, list.getAdapter().getCount());
        assertFalse(AppRun.rows(list).contains("Office"));

        // Saving a tag that is not the newest keeps its id.
        Tag first = new Tag(a, 1);
        first.save();
        assertEquals(1, first.tag_id);
    }
}
