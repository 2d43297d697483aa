/*
 * Keeps an editable row of pain-type chips inside a RowLayout, backed by a list of ids from
 * tpaintype. Loading and drawing run in a runnable posted on the layout, and every change redraws
 * all chips. Each chip carries a cancel icon, and a trailing add chip opens PainTypeSelectDiaalog
 * with the current ids excluded. getTagsToSave gives the ids as a space-separated string, and
 * getPainTypeSql turns the configured pain-type filter into an SQL condition on the pain_type
 * column.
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

public class PainList {
    private RowLayout tagsLL;
    private final Activity context;
    /**
     * Chosen ids in display order. The list constructor stores the caller's list before posting,
     * so the field is set at once and later edits go to that same list.
     */
    ArrayList<Integer> tagList = null;
    HashMap<Integer, TagItem> allTags = null;

    /**
     * Parses the saved id string only when the posted runnable runs; until then tagList and
     * allTags are null.
     */
    public PainList(Activity c, RowLayout ll, String tags) {
        context = c;
        tagsLL = ll;
        tagsLL.post(() -> {
            allTags = getAllTagsList(c);
            tagList = Utils.getListFromString(tags);
            fillLL();
        });
    }
    public PainList(Activity c, RowLayout ll, ArrayList<Integer> tags) {
        context = c;
        tagsLL = ll;
        tagList = tags;
        tagsLL.post(() -> {
            allTags = getAllTagsList(c);
            fillLL();
        });
    }
    /**
     * Clears and redraws: one chip per id found in allTags, labelled with the name only, then the
     * add chip. Unknown ids are not drawn but remain in tagList.
     */
    public void fillLL(){
        tagsLL.removeAllViews();
        if (tagList.size() > 0) {
            for (int t : tagList) {
                if(allTags.containsKey(t)){
                    addToLL( allTags.get(t).id, allTags.get(t).name, allTags.get(t).color);
                }
            }
        }
        addToLL(-1, context.getString(R.string.plAdd), ContextCompat.getColor( context, R.color.bg));
    }

    /**
     * A chip with id -1 puts its icon first and opens the selector on a tap anywhere; other chips
     * show the name and then a cancel icon.
     */
    public void addToLL(int id, String text, int color) {
        LinearLayout t = new LinearLayout(context);
        t.setOrientation(LinearLayout.HORIZONTAL);
        t.setBackgroundResource(R.drawable.shape_corners);
        t.setGravity(Gravity.CENTER_VERTICAL);
        Drawable background = t.getBackground();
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
                // Removes by value through Integer.valueOf, not by index.
                tagList.remove(Integer.valueOf(id));
                fillLL();
            });
            t.addView(te);
            t.addView(iv);
        } else {
            iv.setImageResource(R.drawable.ic_action_ptype);
            t.setOnClickListener(v -> addTagRequest());
            t.addView(iv);
            t.addView(te);
        }
        tagsLL.addView(t);
    }

    /**
     * Passing the current ids keeps chosen types out of the picker; the map is reloaded before
     * redrawing, so the picked id is looked up against fresh data.
     */
    public void addTagRequest() {
        PainTypeSelectDiaalog.init(context, getTagsToSave(), tag -> {
            allTags = getAllTagsList(context);
            tagList.add(tag.id);
            fillLL();
        });
    }
    /**
     * Space-separated ids for storage; "" when none are chosen or the posted setup has not run.
     */
    public String getTagsToSave(){
        return Utils.getStringFromList(tagList, " ");
    }
    /**
     * Reads all tpaintype rows into a map keyed by _id; each TagItem gets 0 as its fourth
     * argument.
     */
    public static HashMap<Integer, TagItem> getAllTagsList(Context c) {
        HashMap<Integer, TagItem> result = new HashMap<>();
        PDBHelper pdbHelper = new PDBHelper(c);
        SQLiteDatabase db = pdbHelper.getReadableDatabase();
        String query = "select * from tpaintype";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.put(cursor.getInt(cursor.getColumnIndex("_id")),
                            new TagItem(cursor.getInt(cursor.getColumnIndex("_id")),
                                    cursor.getString(cursor.getColumnIndex("name")),
                                    cursor.getInt(cursor.getColumnIndex("color")),
                                    0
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
     * ORs four LIKE patterns per filtered id so that only a whole space-separated entry matches:
     * for id 5, "5", "5 9", "9 5" and "1 5 9" match, but "15" does not. The result is
     * parenthesised, or "" when the filter is empty.
     */
    public static String getPainTypeSql(Context c){
        ArrayList<Integer> filteredPainT = Utils.getListFromString(Configurationz.getFilterPainT(c));
        if(filteredPainT == null || filteredPainT.size() == 0) {
            return "";
        } else {
            String res = "";
            for(int t : filteredPainT){
                // match the id as a whole entry of the space-separated pain_type column
                String next = "pain_type like '"+t+" %' or pain_type like '% "+t+"' or pain_type like '% "+t+" %' or pain_type like '"+t+"'";
                if(!res.equals("")) res+=" or ";
                res+=next;
            }
            if(!res.equals("")) res = "("+res+")";
            return res;
        }
    }
}
