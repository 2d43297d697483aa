/*
 * Shows a set of pain place ids as removable chips in a RowLayout and lets the user add to the set
 * through a selection dialog. Both constructors load every pain place from the database into
 * allTags, hold the chosen ids in tagList and draw at once. fillLL redraws from those two fields
 * after every change. Each real chip's cancel icon removes its id and redraws, while the trailing
 * add chip opens PainPlaceSelectDialog with the current ids excluded and appends the picked id.
 * getTagsToSave turns the ids back into a space-separated string, and the static getPainPlaceSql
 * turns the saved filter setting into an SQL condition.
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

public class PainPlaceList {

    private final Activity context;

    private RowLayout tagsLL;
    /**
     * Chosen ids in display order; it may hold ids with no matching row in allTags, which are kept
     * for saving but not drawn.
     */
    ArrayList<Integer> tagList = null;

    /**
     * All pain places keyed by their _id, used to look up the names of tagList entries.
     */
    HashMap<Integer, TagItem> allTags = null;

    /**
     * Background tint shared by every chip, read once from the bg colour resource.
     */
    int color;

    public PainPlaceList(Activity context, RowLayout tagsLL, String tagList) {
        this.context = context;
        this.tagsLL = tagsLL;
        color = ContextCompat.getColor(context, R.color.bg);
        allTags = getAllTagsList(context);
        // Parsed with Utils.getListFromString, so it takes the same space-separated form that
        // getTagsToSave writes.
        this.tagList = Utils.getListFromString(tagList);
        fillLL();
    }
    public PainPlaceList(Activity context, RowLayout tagsLL, ArrayList<Integer> tagList) {
        this.context = context;
        this.tagsLL = tagsLL;
        // The caller's list is kept by reference, so removals and additions made here also change
        // the list the caller holds.
        this.tagList = tagList;
        color = ContextCompat.getColor(context, R.color.bg);
        allTags = getAllTagsList(context);
        fillLL();
    }

    public void fillLL() {
        // Each redraw starts from an empty layout, so chips never pile up and the add chip always
        // ends up last.
        tagsLL.removeAllViews();
        if (tagList.size() > 0) {
            for (Integer i : tagList) {
                // Ids missing from allTags, such as a deleted place, are skipped here but stay in
                // tagList.
                if (allTags.containsKey(i)) {
                    addToLL(allTags.get(i).id, allTags.get(i).name);
                }
            }
        }
        // trailing "add" chip opens the selection dialog
        addToLL(-1, context.getString(R.string.plAdd));
    }

    public void addToLL(int id, String name) {
        LinearLayout oneRow = new LinearLayout(context);
        oneRow.setOrientation(LinearLayout.HORIZONTAL);
        oneRow.setBackgroundResource(R.drawable.shape_corners);
        oneRow.setGravity(Gravity.CENTER_VERTICAL);
        // The tint goes onto whatever drawable shape_corners inflates to; the three branches cover
        // drawable kinds with a settable colour, and any other kind keeps its resource colour.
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

        // -1 marks the add chip: real chips put the name before the cancel icon, while the add
        // chip puts its icon first and reacts to a tap anywhere on the row.
        if (id != -1) {
            del.setImageResource(R.drawable.ic_action_cancel);
            del.setOnClickListener(view -> {
                // Integer.valueOf selects remove(Object), deleting the first element equal to id
                // rather than the element at index id; with duplicates only one copy goes per tap.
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
        // The current ids go in as the exclusion string, so the dialog lists only places not yet
        // chosen. allTags is reloaded before appending because the dialog's long press can edit
        // pain places, and the redraw should use the current names.
        PainPlaceSelectDialog.init(context, getTagsToSave(), tag -> {
            allTags = getAllTagsList(context);
            tagList.add(tag.id);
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
        // Every row of tpainplace becomes a TagItem with -1 and 0 as its last two arguments; an
        // empty table yields an empty map.
        Cursor c = db.rawQuery("select * from tpainplace", null);
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    result.put(c.getInt(c.getColumnIndex("_id")), new TagItem(c.getInt(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), -1, 0));
                    c.moveToNext();
                }
            }
        if (c != null) {
            c.close();
        }
        // The cursor, database and helper are all closed before returning, so only the map
        // outlives the call.
        db.close();
        dbHelper.close();
        return result;
    }

    public static String getPainPlaceSql(Context context){
        ArrayList<Integer> list = Utils.getListFromString(Configurationz.getFilterPainP(context));
        // A null or empty filter gives "", meaning no pain place condition.
        if (list == null) return"";
        if (list.size() == 0) return "";
        String result = "";
        // For id 5 the four patterns match "5 9", "2 5", "2 5 9" and "5", but not "15" or "52",
        // because each pattern needs a space or the string edge beside the id. For ids 5 and 9 the
        // two groups are joined by " or ".
        for (Integer i : list){
            // the id may stand at the start, end, middle or alone in the space-separated list
            String s = "pain_place like '" + i + " %' or pain_place like '% " + i + "' or pain_place like '% " + i + " %' or pain_place like '" + i + "'";
            if (!result.equals("")) result += " or ";
            result += s;
        }
        // The parentheses keep the OR chain as a single condition when it is joined to other
        // conditions.
        if (!result.equals("")) result = "(" + result + ")";
        return result;
    }

}
