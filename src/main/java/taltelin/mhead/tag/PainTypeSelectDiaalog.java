/*
 * Shows a dialog listing pain types that are not excluded and hands the tapped one to a callback.
 * Construction builds, fills and shows the dialog at once, and init opens it without keeping a
 * reference. fillList reads tpaintype minus the excluded ids, including each type's stored colour,
 * and draws one row per type tinted with that colour. A tap reports the type through
 * PTResultantTag and closes the dialog. A long press opens PainTypeDialog for that type and
 * refills the list when the editor finishes.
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

import java.util.HashMap;
import java.util.Map;

import taltelin.mhead.R;
import taltelin.mhead.classes.PainType;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.PainTypeDialog;
import taltelin.mhead.helpers.RowLayout;
import taltelin.mhead.helpers.Utils;

public class PainTypeSelectDiaalog {

    private final Activity context;
    private final PTResultantTag resultantTag;
    /**
     * Space-separated ids to leave out, reused by every refill so an edit does not bring excluded
     * types back.
     */
    private String exceptTags;

    /**
     * Keyed by _id; after drawing, only its size is read, to toggle the empty-state text.
     */
    HashMap<Integer, PainType> tagHashMap = null;

    Dialog dialog;

    RowLayout rowLayout;

    /**
     * Receives the picked pain type before the dialog is dismissed.
     */
    interface PTResultantTag {
        void result(PainType tag);
    }

    public static void init(Activity context, String exceptTags, PTResultantTag resultantTag) {
        new PainTypeSelectDiaalog(context, exceptTags, resultantTag);
    }

    public PainTypeSelectDiaalog(Activity context, String exceptTags, PTResultantTag resultantTag) {
        this.context = context;
        this.exceptTags = exceptTags;
        this.resultantTag = resultantTag;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_select_tags_single);
        TextView title = dialog.findViewById(R.id.dstTitle);
        title.setText(R.string.ptdTitle);
        ((TextView) dialog.findViewById(R.id.dstND)).setText(R.string.ptdND);
        // rowLayout has to be looked up before fillList, which adds the rows to it.
        rowLayout = dialog.findViewById(R.id.dstLL);
        fillList();
        dialog.findViewById(R.id.dstCancel).setOnClickListener(view -> dialog.dismiss());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.getWindow().setLayout(Utils.getDialogWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void fillList() {
        tagHashMap = getAllPainTypes(exceptTags);
        rowLayout.removeAllViews();

        // Row order follows HashMap iteration, not the order of the query.
        for (Map.Entry<Integer, PainType> entry : tagHashMap.entrySet()) {
            addToLL(entry.getValue());
        }
        // The empty-state text is visible only when no type remains after exclusion.
        dialog.findViewById(R.id.dstND).setVisibility(tagHashMap.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void addToLL(PainType tag) {
        LinearLayout oneRow = new LinearLayout(context);
        oneRow.setOrientation(LinearLayout.HORIZONTAL);
        oneRow.setBackgroundResource(R.drawable.shape_corners);
        oneRow.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = oneRow.getBackground();
        // Each row is tinted with the colour read from tpaintype, so rows differ from one another;
        // a drawable of any other kind keeps its resource colour.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(tag.color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(tag.color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(tag.color);
        }

        TextView tagItem = new TextView(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagItem.setLayoutParams(ll);
        tagItem.setText(tag.name);
        tagItem.setTextColor(Color.BLACK);
        tagItem.setPadding(10, 5, 10, 5);

        oneRow.addView(tagItem);

        oneRow.setOnClickListener(view -> {
            resultantTag.result(tag);
            dialog.dismiss();
        });

        // Opens the type editor for this row and refills the list when it reports back; returning
        // true keeps the tap listener from also firing.
        oneRow.setOnLongClickListener(view -> {
            PainTypeDialog.init(context, tag.id, () -> fillList());
            return true;
        });
        rowLayout.addView(oneRow);
    }

    public HashMap<Integer, PainType> getAllPainTypes(String exceptTags) {
        String exceptTagsSQL = "";
        if (exceptTags != null) {
            if (!exceptTags.equals("")) {
                // For exceptTags "3 7" this builds " where  _id not in(3, 7) "; null or "" reads
                // every type.
                exceptTagsSQL = " where  _id not in(" + Utils.getStringFromList(Utils.getListFromString(exceptTags), ", ") + ") ";
            }
        }
        HashMap<Integer, PainType> result = new HashMap<>();
        PDBHelper dbHelper = new PDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from tpaintype " + exceptTagsSQL + " ", null);
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // The color column is read here and stored on each PainType, and addToLL uses
                    // it as the row tint.
                    result.put(c.getInt(c.getColumnIndex("_id")), new PainType(c.getInt(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), c.getInt(c.getColumnIndex("color"))));
                    c.moveToNext();
                }
            }
        // All three handles are closed before the map is returned.
        if (c != null) c.close();
        db.close();
        dbHelper.close();
        return result;
    }

}
