/*
 * Shows a set of symptom ids as removable chips tinted with each symptom's colour, and lets the
 * user change the set through a symptom selection dialog. Both constructors post the database load
 * and first draw to tagsLL, so that work runs after the constructor returns. fillLL redraws from
 * tagList and allTags. A chip's cancel icon removes its id, and the trailing add chip opens
 * TagSelectDialog.initSymptom, whose string result replaces the whole list. getTagsToSave writes
 * the ids back as a space-separated string, and the static getSympromsSql turns the saved symptom
 * filter into an SQL condition.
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
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.RowLayout;
import taltelin.mhead.helpers.Utils;

public class SymptomLlist {

    private final Activity context;

    private RowLayout tagsLL;
    /**
     * Chosen ids; with the string constructor this stays null until the posted task runs, so
     * fillLL and getTagsToSave depend on that task having run.
     */
    ArrayList<Integer> tagList = null;

    /**
     * All symptoms keyed by _id, null until the posted task loads them.
     */
    HashMap<Integer, TagItem> allTags = null;

    public SymptomLlist(Activity context, RowLayout tagsLL, String tags) {
        this.context = context;
        this.tagsLL = tagsLL;
        // View.post defers the load and first draw to a later turn of the UI thread's message
        // loop, after the constructor has returned.
        tagsLL.post(new Runnable() {
            @Override
            public void run() {
                allTags = getAllTagsList(context);
                tagList = Utils.getListFromString(tags);
                fillLL();
            }
        });
    }
    public SymptomLlist(Activity context, RowLayout tagsLL, ArrayList<Integer> tags) {
        this.context = context;
        this.tagsLL = tagsLL;
        // The caller's list is stored by reference, so removals here and the clear-and-refill in
        // addTagRequest change it for the caller too.
        tagList = tags;
        tagsLL.post(new Runnable() {
            @Override
            public void run() {
                allTags = getAllTagsList(context);
                fillLL();
            }
        });
    }

    public void fillLL() {
        tagsLL.removeAllViews();
        if (tagList.size() > 0) {
            for (Integer i : tagList) {
                // Ids with no row in tsymptom are skipped in the display but stay in tagList and
                // in getTagsToSave.
                if (allTags.containsKey(i))
                    addToLL(allTags.get(i).id, allTags.get(i).name, allTags.get(i).color);
            }
        }
        // trailing "add" chip opens the selection dialog
        addToLL(-1, context.getString(R.string.addSymptom), ContextCompat.getColor(context, R.color.bg));
    }

    public void addToLL(int id, String name, int color) {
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
        tagItem.setText(name);
        tagItem.setTextColor(ContextCompat.getColor(context, R.color.textTitle));
        tagItem.setPadding(8, 5, 8, 5);

        ImageView del = new ImageView(context);
        del.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // -1 marks the add chip: real chips show the name and then the cancel icon, while the add
        // chip shows its icon first and a tap anywhere on the row opens the dialog.
        if (id != -1) {
            del.setImageResource(R.drawable.ic_action_cancel);
            del.setOnClickListener(view -> {
                // Integer.valueOf selects remove(Object), so the value id is removed, not the
                // element at index id; only the first copy goes.
                tagList.remove(Integer.valueOf(id));
                fillLL();
            });
            oneRow.addView(tagItem);
            oneRow.addView(del);
        } else {
            del.setImageResource(R.drawable.ic_action_ptype);
            oneRow.setOnClickListener(view -> addTagRequest());
            oneRow.addView(del);
            oneRow.addView(tagItem);
        }
        tagsLL.addView(oneRow);
    }

    public void addTagRequest() {
        // The dialog returns a whole id string that replaces the list: a result of "4 6" leaves
        // [4, 6] whatever the list held before. clear and addAll keep the same list object.
        // allTags is reloaded first, so the redraw uses the current symptom rows.
        TagSelectDialog.initSymptom(context, getTagsToSave(), result -> {
            allTags = getAllTagsList(context);
            tagList.clear();
            tagList.addAll(Utils.getListFromString(result));
            fillLL();
        });
    }

    public String getTagsToSave() {
        return Utils.getStringFromList(tagList, " ");
    }

    public static HashMap<Integer, TagItem> getAllTagsList(Context context) {
        HashMap<Integer, TagItem> result = new HashMap<>();
        PDBHelper dbHelper = new PDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Every row of tsymptom is read, including its color column; an empty table gives an empty
        // map.
        Cursor c = db.rawQuery("select * from tsymptom ", null);
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    result.put(c.getInt(c.getColumnIndex("_id")), new TagItem(c.getInt(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), c.getInt(c.getColumnIndex("color")), 0));
                    c.moveToNext();
                }
            }
        if (c != null) {
            c.close();
        }
        // Cursor, database and helper are closed before the map is returned.
        db.close();
        dbHelper.close();
        return result;
    }

    public static String getSympromsSql(Context context){
        ArrayList<Integer> list = Utils.getListFromString(Configurationz.getFilterSymptoms(context));
        // A null or empty filter yields "", meaning no symptom condition.
        if (list == null) return "";
        if (list.size() == 0) return "";
        String result = "";
        // For id 3 the patterns match "3 8", "1 3", "1 3 8" and "3", but not "13" or "31". The
        // groups for several ids are joined by " or " and wrapped in one pair of parentheses at
        // the end.
        for (Integer i : list){
            // the id may stand at the start, end, middle or alone in the space-separated list
            String s = "symproms like '" + i + " %' or symproms like '% " + i + "' or symproms like '% " + i + " %' or symproms like '" + i + "'";
            if (!result.equals("")) result += " or ";
            result += s;
        }
        if (!result.equals("")) result = "(" + result + ")";
        return result;
    }
}
