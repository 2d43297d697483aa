/*
 * init builds the filter dialog. Choosing a period through FilterDate stores it at once, while the
 * five chip lists start from the stored id strings and are written back only on OK, after which
 * the caller's callback runs. getPeriodName and getFilterWhereSql only read the stored state, so
 * they reflect whatever init last stored.
 */
package taltelin.mhead.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import taltelin.mhead.R;
import taltelin.mhead.dialogs.FilterDate;
import taltelin.mhead.helpers.Utils;
import taltelin.mhead.tag.DrugList;
import taltelin.mhead.tag.PainList;
import taltelin.mhead.tag.PainPlaceList;
import taltelin.mhead.tag.SymptomLlist;
import taltelin.mhead.tag.TagList;

/**
 * Toolbar filter of the list and chart tabs: a period and one chip row per catalogue, stored in
 * Configurationz and turned into a where clause by getFilterWhereSql.
 */
public class FilterData {
    /**
     * Called after OK has stored the chip filters, so the caller can requery.
     */
    public interface FilterResult {
        void result();
    }

    public static void init(final Activity activity, FilterResult result) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_filter);
        TextView period = dialog.findViewById(R.id.dfPeriod);
        period.setText(getPeriodName(activity));
        // The period is stored as soon as FilterDate reports it; Cancel below does not undo it.
        period.setOnClickListener(v -> FilterDate.init(activity, new FilterDate.FilterDateResult() {
            @Override
            public void setFilter(int filter) {
                Configurationz.setFilterPeriod(activity, filter);
                period.setText(getPeriodName(activity));
            }

            @Override
            public void setFilter(String from, String to) {
                // Code 5 marks a custom range, and the two dates are stored next to it for
                // getFilterPeriodCal.
                Configurationz.setFilterPeriod(activity, 5);
                Configurationz.setFilterPeriodCal(activity, from, to);
                period.setText(getPeriodName(activity));
            }
        }));
        // Each chip list starts from its stored filter; until OK nothing the user toggles is
        // saved.
        TagList tags = new TagList(activity, dialog.findViewById(R.id.dfTags), Configurationz.getFilterTags(activity));
        DrugList drugs = new DrugList(activity, dialog.findViewById(R.id.dfDrugs), Configurationz.getFilterDrugs(activity));
        PainList painTypes = new PainList(activity, dialog.findViewById(R.id.dfPainTypes), Configurationz.getFilterPainT(activity));
        PainPlaceList painPlaces = new PainPlaceList(activity, dialog.findViewById(R.id.dfPainPlaces), Configurationz.getFilterPainP(activity));
        SymptomLlist symptoms = new SymptomLlist(activity, dialog.findViewById(R.id.dfSymptoms), Configurationz.getFilterSymptoms(activity));
        // Closes without storing the chip lists; a period already picked stays stored.
        dialog.findViewById(R.id.dfCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dfOk).setOnClickListener(v -> {
            Configurationz.setFilterTags(activity, tags.getTagsToSave());
            Configurationz.setFilterDrugs(activity, drugs.getTagsToSave());
            Configurationz.setFilterPainT(activity, painTypes.getTagsToSave());
            Configurationz.setFilterPainP(activity, painPlaces.getTagsToSave());
            Configurationz.setFilterSymptoms(activity, symptoms.getTagsToSave());
            dialog.dismiss();
            // result may be null, and is then skipped.
            if (result != null) result.result();
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        // The width comes from Utils.getDialogWidth and the height fits the content.
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Name of the stored period, as FilterDate numbers it; the custom range shows its two dates.
     */
    static String getPeriodName(Context context) {
        int period = Configurationz.getFilterPeriod(context);
        if (period == 5) {
            String[] dates = Configurationz.getFilterPeriodCal(context);
            return context.getString(R.string.dfPeriodCal, Utils.getDateLine(Utils.getCalendar(dates[0]), "."),
                    Utils.getDateLine(Utils.getCalendar(dates[1]), "."));
        }
        // Any other code indexes the dfPeriods array directly, so code 0 shows its first entry.
        return context.getResources().getStringArray(R.array.dfPeriods)[period];
    }

    /**
     * The stored filter as one where clause (without "where"): the set parts joined with " and ",
     * or "" when nothing is set.
     */
    public static String getFilterWhereSql(Context context) {
        ArrayList<String> parts = new ArrayList<>();
        // Each part comes from the class that owns that filter and is "" when that filter is
        // unset.
        for (String part : new String[]{FilterDate.getFilterSql(context), TagList.getTagsSql(context),
                DrugList.getDrugsSql(context), PainList.getPainTypeSql(context),
                PainPlaceList.getPainPlaceSql(context), SymptomLlist.getSympromsSql(context)}) {
            // Empty parts are dropped so no stray " and " is left; with only a period and tags
            // set, the result is the two parts joined by " and ".
            if (!part.equals("")) parts.add(part);
        }
        return Utils.getStringFromList(parts, " and ");
    }
}
