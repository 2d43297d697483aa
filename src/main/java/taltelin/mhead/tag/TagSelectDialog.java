/*
 * Builds a dialog that splits items into a selected chip area (rowLayoutS) and an available area
 * (rowLayout). A tap moves an item between the two, and OK passes the selected ids back as a
 * space-separated string. Cancel dismisses without calling back. A FillData strategy supplies the
 * items and the long-press edit action: init uses tags, and initSymptom uses the tsymptom table
 * with its own label texts. setActions must come before show, because show calls updateAllTags,
 * which reads fillData. The edit dialogs call updateAllTags when they finish, so edits reload the
 * items and redraw both areas.
 */
package taltelin.mhead.tag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import taltelin.mhead.R;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.SymptomAddDialog;
import taltelin.mhead.dialogs.TagAddDialog;
import taltelin.mhead.helpers.RowLayout;
import taltelin.mhead.helpers.Utils;

public class TagSelectDialog {
    private final Activity context;
    Dialog dialog;
    RowLayout rowLayout, rowLayoutS;
    private FillData fillData;
    HashMap<Integer, TagItem> tagHashMap = null;
    /**
     * Holds the ids parsed from the incoming string. Ids with no matching item get no chip but are
     * still returned on OK.
     */
    ArrayList<Integer> selectedTags;


    /**
     * Same flow as init, but the labels are replaced before show and items come from the symptom
     * table.
     */
    public static void initSymptom(final Activity context, String selectedTags, ResultantTag resultantTag) {
        TagSelectDialog td = new TagSelectDialog(context, selectedTags, resultantTag);
        td.setText(context.getString(R.string.initSymptom1), context.getString(R.string.initSymptom2), context.getString(R.string.initSymptom3),
                context.getString(R.string.initSymptom4), context.getString(R.string.initSymptom5),
                context.getString(R.string.initSymptom6), context.getString(R.string.initSymptom7));
        td.setActions(new FillData() {
            @Override
            public HashMap<Integer, TagItem> getTagItems(Context context) {
                HashMap<Integer, TagItem> result = new HashMap<>();
                PDBHelper dbh = new PDBHelper(context);
                SQLiteDatabase db = dbh.getReadableDatabase();
                // Unlike the tag query this one has no ordering, and a HashMap would not keep one
                // anyway.
                Cursor c = db.rawQuery("select * from tsymptom ", null);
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

            @Override
            public void EditTagItem(int id) {
                // The method reference lets the symptom edit dialog reload and redraw this dialog
                // after saving.
                SymptomAddDialog.init(context, id, td::updateAllTags);
            }
        });
        td.show();
    }


    /**
     * Uses the default labels from the layout and lists tags in morder order.
     */
    public static void init(final Activity context, String selectedTags, ResultantTag resultantTag) {
        TagSelectDialog td = new TagSelectDialog(context, selectedTags, resultantTag);
        td.setActions(new FillData() {
            @Override
            public HashMap<Integer, TagItem> getTagItems(Context context) {
                return getAllTags(context);
            }

            @Override
            public void EditTagItem(int id) {
                // Reloads through updateAllTags after the tag editor finishes, so renamed or
                // recolored tags show at once.
                TagAddDialog.init(context, id, td::updateAllTags);
            }
        });
        td.show();
    }


    /**
     * Reads the same rows as TagList.getAllTagsList, keyed by _id in morder order.
     */
    public static HashMap<Integer, TagItem> getAllTags(Context context) {
        // LinkedHashMap keeps insertion order, so fillList draws chips in the order the query
        // returns them.
        HashMap<Integer, TagItem> result = new LinkedHashMap<>();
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
     * Receives the selected ids joined by single spaces, for example "3 12", or an empty list's
     * string when nothing is selected.
     */
    public interface ResultantTag {
        void result(String tags);
    }




    /**
     * Only wires up views and buttons; items are not loaded until show.
     */
    public TagSelectDialog(Activity ctx, String selectedTags, ResultantTag resultantTag) {
        this.context = ctx;
        dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.dialog_select_tags);
        rowLayout = dialog.findViewById(R.id.dstLL);
        rowLayoutS = dialog.findViewById(R.id.dstSelected);
        this.selectedTags = Utils.getListFromString(selectedTags);
        dialog.findViewById(R.id.dstCancel).setOnClickListener(v -> dialog.dismiss());
        // The result is built from the current selection at the moment OK is pressed, so it
        // includes every add and remove made while the dialog was open.
        dialog.findViewById(R.id.dstOk).setOnClickListener(v -> {
            resultantTag.result(Utils.getStringFromList(this.selectedTags, " "));
            dialog.dismiss();
        });
        // The width comes from Utils, and the height wraps the content.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.getWindow().setLayout(Utils.getDialogWidth(ctx), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Loads the items before showing, so the first frame already has its chips.
     */
    public void show() {
        updateAllTags();
        dialog.show();
    }

    /**
     * Each argument replaces the text of one label.
     */
    public void setText(String title, String selected, String selTT, String allT, String nd, String lt, String all) {
        ((TextView) dialog.findViewById(R.id.dstTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.dstSelectedtags)).setText(selected);
        ((TextView) dialog.findViewById(R.id.dstSelectedT)).setText(selTT);
        ((TextView) dialog.findViewById(R.id.dstAll)).setText(allT);
        ((TextView) dialog.findViewById(R.id.dstLLT)).setText(lt);
        ((TextView) dialog.findViewById(R.id.dstND)).setText(nd);
    }

    public void setActions(FillData fillData) {
        this.fillData = fillData;
    }

    /**
     * Called on show and after every edit. With no items at all, both areas and their headings are
     * hidden and only the dstND message shows.
     */
    void updateAllTags() {
        tagHashMap = fillData.getTagItems(context);
        if (tagHashMap.size() == 0) {
            rowLayout.setVisibility(View.GONE);
            rowLayoutS.setVisibility(View.GONE);
            dialog.findViewById(R.id.dstND).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dstDivider).setVisibility(View.GONE);
            dialog.findViewById(R.id.dstSelectedT).setVisibility(View.GONE);
            dialog.findViewById(R.id.dstSelectedtags).setVisibility(View.GONE);
            dialog.findViewById(R.id.dstAll).setVisibility(View.GONE);
            dialog.findViewById(R.id.dstLLT).setVisibility(View.GONE);
        } else {
            rowLayout.setVisibility(View.VISIBLE);
            rowLayoutS.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dstND).setVisibility(View.GONE);
            dialog.findViewById(R.id.dstDivider).setVisibility(View.VISIBLE);
            // fillSelected and fillList then set the visibility of their own areas and headings.
            fillSelected();
            fillList();
        }
    }


    public void fillList() {
        rowLayout.removeAllViews();
        for (Map.Entry<Integer, TagItem> entry : tagHashMap.entrySet()) {
            int key = entry.getKey();
            if (!selectedTags.contains(key))
                addToLL1(entry.getValue());
        }
        // Everything counts as selected when no item was left for this area, so selected ids that
        // no longer exist in the table do not matter.
        if (rowLayout.getChildCount() == 0) {
            rowLayout.setVisibility(View.GONE);
            dialog.findViewById(R.id.dstLLT).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dstAll).setVisibility(View.GONE);
        } else {
            rowLayout.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dstAll).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dstLLT).setVisibility(View.GONE);
        }

    }

    /**
     * Visibility follows the size of selectedTags, not the number of chips drawn.
     */
    public void fillSelected() {
        rowLayoutS.removeAllViews();
        for (Integer t : selectedTags) {
            if (tagHashMap.containsKey(t))
                addToLL2(tagHashMap.get(t));
        }
        if (selectedTags.size() == 0) {
            dialog.findViewById(R.id.dstSelectedtags).setVisibility(View.GONE);
            rowLayoutS.setVisibility(View.GONE);
            dialog.findViewById(R.id.dstSelectedT).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.dstSelectedtags).setVisibility(View.VISIBLE);
            rowLayoutS.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dstSelectedT).setVisibility(View.GONE);
        }
    }

    /**
     * Both areas are rebuilt from scratch, so the chip leaves the available area and appears in
     * the selected area.
     */
    void selectedAdd(int id) {
        selectedTags.add(id);
        fillList();
        fillSelected();
    }

    void selectedRemove(int id) {
        // Casting to Integer removes the first occurrence of the value rather than an index.
        selectedTags.remove((Integer) id);
        fillList();
        fillSelected();
    }

    public void addToLL1(TagItem tagItem) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setBackgroundResource(R.drawable.shape_corners);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = ll.getBackground();
        if (drawable instanceof ShapeDrawable)
            ((ShapeDrawable) drawable).getPaint().setColor(tagItem.color);
        else if (drawable instanceof GradientDrawable)
            ((GradientDrawable) drawable).setColor(tagItem.color);
        else if (drawable instanceof ColorDrawable)
            ((ColorDrawable) drawable).setColor(tagItem.color);
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setText(tagItem.name);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(10, 5, 10, 5);
        ll.addView(tv);
        // The contains check keeps a second tap from adding a duplicate id.
        ll.setOnClickListener(v -> {
            if (!this.selectedTags.contains(tagItem.id))
                selectedAdd(tagItem.id);
        });
        // Returning true consumes the long press so no click follows it.
        ll.setOnLongClickListener(v -> {
            if (fillData != null)
                fillData.EditTagItem(tagItem.id);
            return true;
        });
        rowLayout.addView(ll);
    }

    public void addToLL2(TagItem tagItem) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setBackgroundResource(R.drawable.shape_corners);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = ll.getBackground();
        if (drawable instanceof ShapeDrawable)
            ((ShapeDrawable) drawable).getPaint().setColor(tagItem.color);
        else if (drawable instanceof GradientDrawable)
            ((GradientDrawable) drawable).setColor(tagItem.color);
        else if (drawable instanceof ColorDrawable)
            ((ColorDrawable) drawable).setColor(tagItem.color);
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setText(tagItem.name);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(10, 5, 10, 5);
        ll.addView(tv);
        // Tapping a selected chip returns it to the available area on the next redraw.
        ll.setOnClickListener(v -> {
            if (selectedTags.contains(tagItem.id)) {
                selectedRemove(tagItem.id);
            }
        });
        ll.setOnLongClickListener(v -> {
            if (fillData != null)
                fillData.EditTagItem(tagItem.id);
            return true;
        });
        rowLayoutS.addView(ll);
    }


    /**
     * getTagItems must return a non-null map, because updateAllTags reads its size. EditTagItem
     * receives the tapped item's id.
     */
    public interface FillData {
        HashMap<Integer, TagItem> getTagItems(Context context);
        void EditTagItem(int id);
    }
}
