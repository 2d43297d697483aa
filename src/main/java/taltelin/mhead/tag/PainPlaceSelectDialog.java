/*
 * Shows a dialog listing pain places that are not already chosen and hands the tapped one to a
 * callback. The constructor builds, fills and shows the dialog straight away, so init opens it
 * without keeping the object. fillList queries tpainplace minus the excluded ids, draws one tinted
 * row per place and toggles the empty-state text. It runs again when a long press opens
 * PainPlaceDialog and that editor reports back. A tap reports the place through PPResultantTag and
 * then closes the dialog.
 */
package taltelin.mhead.tag;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import taltelin.mhead.R;
import taltelin.mhead.classes.PainPlace;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.PainPlaceDialog;
import taltelin.mhead.helpers.RowLayout;
import taltelin.mhead.helpers.Utils;

public class PainPlaceSelectDialog {

    private final Activity context;
    private final PPResultantTag resultantTag;
    /**
     * Space-separated ids to leave out, kept so each refill after an edit excludes the same ids.
     */
    private String exceptTags;

    /**
     * Last query result keyed by _id; its size decides whether the empty-state text shows.
     */
    HashMap<Integer, PainPlace> tagHashMap = null;

    Dialog dialog;

    RowLayout rowLayout;

    int color;

    /**
     * Receives the picked pain place; it is called before the dialog is dismissed.
     */
    interface PPResultantTag {
        void result(PainPlace tag);
    }

    public static void init(Activity context, String exceptTags, PPResultantTag resultantTag) {
        new PainPlaceSelectDialog(context, exceptTags, resultantTag);
    }

    public PainPlaceSelectDialog(Activity context, String exceptTags, PPResultantTag resultantTag) {
        this.context = context;
        this.exceptTags = exceptTags;
        this.resultantTag = resultantTag;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_select_tags_single);
        TextView title = dialog.findViewById(R.id.dstTitle);
        title.setText(R.string.ptdTitle);
        ((TextView) dialog.findViewById(R.id.dstND)).setText(R.string.ptdND);
        rowLayout = dialog.findViewById(R.id.dstLL);
        // color and rowLayout must both be set before fillList, because addToLL tints every row
        // with color and adds it to rowLayout.
        color = ContextCompat.getColor(context, R.color.bg);
        fillList();
        dialog.findViewById(R.id.dstCancel).setOnClickListener(view -> dialog.dismiss());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.getWindow().setLayout(Utils.getDialogWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void fillList() {
        tagHashMap = getAllPainPlaces(exceptTags);
        rowLayout.removeAllViews();

        // Rows appear in HashMap iteration order, not in the order the query returned them.
        for (Map.Entry<Integer, PainPlace> entry : tagHashMap.entrySet()) {
            addToLL(entry.getValue());
        }
        // The empty-state text shows only when the table is empty or every row is excluded.
        dialog.findViewById(R.id.dstND).setVisibility(tagHashMap.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void addToLL(PainPlace tag) {
        LinearLayout oneRow = new LinearLayout(context);
        oneRow.setOrientation(LinearLayout.HORIZONTAL);
        oneRow.setBackgroundResource(R.drawable.shape_corners);
        oneRow.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = oneRow.getBackground();
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        }

        TextView tagItem = new TextView(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagItem.setLayoutParams(ll);
        tagItem.setText(tag.name);
        tagItem.setTextColor(Color.BLACK);
        tagItem.setPadding(10, 5, 10, 5);

        oneRow.addView(tagItem);

        // The pick reaches the caller first and the dialog closes after, so the caller's callback
        // sees the choice before the dialog goes away.
        oneRow.setOnClickListener(view -> {
            resultantTag.result(tag);
            dialog.dismiss();
        });

        oneRow.setOnLongClickListener(view -> {
            // The long press opens the pain place editor for this row and refreshes the list when
            // it finishes.
            PainPlaceDialog.init(context, tag.id, () -> fillList());
            // Returning true consumes the long press, so the row's tap listener does not also fire
            // and pick this place.
            return true;
        });
        rowLayout.addView(oneRow);
    }

    public HashMap<Integer, PainPlace> getAllPainPlaces(String exceptTags) {
        String exceptTagsSQL = "";
        if (exceptTags != null) {
            if (!exceptTags.equals("")) {
                // The exclusion string is parsed and rejoined with ", ": for "3 7" the clause is "
                // where  _id not in(3, 7) ". A null or empty string leaves the clause empty, and
                // every row is read.
                exceptTagsSQL = " where  _id not in(" + Utils.getStringFromList(Utils.getListFromString(exceptTags), ", ") + ") ";
            }
        }
        HashMap<Integer, PainPlace> result = new HashMap<>();
        PDBHelper dbHelper = new PDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from tpainplace " + exceptTagsSQL + " ", null);
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // Each row becomes a PainPlace with -1 as its third argument; no colour column
                    // is read from this table.
                    result.put(c.getInt(c.getColumnIndex("_id")), new PainPlace(c.getInt(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), -1));
                    c.moveToNext();
                }
            }
        // Cursor, database and helper are all closed before the map is returned.
        if (c != null) c.close();
        db.close();
        dbHelper.close();
        return result;
    }

}
