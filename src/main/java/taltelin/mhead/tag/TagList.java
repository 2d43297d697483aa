/*
 * Shows a record's tags as a row of colored chips, each with a remove icon, followed by one chip
 * that opens a dialog to add tags. The selected ids live in tagList, and allTags maps every tag id
 * in the ttag table to its name and color. Both constructors fill these fields in a runnable
 * posted to the row layout, so the other methods depend on that runnable having run. Every change
 * to the list redraws the whole row through fillLL. getTagsToSave returns the ids in the
 * space-separated form that getTagsSql matches with LIKE patterns.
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
import taltelin.mhead.dialogs.TagAddDialog;
import taltelin.mhead.helpers.RowLayout;
import taltelin.mhead.helpers.Utils;

public class TagList {
    private final Activity context;
    private RowLayout tagsLL;
    ArrayList<Integer> tagList = null;
    HashMap<Integer, TagItem> allTags = null;

    /**
     * Parses the id string and loads the table inside the posted runnable, so until it runs both
     * tagList and allTags are null.
     */
    public TagList(Activity context, RowLayout tagsLL, String tagList) {
        this.context = context;
        this.tagsLL = tagsLL;
        this.tagsLL.post(() -> {
            allTags = getAllTagsList(context);
            this.tagList = Utils.getListFromString(tagList);
            fillLL();
        });
    }

    /**
     * The list is kept by reference, not copied, so removals and dialog results change the
     * caller's list in place.
     */
    public TagList(Activity context, RowLayout tagsLL, ArrayList<Integer> tagList) {
        this.context = context;
        this.tagsLL = tagsLL;
        this.tagList = tagList;
        this.tagsLL.post(() -> {
            allTags = getAllTagsList(context);
            fillLL();
        });
    }

    /**
     * Chips follow the order of tagList rather than the table order. Ids that are no longer in
     * allTags, such as deleted tags, are skipped but stay in the list.
     */
    public void fillLL() {
        tagsLL.removeAllViews();
        if (tagList.size() > 0)
            for (Integer i : tagList) {
                if (allTags.containsKey(i))
                    addToLL(allTags.get(i).id, allTags.get(i).name, allTags.get(i).color);
            }
        // Id -1 marks the add chip, which is always drawn last, even when no tags are selected.
        addToLL(-1, context.getString(R.string.addTag), ContextCompat.getColor(context, R.color.bg));
    }

    /**
     * The chip's background comes from a shared resource and is then tinted, and the drawable type
     * decides how the color is set.
     */
    public void addToLL(int id, String name, int color) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setBackgroundResource(R.drawable.shape_corners);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = ll.getBackground();
        if (drawable instanceof ShapeDrawable)
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        else if (drawable instanceof GradientDrawable)
            ((GradientDrawable) drawable).setColor(color);
        else if (drawable instanceof ColorDrawable)
            ((ColorDrawable) drawable).setColor(color);
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setText(name);
        tv.setTextColor(ContextCompat.getColor(context, R.color.textTitle));
        tv.setPadding(8, 5, 8, 5);
        ImageView im = new ImageView(context);
        im.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Real tags show their text followed by a cancel icon, and only the icon removes the tag.
        // The add chip puts its icon first and makes the whole chip clickable.
        if (id != -1) {
            im.setImageResource(R.drawable.ic_action_cancel);
            im.setOnClickListener(v -> {
                // The cast makes this remove the value id, not the element at index id.
                tagList.remove((Integer) id);
                fillLL();
            });
            ll.addView(tv);
            ll.addView(im);
        } else {
            im.setImageResource(R.drawable.ic_action_tag);
            ll.setOnClickListener(v -> addTagRequest());
            ll.addView(im);
            ll.addView(tv);
        }
        tagsLL.addView(ll);
    }

    /**
     * If no tags exist yet, the dialog to create one opens instead, and the table is reloaded once
     * it finishes.
     */
    public void addTagRequest() {
        if (allTags.size() == 0) {
            TagAddDialog.init(context, -1, () -> {
                allTags = getAllTagsList(context);
                fillLL();
            });
        } else {
            // On OK, allTags is reloaded because a long press in the select dialog can edit tags.
            // clear and addAll keep the same list object, so a list passed in from outside stays
            // in sync.
            TagSelectDialog.init(context, getTagsToSave(), result -> {
                allTags = getAllTagsList(context);
                tagList.clear();
                tagList.addAll(Utils.getListFromString(result));
                fillLL();
            });
        }
    }

    /**
     * For example, ids 3 and 12 give "3 12".
     */
    public String getTagsToSave() {
        return Utils.getStringFromList(tagList, " ");
    }

    /**
     * Opens and closes its own helper and database on each call. A HashMap does not keep the
     * morder order, which is harmless here because fillLL iterates tagList.
     */
    public static HashMap<Integer, TagItem> getAllTagsList(Context context) {
        HashMap<Integer, TagItem> result = new HashMap<>();
        PDBHelper dbh = new PDBHelper(context);
        SQLiteDatabase db = dbh.getReadableDatabase();
        Cursor c = db.rawQuery("select * from ttag order by morder", null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
               result.put(c.getInt(c.getColumnIndex("_id")),
                       new TagItem(
                       c.getInt(c.getColumnIndex("_id")),
                       c.getString(c.getColumnIndex("name")),
                       c.getInt(c.getColumnIndex("color")), 0));
                c.moveToNext();
            }

        }
        if (c != null)
            c.close();
        db.close();
        dbh.close();
        return result;
    }

    /**
     * Returns an empty string when no filter tags are configured. Otherwise it returns a
     * parenthesised OR condition for the tags column, with no leading WHERE or AND.
     */
    public static String getTagsSql(Context context) {
        String sql = "";
        ArrayList<Integer> tags = Utils.getListFromString(Configurationz.getFilterTags(context));
        if (tags == null || tags.size() == 0) return sql;
        String allTags = "";
        for (Integer j : tags) {
            // The four patterns match id j as the first, last, middle or only token of a
            // space-separated list. With j=5, "15 25" matches none of them, but "4 5" matches '%
            // 5'.
            String newTag = "tags like '" + j + " %' or tags like '% "+j+"' or tags like '% "+j+" %' or tags like '" + j + "'";
            if (allTags.equals("")) allTags += newTag;
            else allTags += " or " + newTag;
        }
        // Parentheses keep the OR chain together when the caller joins it to other conditions.
        if (!allTags.equals("")) sql += "(" + allTags + ")";
        return sql;
    }
}
