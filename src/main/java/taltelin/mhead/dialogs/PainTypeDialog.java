/*
 * Shows a bottom sheet for creating a PainType (ptid -1) or editing an existing one (any other
 * id). The name, description and color views are filled from one PainType object that all
 * listeners share. The color chip opens ColorSelect and changes pt.color in memory. Set copies the
 * text fields back, saves, calls the resultant and closes the sheet. Delete asks for confirmation
 * before pt.delete().
 */
package taltelin.mhead.dialogs;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import taltelin.mhead.R;
import taltelin.mhead.classes.Money;
import taltelin.mhead.classes.PainType;
import taltelin.mhead.helpers.Utils;

public class PainTypeDialog {
    /**
     * Callback fired only after a save or a confirmed delete; cancelling or dismissing the sheet
     * does not call it.
     */
    public interface PTResultant{
        public void result();
    }
    public static void init(Activity activity, int ptid, PTResultant resultant){
        if (ptid == -1){//new
            // Only the create path is gated by Money.checkPtype; when it returns false no sheet
            // opens and the resultant is never called.
            if (!Money.checkPtype(activity)) return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pain_type, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheet);
        // pt is final so every lambda below reads and writes the same object; a new color stays in
        // memory until Set calls save().
        final PainType pt = (ptid == -1)? new PainType(activity): new PainType(activity, ptid);
        ((EditText)view.findViewById(R.id.dptName)).setText(pt.name);
        ((EditText)view.findViewById(R.id.dptDescr)).setText(pt.description);
        ((ImageView)view.findViewById(R.id.dptColor)).getDrawable().setColorFilter(pt.color, PorterDuff.Mode.SRC_ATOP);
        view.findViewById(R.id.dptColor).setOnClickListener(v -> {
            ColorSelect.init(activity, pt.color, color -> {
                pt.color = color;
                ((ImageView)view.findViewById(R.id.dptColor)).getDrawable().setColorFilter(pt.color, PorterDuff.Mode.SRC_ATOP);
            });
        });
        view.findViewById(R.id.dptCancel).setOnClickListener(v -> dialog.dismiss());
        // Visibility follows the loaded object's id, not ptid, so Delete shows only for a pain
        // type whose id is not -1.
        view.findViewById(R.id.dptDelete).setVisibility( (pt.id == -1)?View.GONE:View.VISIBLE);
        view.findViewById(R.id.dptDelete).setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.paDeleteTitle)
                    .setPositiveButton(R.string.delete, (dialog1, id) -> {
                        dialog1.dismiss();
                        Utils.toast(activity, activity.getString(R.string.paDeleted));
                        // The row is deleted before the callback runs, so a listener that reloads
                        // will no longer see it; the outer sheet is closed last.
                        pt.delete();
                        if (resultant != null) resultant.result();
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog12, id) -> dialog12.dismiss())
                    .setCancelable(true);
            AlertDialog dl = builder.create();
            dl.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
            dl.show();
        });
        view.findViewById(R.id.dptSet).setOnClickListener(v -> {
            pt.name = ((EditText)view.findViewById(R.id.dptName)).getText().toString();
            // An empty name shows a toast and keeps the sheet open with nothing saved; a name of
            // only spaces still passes.
            if (pt.name.equals("")){
                Utils.toast(activity, activity.getString(R.string.dptToastName));
                return;
            }
            pt.description = ((EditText)view.findViewById(R.id.dptDescr)).getText().toString();
            pt.save();
            if (resultant != null) resultant.result();
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
