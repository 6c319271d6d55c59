/*
 * Holds one gallery entry as two immutable values, a server path and a local Uri. Both are fixed
 * at construction and read back unchanged through the two getters.
 */
package britevio.in.tworingz.Model;

import android.net.Uri;

/**
 * One gallery entry: an image already on the server (its full URL) or one picked on the device
 * (its local Uri, with an empty server path).
 */
public class image_handler_response_model {
    private final String serverPath;
    private final Uri localPath;

    public image_handler_response_model(String serverPath, Uri localPath) {
        this.serverPath = serverPath;
        this.localPath = localPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public Uri getLocalPath() {
        return localPath;
    }
}
