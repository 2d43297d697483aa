/*
 * Lets the user choose a period filter and turns the stored filter into an SQL condition on mdate.
 * The period codes, as getFilterSql reads them, are 0 all, 1 from the start of this week, 2 the
 * last 7 days, 3 from the first of this month, 4 the last 30 days, and 5 a custom date range. init
 * preselects the radio button for the saved code. Tapping a fixed period sends its code through
 * setFilter(int) and closes. Tapping the custom period stores code 5 at once and reveals the date
 * fields, and only OK sends the range through setFilter(from, to). getFilterSql reads the same
 * saved code and range through Configurationz.
 */
package taltelin.mhead.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;

import taltelin.mhead.R;
import taltelin.mhead.classes.Configurationz;
import taltelin.mhead.helpers.Utils;

public class FilterDate {

    /**
     * Two callbacks: setFilter(int) for codes 0–4, and setFilter(from, to) with "-"-formatted
     * dates for the custom range.
     */
    public interface FilterDateResult{void setFilter(int filter);void setFilter(String from, String to);}

    public static void init (final Activity activity, FilterDateResult result){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_period);

        // One-element arrays let the lambdas below replace the Calendar, since captured locals
        // must be effectively final. By default the from date starts seven days before the to
        // date.
        final Calendar[] dateFrom = {Utils.getCalendar("")};
        dateFrom[0].add(Calendar.DATE, -7);
        final Calendar[] dateTo = {Utils.getCalendar("")};

        // Any code outside 0–5 falls to the default branch and checks All.
        switch (Configurationz.getFilterPeriod(activity)){
            case 0:
                ((RadioButton) dialog.findViewById(R.id.dpAll)).setChecked(true);
                break;
            case 1:
                ((RadioButton) dialog.findViewById(R.id.dpWeek)).setChecked(true);
                break;
            case 2:
                ((RadioButton) dialog.findViewById(R.id.dp7)).setChecked(true);
                break;
            case 3:
                ((RadioButton) dialog.findViewById(R.id.dpMon)).setChecked(true);
                break;
            case 4:
                ((RadioButton) dialog.findViewById(R.id.dp30)).setChecked(true);
                break;
            case 5:
                ((RadioButton) dialog.findViewById(R.id.dpCal)).setChecked(true);
                dialog.findViewById(R.id.dpCalLl).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.dpCalL2).setVisibility(View.VISIBLE);
                // The saved range strings are parsed with Utils.getCalendar and shown with "."
                // separators.
                String [] dates = Configurationz.getFilterPeriodCal(activity);
                dateFrom[0] = Utils.getCalendar(dates[0]);
                dateTo[0] = Utils.getCalendar(dates[1]);
                ((TextView) dialog.findViewById(R.id.dpDateFrom)).setText(Utils.getDateLine(dateFrom[0], "."));
                ((TextView) dialog.findViewById(R.id.dpDateTo)).setText(Utils.getDateLine(dateTo[0], "."));
                break;
            default:
                ((RadioButton) dialog.findViewById(R.id.dpAll)).setChecked(true);
        }

        dialog.findViewById(R.id.dpAll).setOnClickListener(v -> {
            result.setFilter(0);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dpWeek).setOnClickListener(v -> {
            result.setFilter(1);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dp7).setOnClickListener(v -> {
            result.setFilter(2);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dpMon).setOnClickListener(v -> {
            result.setFilter(3);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dp30).setOnClickListener(v -> {
            result.setFilter(4);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dpCal).setOnClickListener(v -> {
            // Code 5 is stored as soon as this radio is tapped, before OK, so cancelling
            // afterwards leaves it stored.
            Configurationz.setFilterPeriod(activity, 5);
            dialog.findViewById(R.id.dpCalLl).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dpCalL2).setVisibility(View.VISIBLE);
            String [] dates = Configurationz.getFilterPeriodCal(activity);
            dateFrom[0] = Utils.getCalendar(dates[0]);
            dateTo[0] = Utils.getCalendar(dates[1]);
            ((TextView) dialog.findViewById(R.id.dpDateFrom)).setText(Utils.getDateLine(dateFrom[0], "."));
            ((TextView) dialog.findViewById(R.id.dpDateTo)).setText(Utils.getDateLine(dateTo[0], "."));
        });
        dialog.findViewById(R.id.dpDateFrom).setOnClickListener(v -> {
            // Calendar months and DatePicker months are both zero-based, so year, month and day
            // pass to set unchanged.
            DatePickerDialog.OnDateSetListener callBack = (datePicker, year, month, day) -> {
                dateFrom[0].set(year, month, day);
                // A from date after the to date is replaced by the day before to. For example,
                // with to on the 10th, picking the 15th sets from to the 9th and shows a toast. It
                // is rebuilt from to's date text.
                if(dateFrom[0].after(dateTo[0])){
                    dateFrom[0] = Utils.getCalendar(Utils.getDateLine(dateTo[0],"-"));
                    dateFrom[0].add(Calendar.DATE, -1);
                    Utils.toast(activity,activity.getString(R.string.dFilterDatetCallErr0));
                }
                ((TextView) dialog.findViewById(R.id.dpDateFrom)).setText(Utils.getDateLine(dateFrom[0], "."));
            };
            new DatePickerDialog(activity, callBack,
                    dateFrom[0].get(Calendar.YEAR),
                    dateFrom[0].get(Calendar.MONTH),
                    dateFrom[0].get(Calendar.DAY_OF_MONTH))
                    .show();
        });
        dialog.findViewById(R.id.dpDateTo).setOnClickListener(v -> {
            DatePickerDialog.OnDateSetListener callBack = (datePicker, year, month, day) -> {
                dateTo[0].set(year, month, day);
                // A to date before the from date falls back to the initial Utils.getCalendar("")
                // value and shows a toast.
                if(dateTo[0].before(dateFrom[0])){
                    dateTo[0] = Utils.getCalendar("");
                    Utils.toast(activity,activity.getString(R.string.dFilterDatetCallErr1));
                }
                ((TextView) dialog.findViewById(R.id.dpDateTo)).setText(Utils.getDateLine(dateTo[0], "."));
            };
            new DatePickerDialog(activity, callBack,
                    dateTo[0].get(Calendar.YEAR),
                    dateTo[0].get(Calendar.MONTH),
                    dateTo[0].get(Calendar.DAY_OF_MONTH))
                    .show();
        });

        dialog.findViewById(R.id.dpCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dpOk).setOnClickListener(v -> {
            // OK sends a range only when the custom radio is checked. Fixed periods were already
            // delivered when they were tapped, so otherwise OK just closes.
            if(((RadioButton) dialog.findViewById(R.id.dpCal)).isChecked()){
                result.setFilter(Utils.getDateLine(dateFrom[0], "-") , Utils.getDateLine(dateTo[0], "-"));
            }
            dialog.dismiss();
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }


    // SQL condition on mdate for the saved period filter; empty when no filter is set
    public static String getFilterSql(Context context){
        int filter = Configurationz.getFilterPeriod(context);
        Calendar c = Utils.getCalendar("");
        // The time of day is zeroed, but only the date part reaches the SQL through getDateLine.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        if(filter==0){
            return "";
        }else if(filter==5){
            String [] dates = Configurationz.getFilterPeriodCal(context);
            // Uses an inclusive BETWEEN on SQLite's strftime date text, with both saved ends
            // re-parsed and re-formatted with "-".
            return "  strftime('%Y-%m-%d', mdate) " +
                    "between '"+Utils.getDateLine(Utils.getCalendar(dates[0]),"-")+"' " +
                    "and '"+Utils.getDateLine(Utils.getCalendar(dates[1]),"-")+"' ";
        }else if(filter==1){
            // The first day of the week comes from the Calendar's locale. On a Wednesday with
            // Sunday as the first day, this moves c back to that Sunday.
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        }else if(filter==2){
            c.add(Calendar.DATE, -7);
        }else if(filter==3){
            c.set(Calendar.DAY_OF_MONTH, 1);
        }else if(filter==4){
            // Because the comparison below uses >=, code 4 includes the date 30 days back through
            // today, and code 2 likewise includes the date 7 days back.
            c.add(Calendar.DATE, -30);
        }
        // A code not handled above, such as 6, reaches here with c unchanged, so it filters from
        // the current date on.
        return "  strftime('%Y-%m-%d', mdate) >= '"+Utils.getDateLine(c,"-")+"' ";
    }
}
