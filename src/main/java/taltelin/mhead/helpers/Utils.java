/*
 * Static helpers used across the app. They parse and format dates at minute precision, and they
 * check elapsed time against start moments kept in the "mypref" SharedPreferences. They also turn
 * space-separated id strings into integer lists and back, and cover small UI and database tasks.
 * setTimePassedFromStart writes a start moment that both timePassedFromStart overloads read back
 * through getCalendar, and either overload records the current time as the start when its key is
 * missing. getListFromString and getStringFromList round-trip id lists through text: [3, 7] joined
 * with a space becomes "3 7", which parses back to [3, 7].
 */
package taltelin.mhead.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.view.Display;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import taltelin.mhead.db.PDBHelper;

public class Utils {
    /**
     * Shows s with the long toast duration.
     */
    public static void toast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Relaunches the app's launcher activity in a new task; NEW_TASK together with CLEAR_TASK
     * drops the existing back stack. Nothing happens if the activity is already finishing or the
     * package has no launch intent.
     */
    public static void restart(Activity activity) {
        if (!activity.isFinishing()) {
            Intent mStartActivity = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (mStartActivity != null) {
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(mStartActivity);
            }
        }
    }

    /**
     * Unit selector for the elapsed-time checks; each unit is derived from whole seconds by
     * integer division.
     */
    public enum TimePassedFromStart {
        hours, minutes, seconds, days
    }

    /**
     * Returns the whole units elapsed since the start moment stored under startName. Both
     * calendars have their seconds cleared, so the difference is a multiple of 60 s; for 5400 s
     * elapsed, hours gives 1 (truncated), minutes 90 and days 0. A missing or empty entry stores
     * now as the start and returns 0, so the first call starts the clock.
     */
    public static int timePassedFromStart(Context context, String startName, TimePassedFromStart tt) {
        SharedPreferences sp = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        String begin = sp.getString(startName, "");
        if (begin != null && !begin.equals("")) {
            Calendar beginC = getCalendar(begin);
            Calendar now = getCalendar("");
            // begin minus now is negative for a start in the past, hence the sign flip on the next
            // line.
            long dur = beginC.getTimeInMillis() - now.getTimeInMillis();
            int result = (int) (-1 * (dur / 1000));
            switch (tt) {
                case hours:
                    return result / 60 / 60;
                case minutes:
                    return result / 60;
                case days:
                    return result / 60 / 60 / 24;
                case seconds:
                    return result;
            }
            return result;
        } else {
            setTimePassedFromStart(context, startName);
            return 0;
        }
    }

    /**
     * Stores the current time, to the minute, under startName; the stored text has a space and
     * dashes, so getCalendar parses it with the matching year-first pattern.
     */
    public static void setTimePassedFromStart(Context context, String startName) {
        SharedPreferences sp = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date resultDate = new Date();
        sp.edit().putString(startName, dateFormat.format(resultDate)).apply();
    }

    /**
     * Current time in the same minute-precision pattern used for stored start moments.
     */
    public static String getNowToDb() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date());
    }

    /**
     * Boolean form of the elapsed check: true once the elapsed amount reaches result. Hours,
     * minutes and days have their own case; seconds falls through and is compared in seconds.
     */
    public static boolean timePassedFromStart(Context context, String startName, TimePassedFromStart tt, int result) {
        // Same lookup and arithmetic as the int overload; a missing start is recorded as now and
        // reported as not yet reached.
        SharedPreferences sp = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        String begin = sp.getString(startName, "");
        if (begin != null && !begin.equals("")) {
            Calendar beginC = getCalendar(begin);
            Calendar now = getCalendar("");
            long dur = beginC.getTimeInMillis() - now.getTimeInMillis();
            int resultInt = (int) (-1 * (dur / 1000));
            switch (tt) {
                case hours:
                    return resultInt / 60 / 60 >= result;
                case minutes:
                    return resultInt / 60 >= result;
                case days:
                    return resultInt / 60 / 60 / 24 >= result;
            }
            return resultInt >= result;
        } else {
            setTimePassedFromStart(context, startName);
            return false;
        }
    }

    /**
     * Picks a parse pattern from the separators present: a dot means day-first, a dash means
     * year-first, and a space adds hours and minutes; dots are checked before dashes. Empty input,
     * a parse failure, or a non-empty string with neither separator leaves the current time.
     * Seconds and milliseconds are always cleared, so values compare at minute precision.
     */
    public static Calendar getCalendar(String beginCalS) {
        Calendar result = Calendar.getInstance();
        try {
            if (beginCalS.equals("")) {
                result.setTime(new Date());
            } else if(beginCalS.contains(" ") && beginCalS.contains(".")) {
                result.setTime(new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(beginCalS));
            } else if(beginCalS.contains(".")) {
                result.setTime(new SimpleDateFormat("dd.MM.yyyy").parse(beginCalS));
            } else if(beginCalS.contains(" ") && beginCalS.contains("-")) {
                result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(beginCalS));
            } else if(beginCalS.contains("-")){
                result.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(beginCalS));
            }
        } catch (Exception e) {
            result.setTime(new Date());
        }
        result.clear(Calendar.SECOND);
        result.clear(Calendar.MILLISECOND);
        return result;
    }
    /**
     * Formats by selector: "." gives the locale short date, "-" year-month-day, ".."
     * day.month.year with time, "--" year-month-day with time, and "t" time only; any other
     * selector gives an empty string. Calendar.MONTH is zero-based, hence the +1, so month index 2
     * prints as "03".
     */
    public static String getDateLine(Calendar toDate, String s) {
        switch (s) {
            case ".":
                return Utils.getDotDate(toDate.getTime());
            case "-":
                return String.format("%d-%02d-%02d", toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH)+1, toDate.get(Calendar.DAY_OF_MONTH));
            case "..":
                return String.format("%02d.%02d.%d %02d:%02d", toDate.get(Calendar.DAY_OF_MONTH), toDate.get(Calendar.MONTH)+1, toDate.get(Calendar.YEAR), toDate.get(Calendar.HOUR_OF_DAY), toDate.get(Calendar.MINUTE));
            case "--":
                return String.format("%d-%02d-%02d %02d:%02d", toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH)+1, toDate.get(Calendar.DAY_OF_MONTH),toDate.get(Calendar.HOUR_OF_DAY), toDate.get(Calendar.MINUTE) );
            case "t":
                return String.format("%02d:%02d", toDate.get(Calendar.HOUR_OF_DAY), toDate.get(Calendar.MINUTE));
        }
        return "";
    }
    /**
     * Formats tabTime as the locale's short date; if formatting throws, today's date is formatted
     * instead.
     */
    public static String getDotDate(Date tabTime) {
        String res = "";
        try {
            DateFormat ft = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            res = ft.format(tabTime);
        } catch (Exception e) {
            DateFormat ft = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            res = ft.format(new Date());
        }
        return res;
    }
    /**
     * Dialog width as 94% of the display width in pixels, truncated: 1080 becomes 1015.
     */
    public static int getDialogWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int) (point.x * 0.94);
    }
    /**
     * Parses space-separated integers all or nothing: "3 7 12" gives [3, 7, 12], but any token
     * that fails to parse, including an empty one from a doubled space, returns an empty list.
     * Null or empty input also gives an empty list, so the result is never null.
     */
    public static ArrayList<Integer> getListFromString(String str) {
        ArrayList<Integer> result = new ArrayList<>();
        if (str != null && !str.equals("")) {
            if (!str.contains(" ")) {
                try {
                    result.add(Integer.parseInt(str));
                }catch (Exception e){
                    return new ArrayList<>();
                }
                return result;
            }
            for (String exceptTag : str.split(" ")) {
                try {
                    result.add(Integer.parseInt(exceptTag));
                }catch (Exception e){
                    return new ArrayList<>();
                }
            }
            return result;
        }else{
            return new ArrayList<>();
        }
    }
    /**
     * True when table trecord has at least one row; it opens and closes its own helper and
     * database on every call.
     */
    public static boolean hasData(Context c) {
        PDBHelper pdbHelper = new PDBHelper(c);
        SQLiteDatabase db = pdbHelper.getReadableDatabase();
        String query = "select count(*) as cn from trecord";
        int n = 0;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                n = cursor.getInt(cursor.getColumnIndex("cn"));
            }
        }
        if (cursor != null)
            cursor.close();
        db.close();
        pdbHelper.close();
        return n > 0;
    }
    /**
     * Joins the elements' string forms with s, so [3, 7] and " " give "3 7". The separator is
     * added only once the builder already holds text. Null or empty input returns "".
     */
    public static <T> String getStringFromList(ArrayList<T> selectedTags, String s) {
        if (selectedTags == null || selectedTags.size() == 0) return "";
        StringBuilder result = new StringBuilder();
        for (T t : selectedTags) {
            if (!result.toString().equals("")) result.append(s);
            result.append(t);
        }
        return result.toString();
    }
}
