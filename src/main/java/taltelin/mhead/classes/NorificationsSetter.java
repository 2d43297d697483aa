/*
 * Schedules and cancels reminder alarms for a record, each delivered as a broadcast to Reciever.
 * Each record owns a block of ids based at ALRMS_ID_FIRST + 100 * record_id. Both static methods
 * cancel from one below that base through base + 6, covering every id setAlarm is given here.
 * setNotification runs on a background thread: it loads the record's NotificationClass, moves its
 * time onto the date of Utils.getCalendar(""), and adds a day if that moment is already earlier.
 * It then arms three consecutive daily alarms for repeat type 1, or one alarm per selected weekday
 * over seven days for type 2.
 */
package taltelin.mhead.classes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Calendar;

import taltelin.mhead.helpers.Reciever;
import taltelin.mhead.helpers.Utils;

public class NorificationsSetter {
    private Context cont;

    public static Integer ALRMS_ID_FIRST = 1992;

    public static void deleteNotification(final Activity activity, final int record_id) {
        NorificationsSetter norificationsSetter = new NorificationsSetter(activity);
        // For example, record_id 3 has base 2292, so ids 2291 through 2298 are cancelled; blocks
        // 100 apart never overlap.
        for (int i = ALRMS_ID_FIRST + 100 * record_id - 1; i < ALRMS_ID_FIRST + 100 * record_id + 7; i++) {
            norificationsSetter.deleteSingleAlarm(i);
        }
    }

    public static void setNotification(final Activity activity, final int record_id) {
        AsyncTask.execute(() -> {
            NotificationClass nc = new NotificationClass(activity, record_id);
            NorificationsSetter setter = new NorificationsSetter(activity);
            for (int i = ALRMS_ID_FIRST + 100 * record_id - 1; i < ALRMS_ID_FIRST + 100 * record_id + 7; i++) {
                setter.deleteSingleAlarm(i);
            }
            Calendar today = Utils.getCalendar("");
            // Only year, month and day are copied, so the stored time of day is kept.
            nc.time.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            if (nc.time.before(today)) nc.time.add(Calendar.DATE, 1);
            int alrmID = ALRMS_ID_FIRST + 100 * record_id;
            if (nc.repeatType == 1) {
                // Type 1 uses ids base, base + 1 and base + 2 on three consecutive days.
                setter.setAlarm(alrmID, nc.time.getTimeInMillis());
                nc.time.add(Calendar.DATE, 1);
                setter.setAlarm(alrmID + 1, nc.time.getTimeInMillis());
                nc.time.add(Calendar.DATE, 1);
                setter.setAlarm(alrmID + 2, nc.time.getTimeInMillis());
            } else if (nc.repeatType == 2) {
                // Walks seven consecutive days and arms an alarm on each day whose Monday-first
                // index is set in dof. The id offset is the number of days ahead, so it stays
                // within base..base + 6.
                for (int i = 0; i <= 6; i++) {
                    // Guards against the -1 that getDayOfWeek returns for an unexpected value.
                    if (setter.getDayOfWeek(nc.time) >= 0 && setter.getDayOfWeek(nc.time) <= 6) {
                        if (nc.dof.get(setter.getDayOfWeek(nc.time))) {
                            setter.setAlarm(alrmID + i, nc.time.getTimeInMillis());
                        }
                    }
                    nc.time.add(Calendar.DATE, 1);
                }
            }
        });
    }

    public int getDayOfWeek(Calendar c) {
        // Converts Calendar's constants to a Monday-first index 0–6, which is the order dof is
        // read in.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            case Calendar.SUNDAY:
                return 6;
            default:
                break;
        }
        return -1;
    }

    public NorificationsSetter(Context cont) {
        this.cont = cont;
    }

    private void setAlarm(int alarmId, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        AlarmManager alarmManager = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(cont, Reciever.class);
        // A distinct action per id, plus alarmId as the request code, keeps each PendingIntent
        // separate; FLAG_UPDATE_CURRENT refreshes the extra on an existing one.
        intent.setAction(String.valueOf(alarmId));
        intent.putExtra("extra", alarmId);
        // RTC_WAKEUP is wall-clock time and wakes the device; set arms a single delivery, not a
        // repeating one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(cont, alarmId, intent, NotifHelper.getFlags()));
    }

    private void deleteSingleAlarm(int alarmId) {
        Intent intent = new Intent(cont, Reciever.class);
        // must match the action used in setAlarm so the same PendingIntent is found
        intent.setAction(String.valueOf(alarmId));
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(cont, alarmId, intent, NotifHelper.getFlags());
        AlarmManager alarmManager = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        // Besides the pending alarm, any notification posted under the same id is also removed.
        alarmManager.cancel(pendingIntent);
        NotificationManager nm = (NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(alarmId);
    }
}
