/*
 * Checks reminders from the notifications screen through alarms and notifications. Saving a
 * reminder queues its alarm work on AsyncTask's serial executor, so each save is followed by
 * awaitAlarms before the shadow alarm manager is read. times turns the scheduled alarms into
 * sorted calendars and asserts each one is at 08:30. The second test checks NotificationClass's
 * weekday encoding and NorificationsSetter's day index directly.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import taltelin.mhead.classes.NorificationsSetter;
import taltelin.mhead.classes.NotificationClass;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.Reciever;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /** Waits for the alarms that save() queued on AsyncTask's serial executor. */
    private static void awaitAlarms() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute runs on the serial executor, so this latch task completes only after
        // every earlier queued task. The idle then delivers anything those tasks posted to the
        // main looper.
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        AppRun.idle();
    }

    private static void set(Dialog d, int repeatId) throws InterruptedException {
        ((EditText) d.findViewById(R.id.dnName)).setText("Morning");
        d.findViewById(repeatId).performClick();
        d.findViewById(R.id.dnSet).performClick();
        awaitAlarms();
    }

    /** The alarms' times, sorted; each at 08:30. */
    private static List<Calendar> times(ShadowAlarmManager alarms) {
        List<Calendar> result = new ArrayList<>();
        for (ScheduledAlarm s : alarms.getScheduledAlarms()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(s.getTriggerAtMs());
            // 8 * 60 + 30 = 510 minutes since midnight, the time set in the picker.
            assertEquals(8 * 60 + 30, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
            result.add(c);
        }
        // A null comparator sorts by Calendar's natural order, earliest first.
        result.sort(null);
        return result;
    }

    /** Daily and weekday reminders are listed, set their alarms, notify and are deleted. */
    @Test
    public void remindersSetAlarmsAndNotify() throws Exception {
        MainActivity a = AppRun.start();
        AppRun.nav(a, R.id.nav_notif);
        ListView list = a.findViewById(R.id.fnlList);
        ShadowAlarmManager alarms = shadowOf(a.getSystemService(AlarmManager.class));

        a.findViewById(R.id.fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dnTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        set(d, R.id.dnT1);
        assertEquals("[08:30, Morning, Every day]", AppRun.rows(list).toString());
        List<Calendar> daily = times(alarms);
        // A daily reminder schedules three alarms. Moving the i-th back i days must give the first
        // alarm's instant, so they fall on consecutive days at the same time.
        assertEquals(3, daily.size());
        for (int i = 1; i < 3; i++) daily.get(i).add(Calendar.DATE, -i);
        assertEquals(daily.get(0), daily.get(2));
        assertEquals(daily.get(0), daily.get(1));

        AppRun.tapRow(list, "Morning");
        d = ShadowDialog.getLatestDialog();
        // These five clicks leave only Tuesday and Friday chosen.
        for (int id : new int[]{R.id.lldof1, R.id.lldof3, R.id.lldof4, R.id.lldof6, R.id.lldof7})
            d.findViewById(id).performClick();
        set(d, R.id.dnT2);
        assertEquals("[08:30, Morning, Tue Fri]", AppRun.rows(list).toString());
        List<Calendar> weekly = times(alarms);
        // Re-saving as weekly replaces the three daily alarms with one alarm per chosen day.
        assertEquals(2, weekly.size());
        int d0 = weekly.get(0).get(Calendar.DAY_OF_WEEK), d1 = weekly.get(1).get(Calendar.DAY_OF_WEEK);
        assertEquals(Calendar.TUESDAY + "," + Calendar.FRIDAY, Math.min(d0, d1) + "," + Math.max(d0, d1));

        // Feeds the first alarm's saved intent to the receiver, as the alarm would, and one
        // notification must result.
        new Reciever().onReceive(a, shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent());
        assertEquals(1, shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().size());

        AppRun.tapRow(list, "Morning");
        ShadowDialog.getLatestDialog().findViewById(R.id.dnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(0, list.getAdapter().getCount());
        // Deleting the reminder also cancels its alarms.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /** NotificationClass weekday string both ways, getRepeatName, checkDof; getDayOfWeek. */
    @Test
    public void weekdayRules() throws Exception {
        MainActivity a = AppRun.start();
        NotificationClass n = new NotificationClass(a);
        n.name = "A";
        n.repeatType = 2;
        // List index 0 is Monday, so indices 1 and 4 are Tuesday and Friday.
        for (int i = 0; i < 7; i++) n.dof.set(i, i == 1 || i == 4);
        n.save();
        awaitAlarms();
        // dof0 stores the chosen days as 1-based digits: indices 1 and 4 give "25".
        assertEquals("25", new NotificationClass(a, n.getTopID()).dof0);

        PDBHelper helper = new PDBHelper(a);
        // A raw row with "135" is loaded back as indices 0, 2 and 4, shown as Mon Wed Fri.
        helper.getWritableDatabase().execSQL("insert into tnotif(_id, name, repeatType, dof, mtime) values(7, 'B', 2, '135', '2024-01-01 08:30')");
        helper.close();
        NotificationClass loaded = new NotificationClass(a, 7);
        assertEquals(Arrays.asList(true, false, true, false, true, false, false), loaded.dof);
        assertEquals("Mon Wed Fri", loaded.getRepeatName());
        assertTrue(loaded.checkDof());
        for (int i = 0; i < 7; i++) loaded.dof.set(i, false);
        assertFalse(loaded.checkDof());
        // An id with no row is treated as having no days.
        assertFalse(new NotificationClass(a, 999).checkDof());

        Calendar monday = Calendar.getInstance();
        monday.set(2024, Calendar.JANUARY, 1);
        NorificationsSetter setter = new NorificationsSetter(a);
        // Starting from a Monday, getDayOfWeek counts 0 through 6 over the week.
        for (int i = 0; i < 7; i++, monday.add(Calendar.DATE, 1))
            assertEquals(i, setter.getDayOfWeek(monday));
    }
}
