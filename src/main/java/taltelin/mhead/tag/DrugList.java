/*
 * Keeps an editable row of drug chips inside a RowLayout, backed by a list of drug ids. Each
 * constructor defers loading drugs from tdrugs and drawing to a runnable posted on the layout, so
 * tagList and allTags stay null until that runnable runs; fillLL and addTagRequest rely on both
 * being set. Every change redraws all chips: a chip's cancel icon removes its id, and the trailing
 * add chip opens DrugSelectDialog with the ids already chosen excluded. getTagsToSave gives the
 * current ids as a space-separated string.
 */
package taltelin.mhead.tag;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import taltelin.mhead.R;
import taltelin.mhead.classes.Configurationz;
import taltelin.mhead.classes.Drug;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.RowLayout;
import taltelin.mhead.helpers.Utils;

public class DrugList {
    private RowLayout tagsLL;
    private final Activity context;
    /**
     * Selected drug ids in display order; the list constructor keeps the caller's own list, so
     * removals and additions change it too.
     */
    ArrayList<Integer> tagList = null;
    /**
     * All drugs keyed by _id; reloaded after each selection.
     */
    HashMap<Integer, Drug> allTags = null;

    public DrugList(Activity c, RowLayout ll, String tags) {
        context = c;
        tagsLL = ll;
        tagsLL.post(() -> {
            allTags = getAllDrugs(c);
            tagList = Utils.getListFromString(tags);
            fillLL();
        });
    }
    public DrugList(Activity c, RowLayout ll, ArrayList<Integer> tags) {
        context = c;
        tagsLL = ll;
        tagsLL.post(() -> {
            allTags = getAllDrugs(c);
            tagList = tags;
            fillLL();
        });
    }
    /**
     * Rebuilds every chip from scratch. A chip's label is the drug name, " x ", getInsulinNum and
     * the unit name. Ids with no matching drug are skipped but stay in tagList, so they are still
     * saved. The add chip always comes last.
     */
    public void fillLL(){
        tagsLL.removeAllViews();
        if (tagList.size() > 0) {
            for (int t : tagList) {
                if(allTags.containsKey(t)){
                    String title = allTags.get(t).name +" x "+allTags.get(t).getInsulinNum()+" "+Drug.getUnitName(context, allTags.get(t).unit);
                    addToLL( allTags.get(t).id, title, allTags.get(t).color);
                }
            }
        }
        addToLL(-1, context.getString(R.string.DrugListAdd), ContextCompat.getColor( context, R.color.bg));
    }

    /**
     * id -1 marks the add chip: its icon comes before the text, and a tap anywhere on it opens the
     * selector. Other chips show the text and then a cancel icon, and only that icon removes the
     * id.
     */
    public void addToLL(int id, String text, int color) {
        LinearLayout t = new LinearLayout(context);
        t.setOrientation(LinearLayout.HORIZONTAL);
        t.setBackgroundResource(R.drawable.shape_corners);
        t.setGravity(Gravity.CENTER_VERTICAL);
        Drawable background = t.getBackground();
        // The background from shape_corners is tinted according to its drawable type; other types
        // keep their own colour.
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(color);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(color);
        }
        TextView te = new TextView(context);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        te.setLayoutParams(lay);
        te.setText(text);
        te.setTextColor(ContextCompat.getColor(context, R.color.textTitle));
        te.setPadding(8, 5,8,5);
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (id != -1) {
            iv.setImageResource(R.drawable.ic_action_cancel);
            iv.setOnClickListener(v -> {
                // Integer.valueOf makes remove drop the matching id rather than the element at
                // that index.
                tagList.remove(Integer.valueOf(id));
                fillLL();
            });
            t.addView(te);
            t.addView(iv);
        } else {
            iv.setImageResource(R.drawable.ic_action_drug);
            t.setOnClickListener(v -> addTagRequest());
            t.addView(iv);
            t.addView(te);
        }
        tagsLL.addView(t);
    }

    /**
     * Passing the current ids keeps them out of the dialog, so no duplicate can be picked. Drugs
     * are reloaded because the dialog's long press can edit them.
     */
    public void addTagRequest() {
        DrugSelectDialog.init(context, getTagsToSave(), tag -> {
            tagList.add(tag.id);
            allTags = getAllDrugs(context);
            fillLL();
        });
    }
    /**
     * Space-separated ids, e.g. [3, 7] gives "3 7"; before the posted setup runs, tagList is null
     * and this returns "".
     */
    public String getTagsToSave(){
        return Utils.getStringFromList(tagList, " ");
    }

    /**
     * Reads every tdrugs row into a map keyed by _id, opening and closing its own helper and
     * database on each call.
     */
    public static HashMap<Integer, Drug> getAllDrugs(Context c) {
        HashMap<Integer, Drug> result = new HashMap<>();
        PDBHelper pdbHelper = new PDBHelper(c);
        SQLiteDatabase db = pdbHelper.getReadableDatabase();
        String query = "select * from tdrugs";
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
     * Builds a parenthesised OR condition over the configured drug filter, ready to combine with
     * other conditions; an empty or unparseable filter gives "".
     */
    public static String getDrugsSql(Context c){
        ArrayList<Integer> filteredDrugs = Utils.getListFromString(Configurationz.getFilterDrugs(c));
        if(filteredDrugs == null || filteredDrugs.size() == 0) {
            return "";
        } else {
            StringBuilder res = new StringBuilder();
            // For id 5, the four patterns match "5 9", "9 5", "1 5 9" and "5", but not "15" or
            // "51".
            for(int t : filteredDrugs){
                // match the id as a whole entry of the space-separated drugs column
                StringBuilder next = new StringBuilder();
                next.append("drugs like '").append(t).append(" %' or drugs like '% ").append(t).append("' or drugs like '% ").append(t).append(" %' or drugs like '").append(t).append("'");
                if(!res.toString().equals("")) res.append(" or ");
                res.append(next);
            }
            if(!res.toString().equals("")) res.insert(0, "(").append(")");
            return res.toString();
        }
    }
}
