/*
 * Opens a centered dialog for adding or editing a Tag on the shared tag-add layout. The static
 * init checks Money.checkTags only for a new tag (id -1), then the constructor builds and shows
 * the dialog. The Tag and the color preview are kept as fields so setColor's callback can update
 * both later. OK stores the typed name, saves and notifies the resultant; Delete confirms first. A
 * color change stays in memory until OK saves it.
 */
package taltelin.mhead.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import taltelin.mhead.R;
import taltelin.mhead.classes.Money;
import taltelin.mhead.classes.Tag;
import taltelin.mhead.helpers.Utils;

public class TagAddDialog {
    private final Tag tag;
    private final Activity context;
    /**
     * A field so setColor can recolor the preview from the ColorSelect callback.
     */
    ImageView dtaColor;
    public interface Resultant{
        public void result();
    }
    public static void init(Activity activity, int tagId, Resultant resultant){
        if (tagId == -1){//new
            if (!Money.checkTags(activity)) return;
        }
        new TagAddDialog(activity, tagId, resultant);
    }
    public TagAddDialog(Activity activity, int tagId, Resultant resultant){
        context = activity;
        // -1 builds an empty Tag; any other id loads an existing one.
        tag = (tagId == -1)?new Tag(context):new Tag(context, tagId);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_tag_add);
        ((TextView) dialog.findViewById(R.id.dtaTitle)).setText(activity.getString((tag.name.equals(""))?R.string.dtaTitle:R.string.dtaTitleEdit));
        final EditText tagName = dialog.findViewById(R.id.dtaName);
        tagName.setHint(R.string.dtaName);
        // Delete appears only when tag.tag_id is not -1.
        dialog.findViewById(R.id.dtaDelete).setVisibility( (tag.tag_id == -1)?View.GONE:View.VISIBLE);
        dialog.findViewById(R.id.dtaDelete).setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.deletetag)
                    .setPositiveButton(R.string.delete, (dialog1, id) -> {
                        tag.delete();
                        dialog1.dismiss();
                        // Here both dialogs close before the toast and the callback; the callback
                        // is made without a null check, so this path needs a non-null resultant.
                        dialog.dismiss();
                        Utils.toast(context, context.getString(R.string.tagDeleted));
                        resultant.result();
                    })
                    .setNegativeButton(R.string.cancel, (dialog12, id) -> dialog12.dismiss());
            AlertDialog dl = builder.create();
            dl.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
            dl.show();
        });
        // An empty stored name is not copied, so a new tag shows the hint.
        if (!tag.name.equals("")){
            tagName.setText(tag.name);
        }
        dtaColor = dialog.findViewById(R.id.dtaColor);
        dtaColor.getDrawable().setColorFilter(tag.color, PorterDuff.Mode.SRC_ATOP);
        dialog.findViewById(R.id.dtaColor).setOnClickListener(v -> {
            setColor();
        });
        dialog.findViewById(R.id.dtaOk).setOnClickListener(v -> {
            tag.name =  tagName.getText().toString();
            // An empty name shows a toast and keeps the dialog open without saving.
            if (tag.name.equals("")) {
                Utils.toast(context, context.getString(R.string.toastTagName));
                return;
            }
            // The id is checked before save(), so the added toast shows only for a tag that was
            // new when opened.
            if (tag.tag_id == -1 ) Utils.toast(context, context.getString(R.string.toastTagAdded));
            tag.save();
            if (resultant != null) resultant.result();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dtaCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        // Width comes from Utils.getDialogWidth; height wraps the content.
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    /**
     * Seeds ColorSelect with the current color; the picked color is applied to the tag and the
     * preview, and is persisted only by OK.
     */
    public void setColor(){
        ColorSelect.init(context, tag.color, color -> {
            tag.color = color;
            dtaColor.getDrawable().setColorFilter(tag.color, PorterDuff.Mode.SRC_ATOP);
        });
    }
}
