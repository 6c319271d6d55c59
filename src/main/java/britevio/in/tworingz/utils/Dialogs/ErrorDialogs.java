/*
 * Shows a non-cancelable error message whose single button only dismisses it. Each initiateDialog
 * call builds a new Dialog over the stored activity.
 */
package britevio.in.tworingz.utils.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import britevio.in.tworingz.R;

public class ErrorDialogs {

    Activity activity;
    Dialog dialog;

    public ErrorDialogs() {
    }

    public ErrorDialogs(Activity activity) {
        this.activity = activity;
    }

    public void initiateDialog(String message){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel off, back presses and outside taps are ignored, so the button is the only
        // way to close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_not_found_layout);

        TextView textView = dialog.findViewById(R.id.error_msg);
        textView.setText(message);

        dialog.show();

        dialog.findViewById(R.id.dialog_btn).setOnClickListener(v->dialog.dismiss());
    }

}
