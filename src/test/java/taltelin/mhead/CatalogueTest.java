/*
 * Drives the catalogue screen's three tabs and the record form's place picker through taps on real
 * views and dialogs, and reads the results back from the list adapters. The add helper serves
 * every tab and relies on the ViewPager page to decide which editor the fab opens.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /** Opens the fab's editor on a catalogue tab, names the entry, saves; returns the tab's list. */
    private static ListView add(MainActivity a, int page, int nameId, int setId, int listId, String name) {
        ((ViewPager) a.findViewById(R.id.mainViewPager)).setCurrentItem(page);
        AppRun.idle();
        a.findViewById(R.id.fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The first click comes with an empty name and must leave the editor open; only the second
        // click, after the name is typed, closes it.
        d.findViewById(setId).performClick();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(nameId)).setText(name);
        d.findViewById(setId).performClick();
        AppRun.idle();
        assertFalse(d.isShowing());
        ListView list = a.findViewById(listId);
        assertTrue(AppRun.rows(list).contains(name));
        return list;
    }

    /** Three tabs; the fab adds on the current tab; an empty name is refused; edit, delete. */
    @Test
    public void catalogueTabsAddEditDelete() {
        MainActivity a = AppRun.start();
        AppRun.nav(a, R.id.nav_karta);
        TabLayout tabs = a.findViewById(R.id.mainTabs);
        assertEquals(3, tabs.getTabCount());
        int[] titles = {R.string.kartaTab1, R.string.kartaTab2, R.string.kartaTab3};
        for (int i = 0; i < 3; i++)
            assertEquals(a.getString(titles[i]), tabs.getTabAt(i).getText().toString());

        add(a, 0, R.id.dptName, R.id.dptSet, R.id.dptList, "Dull");
        // The toast is checked right after add, which has clicked the set button twice, the first
        // time with an empty name.
        assertEquals(a.getString(R.string.dptToastName), ShadowToast.getTextOfLatestToast());
        add(a, 2, R.id.dtaName, R.id.dtaOk, R.id.fspList, "Dizzy");
        assertEquals(a.getString(R.string.sadAdded), ShadowToast.getTextOfLatestToast());
        ListView places = add(a, 1, R.id.dppName, R.id.dppSet, R.id.fppList, "Jaw");

        // Tapping a row opens the same editor filled with that entry; saving a new name replaces
        // the row instead of adding one, as both checks below show.
        AppRun.tapRow(places, "Jaw");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dppName)).setText("Chin");
        d.findViewById(R.id.dppSet).performClick();
        AppRun.idle();
        assertTrue(AppRun.rows(places).contains("Chin"));
        assertFalse(AppRun.rows(places).contains("Jaw"));

        AppRun.tapRow(places, "Chin");
        // Delete asks for confirmation in an AlertDialog, and its positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dppDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertFalse(AppRun.rows(places).contains("Chin"));
    }

    /** The record form's pain place picker: a long press on a place opens that place's editor. */
    @Test
    public void longPressOnPlaceOpensItsEditor() throws Exception {
        MainActivity a = AppRun.start();
        a.findViewById(R.id.fab).performClick();
        RecordAdd r = AppRun.next(a);
        AppRun.idle();
        ViewGroup chips = r.findViewById(R.id.raPainPlaces);
        // The last chip of the place group opens the select dialog, whose rows sit in dstLL.
        chips.getChildAt(chips.getChildCount() - 1).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.dstLL);
        View place = rows.getChildAt(0);
        // The row's first text is taken as the place's name, and the editor opened by the long
        // press must show it; performLongClick returns true when a listener consumed the press.
        String name = AppRun.texts(place).get(0);
        assertTrue(place.performLongClick());
        Dialog editor = ShadowDialog.getLatestDialog();
        assertEquals(name, ((EditText) editor.findViewById(R.id.dppName)).getText().toString());
    }
}
