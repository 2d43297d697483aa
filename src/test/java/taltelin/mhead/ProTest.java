/*
 * Checks how Pro status reaches the UI. An unpaid purchase or an empty restore leaves Pro off and
 * the drawer item shown. A premium restore turns Pro on, hides the drawer item and lifts the
 * chart-grouping gate and the tag check. The premium answer comes from a static test flag, which
 * the second test resets in finally.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.adapty.Adapty;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taltelin.mhead.classes.Money;
import taltelin.mhead.classes.Tag;
import taltelin.mhead.db.Mdata;

@RunWith(RobolectricTestRunner.class)
public class ProTest {

    /** Drawer Pro -> dialog -> Money2; the stand-in answers unpaid, so nothing turns Pro. */
    @Test
    public void proPurchaseStaysUnpaid() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.nav(activity, R.id.nav_pro);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Money2 money2 = AppRun.next(activity);
        // The purchase answer is unpaid, so Money2 toasts, stays open, and Pro stays off.
        money2.findViewById(R.id.m2Open).performClick();
        AppRun.idle();
        assertEquals(activity.getString(R.string.m2Unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(money2.isFinishing());
        assertFalse(Money.isProEnabled(activity));
        // A freshly started activity still shows the Pro drawer item.
        assertTrue(proItemVisible(AppRun.start()));

        Money.restore(activity);
        assertEquals(activity.getString(R.string.mnNothingToRestore), ShadowToast.getTextOfLatestToast());
        assertFalse(Money.isProEnabled(activity));
    }

    /** A premium answer restores Pro, hides the drawer item, opens chart grouping and limits. */
    @Test
    public void premiumOpensProFeatures() {
        // The flag is set through a static call, so it outlives this test unless it is reset in
        // finally.
        Adapty.setPremiumForTest(true);
        try {
            MainActivity first = AppRun.start();
            // Clearing the preferences first means the Pro state can only come from the restore
            // below.
            first.getSharedPreferences(Mdata.APP_PREFERENCES, 0).edit().clear().commit();
            Money.restore(first);
            assertEquals(first.getString(R.string.mnRestored), ShadowToast.getTextOfLatestToast());
            assertTrue(Money.isProEnabled(first));

            // A new activity is needed because the drawer item's visibility is read when the
            // activity starts.
            MainActivity activity = AppRun.start();
            assertFalse(proItemVisible(activity));
            ((ViewPager) activity.findViewById(R.id.mainViewPager)).setCurrentItem(2);
            AppRun.idle();
            Spinner grouping = activity.findViewById(R.id.fsgS2);
            grouping.setSelection(1);
            AppRun.idle();
            // With Pro, the grouping choice sticks and no Pro dialog appears.
            assertEquals(1, grouping.getSelectedItemPosition());
            assertNull(ShadowDialog.getLatestDialog());

            // Three saved tags must still pass checkTags without raising the Pro dialog.
            for (int i = 0; i < 3; i++) {
                Tag tag = new Tag(activity);
                tag.name = "t" + i;
                tag.save();
            }
            assertTrue(Money.checkTags(activity));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            Adapty.setPremiumForTest(false);
        }
    }

    private static boolean proItemVisible(MainActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        return nav.getMenu().findItem(R.id.nav_pro).isVisible();
    }
}
