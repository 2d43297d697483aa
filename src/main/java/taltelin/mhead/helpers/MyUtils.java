/*
 * Static helpers for the app's screens and date handling. They convert date strings between a
 * storage form (yyyy-MM-dd, optionally with HH:mm) and a dotted form (dd.MM.yyyy), and parse
 * either form into a Calendar. They also pack integer lists into space-separated strings and back,
 * size a ListView to show all of its rows, and show styled snackbars and toasts. The methods share
 * no state. Each date helper picks a format by looking for '-', '.' or a space in its input, and
 * most of them fall back to the current moment when the input is empty or a split or parse fails.
 */
package taltelin.mhead.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import taltelin.mhead.R;

public class MyUtils {

    /**
     * Sets the ListView's height to the total height of every row the adapter currently holds, so
     * it must run after the adapter is set and again whenever the data changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // Top and bottom padding are counted once, not per row.
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            // Each row is inflated fresh with a null convertView; ViewGroup rows get WRAP_CONTENT
            // params so that measure(0, 0), which is UNSPECIFIED in both directions, yields their
            // natural size.
            if (view instanceof ViewGroup)
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows add n-1 dividers; for example, 3 rows with a 2
        // px divider add 4 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Формат даты перед записью в БД
     * @param stringDate - дата
     * @param onlyDate - определяет только дату или и время
     * @return - дата в формате БД
     */
    static public String getDBDate(String stringDate, int onlyDate){
        // An onlyDate of 1 returns the date alone; any other value keeps the time.
        switch (onlyDate){
            case 1: {
                if (stringDate == null || stringDate.equals("")) stringDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // The time part after the space is dropped in date-only mode.
                if (stringDate.contains(" ")) stringDate = stringDate.split(" ")[0];
                // Any '-' is taken to mean the value is already in storage form, and it is
                // returned unchanged.
                if (stringDate.contains("-")) return stringDate;
                try {
                    String[] separated = stringDate.split("\\.");
                    // Reorders DD.MM.YYYY into YYYY-MM-DD; fewer than three parts throw
                    // ArrayIndexOutOfBoundsException, and the catch returns today instead.
                    return separated[2] + "-" + separated[1] + "-" + separated[0];
                } catch (Exception e){
                    return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                }
            }
            default: {
                if (stringDate == null || stringDate.equals("")) stringDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                // A value without a time goes through the date-only path, so the result then has
                // no time part.
                if (!stringDate.contains(" ")) return getDBDate(stringDate, 1);
                if (stringDate.contains("-")) return stringDate; //если дата уже в правильном формате
                try {
                    String[] separated = stringDate.split(" ");
                    String date = separated[0];
                    String time = separated[1];
                    String[] separatedd = date.split("\\.");//день разбиваем с переводом в обратный формат
                    // Only the date half is reordered; the time is copied as is.
                    return separatedd[2] + "-" + separatedd[1] + "-" + separatedd[0] + " " + time;
                } catch (Exception e){
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                }
            }
        }
    }
    /**
     * Mirrors getDBDate in the other direction, from storage form to dotted form, with the same
     * meaning for onlyDate.
     */
    static public String getDotDate(String stringDate, int onlyDate){
        switch (onlyDate){
            case 1: {
                if (stringDate == null || stringDate.equals("")) stringDate = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
                if (stringDate.contains(" ")) stringDate = stringDate.split(" ")[0];
                if (stringDate.contains(".")) return stringDate; //если дата уже в правильном формате
                try {
                    String[] separated = stringDate.split("-");
                    // Reorders YYYY-MM-DD into DD.MM.YYYY, falling back to today if there are
                    // fewer than three parts.
                    return separated[2] + "." + separated[1] + "." + separated[0];
                } catch (Exception e){
                    return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
                }
            }
            default: {
                if (stringDate == null || stringDate.equals("")) stringDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date());
                // A value without a time is converted by the date-only path and loses any time.
                if (!stringDate.contains(" ")) return getDotDate(stringDate, 1);
                if (stringDate.contains(".")) return stringDate; //если дата уже в правильном формате
                try {
                    String[] separated = stringDate.split(" ");
                    String date = separated[0];
                    String time = separated[1];
                    String[] separatedd = date.split("-");//день разбиваем с переводом в обратный формат
                    return separatedd[2] + "." + separatedd[1] + "." + separatedd[0] + " " + time;
                } catch (Exception e){
                    return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date());
                }
            }
        }

    }
    /**
     * Формат даты для вывода
     * @param stringDate дата
     * @return дата
     */
    public static String getDotDate(String stringDate){
        // Accepts either date form, with any time ignored, and formats it in the device's short
        // date style.
        if (stringDate == null || stringDate.equals("")) stringDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (stringDate.contains(" ")) stringDate = stringDate.split(" ")[0];
        Date date = null;
        try {
            if (stringDate.contains("-")) date = new SimpleDateFormat("yyyy-MM-dd").parse(stringDate);
            else if (stringDate.contains(".")) date = new SimpleDateFormat("dd.MM.yyyy").parse(stringDate);
            // The separator and field order of the result depend on the device locale.
            return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
        } catch (Exception e) {
            // Input with neither '-' nor '.' leaves date null, so format throws and today's date
            // is returned.
            return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date());
        }
    }
    /**
     * Returns true when the month fields differ by comparing characters 5–6, the MM of the storage
     * form; a null or too-short string makes substring throw and returns false.
     */
    public static boolean monthDiff(String olddate, String newdate){
        boolean equals = false;
        try{
            equals = olddate.substring(5,7).equals(newdate.substring(5,7));
        } catch(Exception e){
            return false;
        }
        if(!equals) return true; else return false;
    }
    /**
     * Parses any of the four forms, chosen by whether the input has a space and which separator it
     * uses; unreadable or null input ends in the catch with the current time.
     */
    static public Calendar getCalendar(String stringDate){
        Calendar calendar = Calendar.getInstance();
        try{
            if (stringDate == null || stringDate.equals("")) calendar.setTime(new Date());
            if (stringDate.contains(" ") && stringDate.contains(".")) calendar.setTime(new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(stringDate));
            else if (stringDate.contains(" ") && stringDate.contains("-")) calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(stringDate));
            else if (!stringDate.contains(" ") && stringDate.contains("-")) calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(stringDate));
            else if (!stringDate.contains(" ") && stringDate.contains(".")) calendar.setTime(new SimpleDateFormat("dd.MM.yyyy").parse(stringDate));
        } catch (Exception e){
            calendar.setTime(new Date());
        }
        // Seconds and milliseconds are cleared, so calendars parsed for the same minute compare
        // equal.
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar;
    }

    public static ArrayList<Integer> getListFromString(String type){
        ArrayList<Integer> list = new ArrayList<>();
        // Empty input returns an empty list, never null.
        if(type == null || type.equals("")) return list;
        try {
            if(!type.contains(" "))
                list.add(Integer.parseInt(type));
            else {
                // Tokens are split on single spaces, and parsing stops at the first bad token
                // while keeping earlier numbers, so "1 2 x 4" gives [1, 2].
                for (String ss : type.split(" "))
                    list.add(Integer.parseInt(ss));
            }
        } catch(Exception e){}
        return list;
    }
    /**
     * Inverse of getListFromString: [1, 2, 3] becomes "1 2 3", and a null or empty list becomes
     * "".
     */
    public static String getStringFromList(ArrayList<Integer> list){
        String s = "";
        if(list == null || list.size() == 0) return s;
        for(int flag : list){
            // A separator goes before every element except the first.
            if(!s.equals("")) s+=" ";
            s+=flag;
        }
        return s;
    }
    /**
     * Shows a long snackbar on a fixed teal background.
     */
    public static void snack(View v, String message){
        Snackbar snack = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
        View view = snack.getView();
        view.setBackgroundColor(Color.parseColor("#007969"));
        snack.show();
    }
    /**
     * Like getCalendar but keeps only the day: any time part is dropped before parsing, and the
     * time fields are zeroed afterwards.
     */
    public static Calendar getCalendarDateOnly(String stringDate){
        Calendar calendar = Calendar.getInstance();
        try{
            if (stringDate == null || stringDate.equals("")) calendar.setTime(new Date());
            if (stringDate.contains(" ")) stringDate = stringDate.split(" ")[0];
            if (stringDate.contains("-")) calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(stringDate));
            else if (stringDate.contains(".")) calendar.setTime(new SimpleDateFormat("dd.MM.yyyy").parse(stringDate));
        } catch (Exception e){
            calendar.setTime(new Date());
        }
        // Zeroing the time makes the result the start of the day, so calendars for the same day
        // compare equal.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar;
    }
    /**
     * Shows a short toast with white, side-padded text on the app's primary colour.
     */
    public static void toast(Context context, String text){
        Toast toasted = Toast.makeText(context,text, Toast.LENGTH_SHORT);
        ((TextView) toasted.getView().findViewById(android.R.id.message)).setTextColor(Color.WHITE);
        toasted.getView().findViewById(android.R.id.message).setPadding(25, 0, 25, 0);
        toasted.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        toasted.show();
    }

}
