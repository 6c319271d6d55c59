/*
 * Starts one in-process backend and points the app's Retrofit client at it, then drives the app's
 * screens under Robolectric: typing into fields, clicking buttons found by their label, and
 * running the main looper until a server answer has taken effect. Higher-level helpers chain these
 * steps: signUp runs RegisterActivity and builds the MainActivity it starts, while profileOf and
 * upload put data on the backend through the app's own ApiSet. server() must run before
 * ApiControllers is first used, because the base URL is fixed when that class initializes.
 */
package britevio.in.tworingz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import britevio.in.tworingz.Model.images_response_model;
import britevio.in.tworingz.Model.single_image_model;
import britevio.in.tworingz.activities.auth.RegisterActivity;
import britevio.in.tworingz.componentFiles.ApiHandlers.ApiControllers;
import britevio.in.tworingz.utils.SharedPreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared test helper: the backend replacement started once and the app pointed at it, waiting for
 * its answers on the main looper, and driving screens as a user would.
 */
public final class App {
    /**
     * Created once and shared by every test in the JVM; users counts the addresses handed out by
     * email().
     */
    private static BackendServer server;
    private static int users;

    private App() {
    }

    public static synchronized BackendServer server() throws IOException {
        if (server == null) {
            server = new BackendServer(0);
            // Set right after the server starts, so that ApiControllers, when it first loads,
            // takes this server's baseUrl as BASE_URL. A client built before this point would keep
            // its old address.
            System.setProperty("tworingz.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second wall-clock deadline. Each pass drains the main looper, tests the condition
        // and sleeps 10 ms, so callbacks posted from network threads get time to arrive.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle() runs every task already due on the paused main looper, where the app's
            // network callbacks are delivered; the condition is checked only after that.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with "timed out" once the deadline has passed; the condition has already had
            // its check on this pass.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A fresh email address for a new account. */
    public static String email() {
        // Joins a per-run counter with nanoTime. For example, the third call gives
        // user3.<nanoTime> before the fixed domain, so addresses differ both within a run and
        // across runs against the same backend.
        return "user" + (++users) + "." + System.nanoTime() + "@mail.example";
    }

    /** Registers a new account through RegisterActivity and opens the dashboard it leads to. */
    public static MainActivity signUp(String name, String country, String email) {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.full_name_input, name);
        type(register, R.id.country_input, country);
        type(register, R.id.email_input, email);
        type(register, R.id.mobile_no_input, "9876543210");
        // The Register click sends the sign-up request. nextActivity then runs the looper until
        // the server's answer has made the screen start MainActivity.
        click(register, "Register");
        Intent next = nextActivity(register, MainActivity.class);
        // The intent the app started is fed into a real MainActivity, so the dashboard gets
        // exactly the extras the register screen sent.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Stores a profile for this user on the backend, as a created profile stands there. */
    public static String createProfile(String userId, String fullName, String email) throws IOException {
        HashMap<String, String> profile = new HashMap<>();
        profile.put("userId", userId);
        profile.put("fullName", fullName);
        profile.put("userEmail", email);
        profile.put("birthDate", "5/3/1995");
        profile.put("religion", "Hindu");
        profile.put("occupation", "Engineer");
        // Calls the backend synchronously with execute(), bypassing the screens. An error response
        // leaves body() null, so getId throws and fails the test.
        return ApiControllers.getInstance().getApi().createProfile(profile).execute().body().getId();
    }

    /** Gives the signed-in user a profile on the server, as the dashboard fetches it. */
    public static String profileOf(MainActivity main) throws Exception {
        SharedPreferenceManager preferences = new SharedPreferenceManager(main);
        // Reads the account that signUp stored in preferences, so this must run after signUp in
        // the same app.
        String profileId = createProfile(preferences.getString("userId"), preferences.getString("userName"), preferences.getString("userEmail"));
        // A fresh MainActivity fetches the profile from the server; the wait ends once it has
        // written the new id under profileId.
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> profileId.equals(preferences.getString("profileId")));
        return profileId;
    }

    /** Stores these one-colour photos for the profile on the server, the profile photo first. */
    public static void upload(String profileId, int... colors) throws Exception {
        List<single_image_model> photos = new ArrayList<>();
        for (int color : colors) {
            // Each colour becomes a 32x32 bitmap, compressed as JPEG at quality 100 and
            // Base64-encoded with java.util.Base64. That string is the image the backend receives.
            Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            photos.add(new single_image_model("0", Base64.getEncoder().encodeToString(bytes.toByteArray())));
        }
        HashMap<String, images_response_model> body = new HashMap<>();
        // The whole list goes under the single key data in one uploadImages call, and the response
        // is not checked.
        body.put("data", new images_response_model("0", profileId, "", photos));
        ApiControllers.getInstance().getApi().uploadImages(body).execute();
    }

    /** The dialog that the server's answer opened. */
    public static Dialog answeredDialog() {
        // Waits for a dialog that contains dialog_btn, the app's message dialog, so that a latest
        // dialog without that view is never taken for the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the button that shows this text. */
    public static void click(Activity activity, String text) {
        click(activity.getWindow(), text);
    }

    public static void click(Dialog dialog, String text) {
        click(dialog.getWindow(), text);
    }

    private static void click(Window window, String text) {
        View button = find(window.getDecorView(), text);
        // Asserts both that a view with this label exists and that performClick ran a click
        // listener, since performClick returns false when none is set; the label is the failure
        // message.
        assertTrue(text, button != null && button.performClick());
    }

    public static View find(View view, String text) {
        // Depth-first, and the first match wins. It matches only clickable TextViews (buttons
        // included) whose text equals the label exactly; contentEquals compares against the
        // CharSequence directly.
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity starts the given screen (any intent: null) and returns that intent. */
    public static Intent nextActivity(Activity activity, Class<? extends Activity> screen) {
        // One-slot array so the lambda can hand back the intent it found.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Takes started intents in order and skips those for other screens or with no
            // component, such as implicit intents; a null screen accepts the first intent of any
            // kind. Skipped intents are consumed and unavailable to later checks.
            while (intent != null && screen != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName()))) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }
}
