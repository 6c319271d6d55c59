/*
 * Small working replacement for com.github.dhaval2404:imagepicker, which is not served here. It
 * opens the system image chooser for the caller's request code, so that the picked image's Uri
 * reaches the activity's onActivityResult. Cropping and compressing belong to the library's own
 * editor, which is not rebuilt: the picked image comes back as it is.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    public static final String EXTRA_ERROR = "extra.error";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The message that a RESULT_ERROR result carries. */
    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error != null ? error : "Unknown Error";
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public Builder cropSquare() {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        /**
         * The size limit is ignored, so the picked image keeps its own dimensions, unlike the
         * library, which scales it down to fit.
         */
        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
