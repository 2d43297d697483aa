/*
 * Shows a dialog that lists drugs from tdrugs as coloured chips, leaving out the ids passed in as
 * a space-separated string. A tap hands the drug to the ResultantTag callback and closes the
 * dialog. A long tap opens DrugAdd for that drug and refills the list when DrugAdd's callback
 * runs. init only constructs the object; the constructor builds, sizes and shows the dialog
 * straight away.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import taltelin.mhead.R;
import taltelin.mhead.classes.Drug;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.DrugAdd;
import taltelin.mhead.helpers.RowLayout;
import taltelin.mhead.helpers.Utils;

public class DrugSelectDialog {
    /**
     * Ids to hide, as a space-separated string; kept so that each refill applies the same
     * exclusion.
     */
    private String exceptTags = null;
    private final Activity context;
    HashMap<Integer, Drug> tagHashMap = null;
    Dialog dialog;
    RowLayout rowLayout;
    public static void init(Activity c, String except, ResultantTag rsTag) {
        new DrugSelectDialog(c, except, rsTag);
    }
    private final ResultantTag resultantTag;
    public DrugSelectDialog(Activity c, String exc, ResultantTag rsTag) {
        context = c;
        exceptTags = exc;
        resultantTag = rsTag;
        dialog = new Dialog(c);
        dialog.setContentView(R.layout.dialog_select_tags_single);
        ((TextView) dialog.findViewById(R.id.dstTitle)).setText(R.string.DrugSelectDialogTitle);
        ((TextView) dialog.findViewById(R.id.dstND)).setText(R.string.DrugSelectDialogND);
        // rowLayout must be found before fillList runs, since fillList draws into it.
        rowLayout = dialog.findViewById(R.id.dstLL);
        fillList();
        dialog.findViewById(R.id.dstCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        // Sets the width to 94% of the screen width, with the height wrapping the chips.
        dialog.getWindow().setLayout(Utils.getDialogWidth(c), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    /**
     * Reloads from the database on every call, so edits made through DrugAdd show up. Chip order
     * follows HashMap iteration, not table order. The not-found text is shown only when no drug
     * remains.
     */
    public void fillList() {
        tagHashMap = getAllDrugs(exceptTags);
        rowLayout.removeAllViews();
        for (Map.Entry<Integer, Drug> drug : tagHashMap.entrySet()) {
            addToLL(drug.getValue());
        }
        dialog.findViewById(R.id.dstND).setVisibility(tagHashMap.size() == 0 ? View.VISIBLE : View.GONE);
    }
    /**
     * The chip label is the name, " x ", getInsulinNum and the unit name, in black on the drug's
     * colour.
     */
    public void addToLL(Drug tag) {
        LinearLayout t = new LinearLayout(context);
        t.setOrientation(LinearLayout.HORIZONTAL);
        t.setBackgroundResource(R.drawable.shape_corners);
        t.setGravity(Gravity.CENTER_VERTICAL);
        Drawable background = t.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(tag.color);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(tag.color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(tag.color);
        }
        TextView te = new TextView(context);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        te.setLayoutParams(lay);
        String title = tag.name +" x "+tag.getInsulinNum()+" "+Drug.getUnitName(context, tag.unit);
        te.setText(title);
        te.setTextColor(Color.BLACK);
        te.setPadding(10, 5, 10,5);
        t.addView(te);
        t.setOnClickListener(v -> {
            resultantTag.result(tag);
            dialog.dismiss();
        });
        // Returning true consumes the long press, so the tap handler does not also fire.
        t.setOnLongClickListener(v -> {
            DrugAdd.init(context, tag.id, ()->fillList());
            return true;
        });
        rowLayout.addView(t);
    }

    /**
     * The except string is parsed to integers and rejoined with ", ", so "3 7" becomes " where _id
     * not in(3, 7) " and only numeric ids reach the query. A null or empty except lists every
     * drug.
     */
    public HashMap<Integer, Drug> getAllDrugs(String except) {
        String exc ="";
        if(except!= null && !except.equals(""))
            exc = " where  _id not in("+Utils.getStringFromList(Utils.getListFromString(except), ", ")+") ";

        HashMap<Integer, Drug> result = new HashMap<>();
        PDBHelper pdbHelper = new PDBHelper(context);
        SQLiteDatabase db = pdbHelper.getReadableDatabase();
        String query = "select * from tdrugs "+exc +" ";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.put(cursor.getInt(cursor.getColumnIndex("_id")),
                            new Drug(cursor.getInt(cursor.getColumnIndex("_id")),
                                    cursor.getString(cursor.getColumnIndex("name")),
                                    cursor.getInt(cursor.getColumnIndex("insulinnum")),
                                    cursor.getInt(cursor.getColumnIndex("color")),
                                    cursor.getInt(cursor.getColumnIndex("unit"))
                            ));
                    cursor.moveToNext();
                }
            }
        }
        if (cursor != null)
            cursor.close();
        db.close();
        pdbHelper.close();
        return result;
    }

    /**
     * Callback that receives the drug chosen in the dialog.
     */
    interface ResultantTag{
        void result(Drug t);
    }
}
