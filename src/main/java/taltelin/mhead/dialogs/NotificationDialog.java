/*
 * Opens an add-or-edit dialog for a NotificationClass reminder: nid -1 creates one if
 * Money.checkNotif allows it, and any other ID loads that record. Each widget edits nClass in
 * place. The repeat-type radios set 1 or 2, and the day-of-week row is shown only for 2. Seven
 * toggle rows map to dof indexes 0–6, and a 24-hour time picker writes hour and minute into
 * nClass.time. Set needs a non-empty name and, for repeat type 2, a passing checkDof before it
 * saves. Delete asks for confirmation. Both save and delete fire the optional NotifResult.
 */
package taltelin.mhead.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import taltelin.mhead.R;
import taltelin.mhead.classes.Money;
import taltelin.mhead.classes.NotificationClass;
import taltelin.mhead.helpers.Utils;

public class NotificationDialog {

    /**
     * Notified after a save or a delete, so the caller can refresh its data; it receives no
     * arguments.
     */
    public interface NotifResult {
        void resultant();
    }
    public static void init (final Activity activity, int nid, NotifResult result){
        // The Money check guards only new reminders; editing skips it, and a failed check shows
        // nothing.
        if (nid == -1 && !Money.checkNotif(activity)) return;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_notif);
        final NotificationClass nClass;
        if(nid==-1){
            nClass = new NotificationClass(activity);
        }else{
            nClass = new NotificationClass(activity, nid);
        }
        ((TextView)dialog.findViewById(R.id.dnTitle)).setText(activity.getString(
                nClass.nid==-1? R.string.dntitle1 : R.string.dntitle2
        ));
        ((EditText)dialog.findViewById(R.id.dnName)).setText(nClass.name);
        ((TextView)dialog.findViewById(R.id.dnTime)).setText(Utils.getDateLine(nClass.time, "t"));
        ((RadioButton)dialog.findViewById(R.id.dnT1)).setChecked(nClass.repeatType==1);
        ((RadioButton)dialog.findViewById(R.id.dnT2)).setChecked(nClass.repeatType==2);
        // If repeatType is neither 1 nor 2, both radios start unchecked and the day row stays
        // hidden.
        dialog.findViewById(R.id.dnT2LL).setVisibility(nClass.repeatType==2 ? View.VISIBLE : View.GONE);

        dialog.findViewById(R.id.dnT1).setOnClickListener(v -> {
            nClass.repeatType = 1;
            // Visibility is recomputed from the field just set, so the day row hides when type 1
            // is picked.
            dialog.findViewById(R.id.dnT2LL).setVisibility(nClass.repeatType==2 ? View.VISIBLE : View.GONE);
        });
        dialog.findViewById(R.id.dnT2).setOnClickListener(v -> {
            nClass.repeatType = 2;
            dialog.findViewById(R.id.dnT2LL).setVisibility(nClass.repeatType==2 ? View.VISIBLE : View.GONE);
        });

        LinearLayout lldof1 = dialog.findViewById(R.id.lldof1);
        // Each row's selected state mirrors one dof entry. A tap flips the view first and then
        // copies the view's state into the list, so the two stay equal. lldof1 maps to index 0 and
        // lldof7 to index 6.
        lldof1.setSelected(nClass.dof.get(0));
        lldof1.setOnClickListener(v -> {
            lldof1.setSelected(!lldof1.isSelected());
            nClass.dof.set(0, lldof1.isSelected());
        });
        LinearLayout lldof2 = dialog.findViewById(R.id.lldof2);
        lldof2.setSelected(nClass.dof.get(1));
        lldof2.setOnClickListener(v -> {
            lldof2.setSelected(!lldof2.isSelected());
            nClass.dof.set(1, lldof2.isSelected());
        });
        LinearLayout lldof3 = dialog.findViewById(R.id.lldof3);
        lldof3.setSelected(nClass.dof.get(2));
        lldof3.setOnClickListener(v -> {
            lldof3.setSelected(!lldof3.isSelected());
            nClass.dof.set(2, lldof3.isSelected());
        });
        LinearLayout lldof4 = dialog.findViewById(R.id.lldof4);
        lldof4.setSelected(nClass.dof.get(3));
        lldof4.setOnClickListener(v -> {
            lldof4.setSelected(!lldof4.isSelected());
            nClass.dof.set(3, lldof4.isSelected());
        });
        LinearLayout lldof5 = dialog.findViewById(R.id.lldof5);
        lldof5.setSelected(nClass.dof.get(4));
        lldof5.setOnClickListener(v -> {
            lldof5.setSelected(!lldof5.isSelected());
            nClass.dof.set(4, lldof5.isSelected());
        });
        LinearLayout lldof6 = dialog.findViewById(R.id.lldof6);
        lldof6.setSelected(nClass.dof.get(5));
        lldof6.setOnClickListener(v -> {
            lldof6.setSelected(!lldof6.isSelected());
            nClass.dof.set(5, lldof6.isSelected());
        });
        LinearLayout lldof7 = dialog.findViewById(R.id.lldof7);
        lldof7.setSelected(nClass.dof.get(6));
        lldof7.setOnClickListener(v -> {
            lldof7.setSelected(!lldof7.isSelected());
            nClass.dof.set(6, lldof7.isSelected());
        });

        dialog.findViewById(R.id.dnTime).setOnClickListener(v -> {
            TimePickerDialog.OnTimeSetListener callBack = (timePicker, hourOfDay, minutes) -> {
                // Only hour and minute change; the date and the other fields of nClass.time are
                // kept. The final true argument makes the picker 24-hour.
                nClass.time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                nClass.time.set(Calendar.MINUTE, minutes);
                ((TextView)dialog.findViewById(R.id.dnTime)).setText(Utils.getDateLine(nClass.time, "t"));
            };
            new TimePickerDialog(activity, callBack,
                    nClass.time.get(Calendar.HOUR_OF_DAY),
                    nClass.time.get(Calendar.MINUTE), true)
                    .show();
        });
        dialog.findViewById(R.id.dnCancel).setOnClickListener(v -> dialog.dismiss());
        // Delete is shown only when nClass.nid is -1 is false, that is, for a loaded reminder.
        dialog.findViewById(R.id.dnDelete).setVisibility(nClass.nid==-1 ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.dnDelete).setOnClickListener(v -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.paDeleteTitle)
                    .setPositiveButton(R.string.delete, (dialog12, id) -> {
                        // The confirmation closes first, then the record is deleted and the caller
                        // notified, and finally the edit dialog closes.
                        dialog12.dismiss();
                        Utils.toast(activity,activity.getString(R.string.paDeleted));
                        nClass.delete();
                        if(result!=null)result.resultant();
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog1, id) -> dialog1.dismiss())
                    .setCancelable(true);
            final AlertDialog alert = builder.create();
            alert.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
            alert.show();
        });
        dialog.findViewById(R.id.dnSet).setOnClickListener(v -> {
            nClass.name = ((EditText)dialog.findViewById(R.id.dnName)).getText().toString();
            // An empty name shows a toast and keeps the dialog open; a name of spaces passes.
            if(nClass.name.equals("")){
                Utils.toast(activity,activity.getString(R.string.dnNameNoToast));
            }else{
                // checkDof is consulted only for repeat type 2. When it fails, the dialog stays
                // open with the edits still held in nClass.
                if(nClass.repeatType==2 && !nClass.checkDof()){
                    Utils.toast(activity,activity.getString(R.string.dofToastSelect));
                }else{
                    // Saving comes before the callback so the listener sees stored data. Unlike
                    // delete, a save shows no toast.
                    nClass.save();
                    if(result!=null)result.resultant();
                    dialog.dismiss();
                }
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }
}
