/*
 * Opens an add-or-edit dialog for a Drug record: ID -1 creates a new Drug if Money.checkDrugs
 * allows it, and any other ID loads that record. The form is filled from the Drug, and the color
 * swatch opens ColorSelect, which writes the picked color straight into the in-memory Drug. Set
 * validates the name and dosage, copies every field back, saves, and fires the optional
 * DrugResult. Delete appears only for existing records and asks for confirmation before deleting
 * and firing the same callback.
 */
package taltelin.mhead.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

import taltelin.mhead.R;
import taltelin.mhead.classes.Drug;
import taltelin.mhead.classes.Money;
import taltelin.mhead.helpers.Utils;

public class DrugAdd {
    /**
     * Notified after a save or a delete, so the caller can refresh its data; it receives no
     * arguments.
     */
    public interface DrugResult {
        void resultant();
    }
    public static void init (final Activity activity, int drugID, DrugResult result){
        // The Money check guards only new drugs; editing an existing ID skips it. If the check
        // fails, nothing is shown.
        if (drugID == -1 && !Money.checkDrugs(activity)) return;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_drug_add);

        final Drug mDrug;
        if(drugID==-1){
            mDrug = new Drug(activity);
        }else{
            mDrug = new Drug(activity, drugID);
        }
        TextInputLayout drugName = dialog.findViewById(R.id.ddaNameL);
        EditText drugNameEdit = dialog.findViewById(R.id.ddaName);

        TextInputLayout dosage = dialog.findViewById(R.id.ddaDosaL);
        EditText dosageEdit = dialog.findViewById(R.id.ddaDosa);

        // Visibility and title are keyed on mDrug.id rather than drugID, so a loaded record whose
        // id is -1 is treated as new.
        dialog.findViewById(R.id.ddaDelete).setVisibility(mDrug.id==-1 ? View.GONE : View.VISIBLE);

        ((TextView)dialog.findViewById(R.id.ddaTitle)).setText(activity.getString(mDrug.id==-1 ?
                R.string.ddaTitle1 : R.string.ddaTitle2));
        // A dosage of zero or less leaves the field blank. A positive value is shown with one
        // decimal in Locale.US, so it always uses a dot (12.34 shows as "12.3") and parses back
        // below.
        if(mDrug.insulinnum>0) dosageEdit.setText(String.format(Locale.US, "%.1f", mDrug.insulinnum));

        drugNameEdit.setText(mDrug.name);

        Spinner drugUnit = dialog.findViewById(R.id.drugUnit);
        // unit and insulintype are stored as spinner positions and are read back with
        // getSelectedItemPosition on save, so the spinner entry order must match the stored
        // values.
        drugUnit.setSelection(mDrug.unit);

        Spinner drugType = dialog.findViewById(R.id.ddaType);
        drugType.setSelection(mDrug.insulintype);

        EditText drugComment = dialog.findViewById(R.id.ddaComment);
        drugComment.setText(mDrug.description);

        ((ImageView)dialog.findViewById(R.id.ddaColor)).getDrawable().setColorFilter(mDrug.color, PorterDuff.Mode.SRC_ATOP);

        dialog.findViewById(R.id.ddaColor).setOnClickListener(view -> {
            // The picked color is written to mDrug and the swatch is re-tinted at once. It is
            // persisted only if Set later saves; cancelling the main dialog drops it with the
            // local mDrug.
            ColorSelect.init(activity, mDrug.color, color -> {
                mDrug.color = color;
                ((ImageView)dialog.findViewById(R.id.ddaColor)).getDrawable().setColorFilter(mDrug.color, PorterDuff.Mode.SRC_ATOP);
            });
        });

        dialog.findViewById(R.id.ddaDelete).setOnClickListener(view -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.paDeleteTitle)
                    .setPositiveButton(R.string.delete, (dialog12, id) -> {
                        // The confirmation closes first, then the record is deleted and the caller
                        // notified, and only then is the edit dialog closed.
                        dialog12.dismiss();
                        Utils.toast(activity,activity.getString(R.string.paDeleted));
                        mDrug.delete();
                        if(result!=null)result.resultant();
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog1, id) -> dialog1.dismiss())
                    .setCancelable(true);
            final AlertDialog alert = builder.create();
            alert.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
            alert.show();
        });
        dialog.findViewById(R.id.ddaCancel).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.ddaSet).setOnClickListener(view -> {
            mDrug.name = drugNameEdit.getText().toString();
            // Only exactly empty text fails; a name of spaces passes. mDrug.name has already been
            // overwritten, but nothing is saved until every check passes.
            if(mDrug.name.equals("")){
                drugName.setError(activity.getString(R.string.ddaNameEmptyError));
                drugName.setErrorEnabled(true);
                drugNameEdit.requestFocus();
            }else{
                drugName.setErrorEnabled(false);
                // An exactly empty dosage is rejected here; one that is not a number, below.
                if(dosageEdit.getText().toString().equals("")){
                    dosage.setError(activity.getString(R.string.ddaDosaEmptyError));
                    dosage.setErrorEnabled(true);
                    dosageEdit.requestFocus();
                }else{
                    dosage.setErrorEnabled(false);
                    // Commas are replaced by dots so comma-decimal input such as "2,5" parses as
                    // 2.5. Text that is still not a number shows the dosage error, as empty text does.
                    try {
                        // Commas become dots, so "2,5" is stored as 2.5f.
                        mDrug.insulinnum =
                                Float.parseFloat(
                                        ((EditText) dialog.findViewById(R.id.ddaDosa)).getText().toString()
                                                .replace(",","."));
                    } catch (NumberFormatException e) {
                        dosage.setError(activity.getString(R.string.ddaDosaEmptyError));
                        dosage.setErrorEnabled(true);
                        dosageEdit.requestFocus();
                        // Returning keeps the dialog open and leaves type, unit and description
                        // unchanged on mDrug.
                        return;
                    }
                    mDrug.insulintype = drugType.getSelectedItemPosition();
                    mDrug.unit = drugUnit.getSelectedItemPosition();
                    mDrug.description = ((EditText) dialog.findViewById(R.id.ddaComment)).getText().toString();
                    // Saving comes before the callback, so the listener sees the stored data.
                    mDrug.save();

                    if(result!=null)result.resultant();

                    // The toast text is chosen from mDrug.id as it stands after save().
                    Utils.toast(activity,
                            activity.getString(mDrug.id==-1 ? R.string.ddaSetAdd : R.string.ddaSetEdit));
                    dialog.dismiss();
                }
            }

        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);

        // show() returns at once; all further work happens in the click listeners above.
        dialog.show();
    }
}
