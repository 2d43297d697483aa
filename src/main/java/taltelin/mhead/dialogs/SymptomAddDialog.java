/*
 * Opens a centered dialog for adding or editing a Symptom, reusing the tag-add layout with symptom
 * strings. The static init gates only new symptoms (id -1) through Money.checkSymptoms, then the
 * constructor builds and shows the dialog at once. The instance keeps the Symptom and the color
 * preview so setColor's callback can update both after the constructor returns. OK writes the name
 * back, saves and notifies; Delete confirms first. A color change is kept only in memory until OK
 * saves it.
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
import taltelin.mhead.classes.Symptom;
import taltelin.mhead.helpers.Utils;

public class SymptomAddDialog {
    private final Symptom symptom;
    private final Activity context;
    /**
     * Kept as a field so the ColorSelect callback in setColor can recolor the preview.
     */
    ImageView dtaColor;
    public interface Resultant{
        public void result();
    }
    /**
     * symptomId -1 opens a new symptom, and only that path is limited by the Money check.
     */
    public static void init(Activity activity, int symptomId, Resultant resultant){
        if (symptomId == -1){//new
            if (!Money.checkSymptoms(activity)) return;
        }
        new SymptomAddDialog(activity, symptomId, resultant);
    }
    public SymptomAddDialog(Activity activity, int symptomId, Resultant resultant){
        context = activity;
        // -1 builds an empty Symptom; any other id loads a stored one.
        symptom = (symptomId == -1)?new Symptom(context):new Symptom(context, symptomId);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_tag_add);
        ((TextView) dialog.findViewById(R.id.dtaTitle)).setText(activity.getString((symptom.name.equals(""))?R.string.sadTitle:R.string.dtaTitleEdit));
        final EditText symptomName = dialog.findViewById(R.id.dtaName);
        symptomName.setHint(R.string.sadNameHint);
        // Delete is shown only when symptom.id is not -1.
        dialog.findViewById(R.id.dtaDelete).setVisibility( (symptom.id == -1)?View.GONE:View.VISIBLE);
        dialog.findViewById(R.id.dtaDelete).setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.sadDelete)
                    .setPositiveButton(R.string.delete, (dialog1, id) -> {
                        symptom.delete();
                        dialog1.dismiss();
                        Utils.toast(context, context.getString(R.string.sadDeleted));
                        // This path needs a non-null resultant: unlike OK, it calls result()
                        // without a null check, and symptom.delete() has already run by then.
                        resultant.result();
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog12, id) -> dialog12.dismiss());
            AlertDialog dl = builder.create();
            dl.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
            dl.show();
        });
        // Only a non-empty stored name is copied in, so a new symptom shows the hint set above.
        if (!symptom.name.equals("")){
            symptomName.setText(symptom.name);
        }
        dtaColor = dialog.findViewById(R.id.dtaColor);
        dtaColor.getDrawable().setColorFilter(symptom.color, PorterDuff.Mode.SRC_ATOP);
        dialog.findViewById(R.id.dtaColor).setOnClickListener(v -> {
            setColor();
        });
        dialog.findViewById(R.id.dtaOk).setOnClickListener(v -> {
            symptom.name =  symptomName.getText().toString();
            // An empty name shows a toast and leaves the dialog open; nothing is saved.
            if (symptom.name.equals("")) {
                Utils.toast(context, context.getString(R.string.sadNameError));
                return;
            }
            // The id is tested before save(), so the added toast appears only for a symptom that
            // was new when the dialog opened.
            if (symptom.id == -1 ) Utils.toast(context, context.getString(R.string.sadAdded));
            symptom.save();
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
     * Opens ColorSelect seeded with the current color; the chosen color updates the symptom and
     * the preview, and is stored only when OK saves.
     */
    public void setColor(){
        ColorSelect.init(context, symptom.color, color -> {
            symptom.color = color;
            dtaColor.getDrawable().setColorFilter(symptom.color, PorterDuff.Mode.SRC_ATOP);
        });
    }
}
