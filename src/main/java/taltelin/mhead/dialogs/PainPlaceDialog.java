/*
 * Opens an add-or-edit dialog for a PainPlace, whose only editable field is its name. ppID -1
 * creates a new one if Money.checkPPlace allows it, and any other ID loads that record. Set
 * rejects an empty name with a toast and otherwise saves. Delete appears only for existing records
 * and asks for confirmation. Both paths call the optional PPResultant before closing.
 */
package taltelin.mhead.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import taltelin.mhead.R;
import taltelin.mhead.classes.Money;
import taltelin.mhead.classes.PainPlace;
import taltelin.mhead.helpers.Utils;

public class PainPlaceDialog {
    /**
     * Notified after a save or a delete, so the caller can refresh its data; it receives no
     * arguments.
     */
    public interface PPResultant {
        void result();
    }
    public static void init (final Activity activity, int ppID, PPResultant result){
        // The Money check guards only new entries; editing skips it, and a failed check shows
        // nothing.
        if (ppID == -1 && !Money.checkPPlace(activity)) return;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_pain_place);

        // The variable is not declared final but is assigned once, so the click lambdas below may
        // capture it.
        PainPlace mPainPlace;
        if(ppID==-1){
            mPainPlace = new PainPlace(activity);
        }else{
            mPainPlace = new PainPlace(activity, ppID);
        }
        ((EditText)dialog.findViewById(R.id.dppName)).setText(mPainPlace.name);
        dialog.findViewById(R.id.dppCancel).setOnClickListener(v -> dialog.dismiss());
        // Visibility is keyed on mPainPlace.id, not ppID, so a loaded entry whose id is -1 is
        // treated as new.
        dialog.findViewById(R.id.dppDelete).setVisibility(mPainPlace.id==-1 ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.dppDelete).setOnClickListener(v -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.paDeleteTitle)
                    .setPositiveButton(R.string.delete, (dialog1, id) -> {
                        // The confirmation closes first, then the entry is deleted and the caller
                        // notified, and only then does the edit dialog close.
                        dialog1.dismiss();
                        Utils.toast(activity,activity.getString(R.string.paDeleted));
                        mPainPlace.delete();
                        if (result != null) {
                            result.result();
                        }
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog12, id) -> dialog12.dismiss())
                    .setCancelable(true);
            final AlertDialog alert = builder.create();
            alert.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
            alert.show();
        });
        dialog.findViewById(R.id.dppSet).setOnClickListener(v -> {
            // The name is copied before the check. Only exactly empty text is rejected, and on
            // rejection nothing is saved and the dialog stays open.
            mPainPlace.name = ((EditText)dialog.findViewById(R.id.dppName)).getText().toString();
            if(mPainPlace.name.equals("")){
                Utils.toast(activity,activity.getString(R.string.dptToastName));
            }else{
                // Saving comes before the callback so the listener sees the stored name.
                mPainPlace.save();
                if(result!=null)result.result();

                dialog.dismiss();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }
}
