/*
 * Shows a blocking progress message until dismissDialog is called; the caller must pair each
 * initiateDialog with one dismissDialog.
 */
package britevio.in.tworingz.utils.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import britevio.in.tworingz.R;

public class ProgressDialog {

    Activity activity;
    Dialog dialog;

    public ProgressDialog() {
    }

    public ProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void initiateDialog(String message){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_process_layout);

        TextView let_user_know = dialog.findViewById(R.id.progress_msg);
        let_user_know.setText(message);

        dialog.show();
    }


    /**
     * Dismisses only the last dialog built; calling this before initiateDialog reaches a null
     * field and throws.
     */
    public void dismissDialog(){
        dialog.dismiss();
    }
}
