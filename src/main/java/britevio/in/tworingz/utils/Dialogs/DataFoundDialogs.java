/*
 * Shows a blocking message dialog whose one button closes it and opens a given activity. Each
 * initiateDialog call builds a fresh Dialog and keeps it in a field so the button listener can
 * dismiss it.
 */
package britevio.in.tworingz.utils.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import britevio.in.tworingz.R;

public class DataFoundDialogs {

    Activity activity;
    Dialog dialog;

    /**
     * Leaves activity null; initiateDialog needs the Activity constructor.
     */
    public DataFoundDialogs() {
    }

    public DataFoundDialogs(Activity activity) {
        this.activity = activity;
    }

    public void initiateDialog(String message, String BtnName, Class<? extends Activity> targetActivity){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_existing_layout);

        TextView textView = dialog.findViewById(R.id.error_msg);
        textView.setText(message);

        AppCompatButton button = dialog.findViewById(R.id.dialog_btn);
        button.setText(BtnName);

        dialog.show();

        button.setOnClickListener(v->{
            dialog.dismiss();
            // Started from the dialog's context, which is the activity; the current activity is
            // not finished and stays on the back stack.
            dialog.getContext().startActivity(new Intent(activity, targetActivity));
        });
    }

}
