/*
 * Launches MainActivity under Robolectric on a fixed 360x640 dp xhdpi screen with native graphics,
 * so views really lay out and draw. It then checks the start screen's three tabs, the drawer's Pro
 * item, the action button and the row counts in four seeded tables. When the screen property names
 * a drawer item, that item is selected. If selecting it starts another activity, that activity is
 * built from the started intent and drawn in place of the main one. writePng renders the chosen
 * activity, plus any dialog showing over it, to a file.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import taltelin.mhead.db.PDBHelper;

/**
 * The app's start, as the README's start command runs it: the launcher activity starts with
 * BaseApp, and the screen (or the drawer item named by -Dscreen) is written to a PNG whose path
 * is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void startsOnTheMainScreen() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the layout is
        // inflated before any findViewById below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof BaseApp);
        TabLayout tabs = activity.findViewById(R.id.mainTabs);
        assertEquals(3, tabs.getTabCount());
        // The resource ids are in tab order, so tab i must show the string of titles[i] and also
        // carry an icon.
        int[] titles = {R.string.mainTab1, R.string.mainTab2, R.string.mainTab3};
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
            assertEquals(activity.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The billing stand-in answers unpaid, so the drawer keeps its Pro item.
        assertTrue(nav.getMenu().findItem(R.id.nav_pro).isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        PDBHelper helper = new PDBHelper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Scalar subqueries return all four table counts as one row of four columns, so a single
        // moveToFirst reads them all.
        Cursor c = db.rawQuery("select (select count(*) from tpaintype), (select count(*) from tpainplace), (select count(*) from tsymptom), (select count(*) from ttag)", null);
        c.moveToFirst();
        // The counts are joined into one string so that a failing run shows all four numbers in
        // one message.
        assertEquals("11 12 6 6", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3));
        c.close();
        helper.close();

        // With no screen property the main activity is drawn and the file is named main.
        String screen = System.getProperty("screen", "");
        Activity shown = activity;
        if (!screen.isEmpty()) {
            // The property must be the id's resource name, such as nav_tags, because it is looked
            // up as an "id" resource in the app package.
            int id = activity.getResources().getIdentifier(screen, "id", activity.getPackageName());
            activity.onNavigationItemSelected(nav.getMenu().findItem(id));
            // Runs posted main-looper work, so any activity start caused by the selection is
            // recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records started intents instead of launching them, so the next one is
            // built here as a real activity, and the intent is passed on so its extras reach it.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        // Idles once more so that work posted by the shown activity is done before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + writePng(shown, screen.isEmpty() ? "main" : screen));
    }

    /**
     * Draws the activity's window, and any dialog showing over it, into target/screens/NAME.png.
     */
    static String writePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view; at 360x640 dp and xhdpi's 2 px per dp, a
        // full-screen window gives 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The latest dialog may already be dismissed, so it is only drawn while isShowing is true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            // The dialog's window is not part of the activity's view tree, so it is measured and
            // laid out here: exactly 94% of the root width (720 * 94 / 100 = 676 px after integer
            // division) and at most the root height.
            dv.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() * 94 / 100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
            dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            // Dims the drawn screen with black at alpha 0x66 of 255 before the dialog goes on top.
            canvas.drawColor(0x66000000);
            // Centres the dialog; this needs the width and height set by the layout call above.
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        // The relative path resolves against the working directory; making it absolute means the
        // printed path is a full one.
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
