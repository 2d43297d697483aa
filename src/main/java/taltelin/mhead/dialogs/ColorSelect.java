/*
 * Shows a modal color-picker dialog that starts at a given color and reports the picked color
 * through a callback only when OK is pressed. The saturation/value bar is linked to the wheel so
 * both edit one color, and Cancel closes without calling back.
 */
package taltelin.mhead.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import taltelin.mhead.R;
import taltelin.mhead.helpers.Utils;

public class ColorSelect {

    /**
     * Callback that receives the picked color as an ARGB int when OK is pressed.
     */
    public interface ColorSelectSet {
        void resultant(int color);
    }

    /**
     * Builds and shows the dialog at once and returns without waiting; the result, if any, arrives
     * later through result.
     */
    public static void init (final Activity activity, int color, ColorSelectSet result) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_select_color);

        ColorPicker picker = dialog.findViewById(R.id.picker);
        SVBar svBar = dialog.findViewById(R.id.svbar);
        // The bar is linked before any color is set, so the seeded color below is applied with the
        // bar already attached.
        picker.addSVBar(svBar);
        // Setting both the old center color and the current color to the same value makes the
        // picker start with no visible change.
        picker.setOldCenterColor(color);
        picker.setColor(color);
        dialog.findViewById(R.id.dpc_ok).setOnClickListener(v -> {
            // A null callback is allowed; OK then just closes the dialog.
            if(result!=null){
                result.resultant(picker.getColor());
            }
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dpc_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });


        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        // The width comes from Utils.getDialogWidth and the height wraps the content; this runs
        // after setContentView so it sizes the inflated layout.
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }
}
