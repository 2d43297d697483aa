/*
 * Exercises the drugs screen end to end: the empty placeholder, the add/edit dialog with its dose
 * check and colour picker, delete with confirmation, and the free-drug limit that asks for Pro
 * before the fourth drug. fill and add work on whatever dialog was shown last, so they must follow
 * the click that opened it.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.adapty.Adapty;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import taltelin.mhead.classes.Drug;

@RunWith(RobolectricTestRunner.class)
public class DrugsTest {

    private static Dialog fill(String name, String dose) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ddaName)).setText(name);
        // A null dose leaves the field as the dialog filled it, which the edit step uses to keep
        // 10.
        if (dose != null) ((EditText) d.findViewById(R.id.ddaDosa)).setText(dose);
        return d;
    }

    private static void add(MainActivity a, String name) {
        a.findViewById(R.id.fab).performClick();
        fill(name, "10").findViewById(R.id.ddaSet).performClick();
        AppRun.idle();
    }

    /** The drugs screen adds (not with a dose that is no number), edits, recolours and deletes a drug. */
    @Test
    public void addEditColourDelete() {
        MainActivity a = AppRun.start();
        AppRun.nav(a, R.id.nav_drugs);
        ListView list = a.findViewById(R.id.fdList);
        // With no drugs the list is hidden and fdND shows in its place; the two swap when the
        // first drug is added and swap back after the last one is deleted.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fdND).getVisibility());

        a.findViewById(R.id.fab).performClick();
        // "." is no number, so Set keeps the dialog open and the list stays hidden.
        Dialog bad = fill("Ibuprofen", ".");
        bad.findViewById(R.id.ddaSet).performClick();
        assertTrue(bad.isShowing());
        assertEquals(View.GONE, list.getVisibility());
        bad.dismiss();

        add(a, "Ibuprofen");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fdND).getVisibility());
        // The row shows the name, the Painkiller text and the dose 10 as "10 mg".
        assertEquals("[Ibuprofen, Painkiller, 10 mg]", AppRun.rows(list).toString());

        AppRun.tapRow(list, "Ibuprofen");
        Dialog d = fill("Aspirin", null);
        d.findViewById(R.id.ddaColor).performClick();
        Dialog colours = ShadowDialog.getLatestDialog();
        ColorPicker picker = colours.findViewById(R.id.picker);
        // The expected colour is what the picker reports after setColor; the saved drug must hold
        // it and differ from colorAccent, which shows the new colour was saved.
        picker.setColor(Color.BLUE);
        int picked = picker.getColor();
        colours.findViewById(R.id.dpc_ok).performClick();
        d.findViewById(R.id.ddaSet).performClick();
        AppRun.idle();
        assertFalse(d.isShowing());
        assertEquals("[Aspirin, Painkiller, 10 mg]", AppRun.rows(list).toString());
        // Loads the stored drug by the adapter's id for row 0.
        Drug saved = new Drug(a, (int) list.getAdapter().getItemId(0));
        assertEquals(picked, saved.color);
        assertNotEquals(a.getColor(R.color.colorAccent), saved.color);

        AppRun.tapRow(list, "Aspirin");
        ShadowDialog.getLatestDialog().findViewById(R.id.ddaDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fdND).getVisibility());
    }

    /** Money.checkDrugs: three free drugs, the fourth asks for Pro; a premium profile opens it. */
    @Test
    public void fourthDrugNeedsPro() {
        MainActivity a = AppRun.start();
        AppRun.nav(a, R.id.nav_drugs);
        // Three drugs fill the free allowance; the fourth fab tap shows an AlertDialog whose
        // positive button offers Pro instead of the editor.
        for (int i = 1; i <= 3; i++) add(a, "D" + i);
        assertEquals(3, ((ListView) a.findViewById(R.id.fdList)).getAdapter().getCount());
        a.findViewById(R.id.fab).performClick();
        AlertDialog pro = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.mnProOpen), pro.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        pro.dismiss();
        try {
            // With premium set, the same tap opens the drug editor; finally clears the static flag
            // for later tests.
            Adapty.setPremiumForTest(true);
            a.findViewById(R.id.fab).performClick();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ddaName));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Adapty.setPremiumForTest(false);
        }
    }
}
