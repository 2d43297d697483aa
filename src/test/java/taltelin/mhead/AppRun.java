package taltelin.mhead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;

import taltelin.mhead.classes.MRecord;
import taltelin.mhead.helpers.Utils;

/**
 * Test helpers that reach the app as a user does: the launcher activity, its drawer, the
 * activities it starts.
 */
class AppRun {
    static MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as posted fragment work and list updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer item. */
    static void nav(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the drawer listener directly; the drawer itself is never opened.
        activity.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idle();
    }

    /** Builds and shows the activity that `from` started last; null when it started none. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // The intent is consumed, so each started activity is returned once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        // Works only for explicit intents; an implicit one has no component.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Stores a record the way RecordAdd does, at the given "yyyy-MM-dd HH:mm" date. */
    static void record(Activity activity, String mdate, int score, int minutes, String painTypes, String tags) {
        MRecord r = new MRecord(activity);
        r.mdate = Utils.getCalendar(mdate);
        r.pain_score = score;
        r.pain_duration = minutes;
        r.pain_type = painTypes;
        r.tags = tags;
        // Ids are kept both as the space-separated text and as parsed lists, e.g. "1 2" and [1,
        // 2].
        r.painTypeData.list = Utils.getListFromString(painTypes);
        r.tagData.list = Utils.getListFromString(tags);
        r.save();
    }

    /** "yyyy-MM-dd HH:mm" for now plus the given days. */
    static String daysFromNow(int days) {
        Calendar c = Utils.getCalendar("");
        c.add(Calendar.DATE, days);
        // Tests cut this to its first 10 characters to get the date alone.
        return Utils.getDateLine(c, "--");
    }

    /** The texts of every TextView below root, in layout order. */
    static ArrayList<String> texts(View root) {
        ArrayList<String> result = new ArrayList<>();
        // Buttons and EditTexts are TextViews too; a parent's text comes before its children's.
        if (root instanceof TextView) result.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                result.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return result;
    }

    /** Shows tab n of the main screen; returns the activity. */
    static MainActivity tab(MainActivity main, int n) {
        ((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(n);
        AppRun.idle();
        return main;
    }

    /** The texts of the given TextViews, space-separated. */
    static String text(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() == 0 ? "" : " ").append(((TextView) a.findViewById(id)).getText());
        return s.toString();
    }

    /** Score, length, date and time of a list row. */
    static String row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row, independent of what is on
        // screen.
        View v = list.getAdapter().getView(i, null, list);
        return v.<TextView>findViewById(R.id.lpPain).getText() + " " + v.<TextView>findViewById(R.id.lpLength).getText()
                + " " + v.<TextView>findViewById(R.id.lpDate).getText() + " " + v.<TextView>findViewById(R.id.lpTime).getText();
    }

    /** The texts of every row of a list, as its adapter makes them. */
    static ArrayList<String> rows(ListView list) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            result.addAll(texts(list.getAdapter().getView(i, null, list)));
        return result;
    }

    /** Taps the first row of a list that shows the given text. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                // Only the first matching row is clicked, with the adapter's item id.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Fails the test when no row shows the text.
        throw new AssertionError("No row shows " + text);
    }
}
