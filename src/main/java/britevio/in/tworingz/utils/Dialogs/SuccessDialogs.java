/*
 * Shows a non-cancelable success dialog with a success image and an optional pair of launch and
 * cancel buttons. Launch opens one activity and passes a profile id extra. Cancel closes the
 * dialog and then opens another activity.
 */
package britevio.in.tworingz.utils.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import britevio.in.tworingz.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class SuccessDialogs {

    Activity activity;
    Dialog dialog;

    public SuccessDialogs() {
    }

    public SuccessDialogs(Activity activity) {
        this.activity = activity;
    }


    /**
     * A showAction of 0 hides action_layout; any other value keeps it. profileKey is the extra
     * name and profileId is its value. For example, key "profileId" with value "42" puts "42"
     * under that name in the launch intent.
     */
    public void successDialogWithLaunch(String message, int showAction, Class<? extends Activity> launchIntent, Class<? extends Activity> cancelIntent, String profileKey, String profileId) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_success_layout);

        TextView textView = dialog.findViewById(R.id.success_msg);
        textView.setText(message);

        ImageView successImg = dialog.findViewById(R.id.success_img);
        Glide.with(dialog.getContext()).load(R.drawable.success).into(new DrawableImageViewTarget(successImg));

        dialog.show();

        if (showAction == 0) {
            dialog.findViewById(R.id.action_layout).setVisibility(View.GONE);
        }

        // The launch click starts the activity from the stored activity and leaves the dialog
        // showing.
        dialog.findViewById(R.id.launch_btn).setOnClickListener(v -> {
            Intent intent = new Intent(activity, launchIntent);
            intent.putExtra(profileKey, profileId);
            activity.startActivity(intent);
        });

        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(activity, cancelIntent);

            activity.startActivity(intent);
        });
    }


}
