/*
 * End-to-end Robolectric tests of the profile flow. They fill ProfileActivity's form and pick
 * photos on ImagesActivity by clicks, then read back what the backend stored through
 * ApiControllers' API, comparing photos by their centre colour. Each flow moves between screens by
 * taking the Intent that App.nextActivity gives for the started activity and building the next
 * activity from it. Photos are solid-colour PNG files made in a temporary folder and returned as
 * chooser results. The failure tests switch the backend's fail hook, which holds one failing path
 * at a time.
 */
package britevio.in.tworingz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import britevio.in.tworingz.Model.profile_response_model;
import britevio.in.tworingz.Model.single_image_model;
import britevio.in.tworingz.activities.ViewProfileActivity;
import britevio.in.tworingz.activities.userProfile.ImagesActivity;
import britevio.in.tworingz.activities.userProfile.ProfileActivity;
import britevio.in.tworingz.componentFiles.ApiHandlers.ApiControllers;
import britevio.in.tworingz.utils.SharedPreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends BackendTest {

    /**
     * Pairs of a view id name and the text typed into it, resolved by fill at run time. Days,
     * month and year 5, 3 and 1995 come back from the server as the birth date 5/3/1995.
     */
    private static final String[][] REQUIRED = {
            {"name_input", "Asha Rao"}, {"religion_input", "Hindu"}, {"caste_input", "Brahmin"}, {"days_input", "5"},
            {"month_input", "3"}, {"year_input", "1995"}, {"height_input", "5 ft 4 in"}, {"complexion_input", "Fair"},
            {"age_input", "29"}, {"personal_no_input", "9876543210"}, {"email_input", "asha@mail.example"},
            {"education_input", "B.E."}, {"occupation_input", "Engineer"}, {"income_input", "10 LPA"},
            {"father_name_input", "Ramesh Rao"}, {"father_occ_input", "Teacher"}, {"mother_name_input", "Sita Rao"},
            {"mother_occ_input", "Doctor"}, {"siblings_count_input", "1"}, {"address_input", "12 Park Street"}};

    /**
     * Holds the PNG files made by photo. JUnit creates it before each test and deletes it
     * afterwards, so a picked URI is only valid within one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void creatingAProfileStoresTheFormAndThePhotosInOrder() throws Exception {
        MainActivity main = App.signUp("Asha Rao", "United States", App.email());
        main.findViewById(R.id.create_profile).performClick();
        // The activity is built from the very intent MainActivity started, so any extras it
        // carries reach ProfileActivity as they would on a device.
        ProfileActivity form = Robolectric.buildActivity(ProfileActivity.class, App.nextActivity(main, ProfileActivity.class)).setup().get();
        fill(form, REQUIRED);
        form.findViewById(R.id.birth_time_input).performClick();
        // The picker is read as the latest dialog, so the test waits until that dialog is a
        // TimePickerDialog before the cast.
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Hour and minute are written unpadded after a colon and a space, so 9:05 reads "9: 5".
        // The same text is expected on the server at the end.
        assertEquals("9: 5", text(form, R.id.birth_time_input));
        App.click(form, "Submit");

        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, App.nextActivity(form, ImagesActivity.class)).setup().get();
        pick(images, R.id.pick_profile_image, photo(Color.RED));
        pick(images, R.id.pick_images, photo(Color.BLUE));
        pick(images, R.id.pick_images, photo(Color.GREEN));
        pick(images, R.id.pick_images, photo(Color.BLUE));
        RecyclerView grid = images.findViewById(R.id.recycler_view_image_list);
        App.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // Removing position 1 drops the green photo, which leaves blue and blue in the gallery.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remove_image).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        App.click(images, "Create");

        Dialog success = successDialog();
        String profileId = new SharedPreferenceManager(main).getString("profileId");
        success.findViewById(R.id.launch_btn).performClick();
        // The launch button opens ViewProfileActivity with a URL built from the profile id that
        // the app saved under profileId.
        assertEquals("https://matrimony.example?profileId=" + profileId, App.nextActivity(images, ViewProfileActivity.class).getStringExtra("profileUrl"));
        success.findViewById(R.id.cancel_btn).performClick();
        App.nextActivity(images, MainActivity.class);

        // The form's day, month and year join into 5/3/1995, and the untouched hobbies field is
        // stored as an empty string. Three photos come back, red then blue then blue: the profile
        // image first, then the two gallery images left after the removal.
        profile_response_model stored = serverProfile(main);
        assertEquals(profileId, stored.getId());
        assertEquals("5/3/1995", stored.getBirthDate());
        assertEquals("Engineer", stored.getOccupation());
        assertEquals("9: 5", stored.getBirthTime());
        assertEquals("", stored.getHobbies());
        List<single_image_model> photos = serverImages(profileId);
        assertEquals(3, photos.size());
        assertEquals(Color.RED, colorOf(photos.get(0)));
        assertEquals(Color.BLUE, colorOf(photos.get(1)));
        assertEquals(Color.BLUE, colorOf(photos.get(2)));
    }

    @Test
    public void theFormMarksTheFirstEmptyRequiredField() {
        ProfileActivity form = Robolectric.setupActivity(ProfileActivity.class);
        App.click(form, "Submit");
        TextView name = form.findViewById(R.id.name_input);
        assertEquals("Name is required", name.getError().toString());
        assertTrue(name.hasFocus());
        // Every field is filled and then only mother_occ_input is cleared, so validation must pass
        // the earlier fields and stop at this one.
        fill(form, REQUIRED);
        ((TextView) form.findViewById(R.id.mother_occ_input)).setText("");
        App.click(form, "Submit");
        TextView motherOcc = form.findViewById(R.id.mother_occ_input);
        assertEquals("Mother Occupation is required", motherOcc.getError().toString());
        assertTrue(motherOcc.hasFocus());
        // No started activity means the invalid form never reached ImagesActivity.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void thePhotosScreenChecksTheCounts() throws Exception {
        ImagesActivity images = Robolectric.setupActivity(ImagesActivity.class);
        App.click(images, "Create");
        // The profile image is checked before the gallery, so with neither only the profile
        // message shows.
        assertEquals("Please upload profile image", ShadowToast.getTextOfLatestToast());
        pick(images, R.id.pick_profile_image, photo(Color.RED));
        App.click(images, "Create");
        assertEquals("Please upload at least one image for the gallery", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            pick(images, R.id.pick_images, photo(Color.BLUE));
        }
        // After four gallery picks a fifth press is refused. Because pick consumed every earlier
        // chooser intent, a null next intent proves that this press opened no chooser.
        images.findViewById(R.id.pick_images).performClick();
        assertEquals("Cannot add more than 4 gallery images.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(images).getNextStartedActivityForResult());
    }

    @Test
    public void editingAProfileUpdatesTheFormAndKeepsThePhotosLeft() throws Exception {
        MainActivity first = App.signUp("Asha Rao", "United States", App.email());
        String profileId = App.profileOf(first);
        // Three colours are stored for the profile. The edit screen later lists two of them in its
        // grid, and red stays first on the server, so red stands as the profile photo while blue
        // and green fill the gallery.
        App.upload(profileId, Color.RED, Color.BLUE, Color.GREEN);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.edit_profile).performClick();
        ProfileActivity form = Robolectric.buildActivity(ProfileActivity.class, App.nextActivity(main, ProfileActivity.class)).setup().get();
        // The form opens already filled with the stored profile, before anything is typed.
        assertEquals("Asha Rao", text(form, R.id.name_input));
        assertEquals("5", text(form, R.id.days_input));
        fill(form, REQUIRED);
        // A one-row table overrides a single field after the full fill.
        fill(form, new String[][]{{"occupation_input", "Architect"}});
        App.click(form, "Submit");

        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, App.nextActivity(form, ImagesActivity.class)).setup().get();
        Button update = images.findViewById(R.id.create_profile_btn);
        assertEquals("Update Profile", update.getText().toString());
        RecyclerView grid = images.findViewById(R.id.recycler_view_image_list);
        // The existing photos arrive from the server, so the test waits for both gallery items and
        // a bound view holder before tapping.
        App.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);
        // Removing position 0 drops blue. Adding yellow then leaves green and yellow, so the
        // server ends with red, green and yellow.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_image).performClick();
        pick(images, R.id.pick_images, photo(Color.YELLOW));
        // The profile photo is downloaded and encoded again in the background; until then the
        // button asks for it, as it would a user who taps too early.
        App.waitFor(() -> {
            ShadowToast.reset();
            update.performClick();
            return ShadowToast.shownToastCount() == 0;
        });
        successDialog();

        assertEquals("Architect", serverProfile(main).getOccupation());
        List<single_image_model> photos = serverImages(profileId);
        assertEquals(3, photos.size());
        assertEquals(Color.RED, colorOf(photos.get(0)));
        assertEquals(Color.GREEN, colorOf(photos.get(1)));
        assertEquals(Color.YELLOW, colorOf(photos.get(2)));
    }

    @Test
    public void failuresStopTheUpdateWithAMessageAndItCanBeRetried() throws Exception {
        MainActivity main = App.signUp("Asha Rao", "United States", App.email());
        String profileId = App.profileOf(main);
        App.upload(profileId, Color.RED, Color.BLUE);
        // The fail hook answers matching paths with an error status. "images/" matches only the
        // stored image files and not "api/images/", so here only the downloads of the existing
        // photos fail, which shows the toast.
        App.server().fail("images/", 404);
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, new Intent().putExtra("editingProfile", true)).setup().get();
        App.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error displaying images: "));
        pick(images, R.id.pick_profile_image, photo(Color.GREEN));

        // Each fail call replaces the last failing path. The profile save fails with 500 first,
        // then the download of a stored image (the message starts with its URL), then the image
        // upload. Each failure ends in the error dialog and leaves the same screen ready to try
        // again.
        App.server().fail("api/profile/", 500);
        assertEquals("HTTP 500 Internal Server Error", updateError(images));
        App.server().fail("images/", 404);
        assertTrue(updateError(images).startsWith(ApiControllers.BASE_URL + "images/"));
        App.server().fail("api/images/", 500);
        assertEquals("HTTP 500 Internal Server Error", updateError(images));
        // A null path clears the failure, and the retry on the same screen then succeeds.
        App.server().fail(null, 0);
        App.click(images, "Update Profile");
        successDialog();
        // Green replaces the profile photo and the blue gallery photo is kept, giving two images.
        List<single_image_model> photos = serverImages(profileId);
        assertEquals(2, photos.size());
        assertEquals(Color.GREEN, colorOf(photos.get(0)));
        assertEquals(Color.BLUE, colorOf(photos.get(1)));
    }

    @Test
    public void aServerMessageShowsTheErrorDialog() throws Exception {
        MainActivity main = App.signUp("Asha Rao", "United States", App.email());
        HashMap<String, String> gone = new HashMap<>();
        gone.put("id", App.profileOf(main));
        // The profile is deleted on the server first, so the later update gets the server's
        // "Profile not found." message, which the dialog shows unchanged.
        ApiControllers.getInstance().getApi().deleteProfile(gone).execute();
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, new Intent().putExtra("editingProfile", true)).setup().get();
        pick(images, R.id.pick_profile_image, photo(Color.RED));
        pick(images, R.id.pick_images, photo(Color.BLUE));
        assertEquals("Profile not found.", updateError(images));
    }

    /** Presses Update Profile and closes the error dialog that follows, giving its message. */
    private static String updateError(ImagesActivity images) {
        App.click(images, "Update Profile");
        Dialog dialog = App.answeredDialog();
        dialog.findViewById(R.id.dialog_btn).performClick();
        return ((TextView) dialog.findViewById(R.id.error_msg)).getText().toString();
    }

    private static void fill(Activity form, String[][] fields) {
        // Each name is looked up with getIdentifier in the app package, so the names in a table
        // must match the layout's id names.
        for (String[] field : fields) {
            ((TextView) form.findViewById(form.getResources().getIdentifier(field[0], "id", form.getPackageName()))).setText(field[1]);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks an image through the chooser that the button opens, as a user would. */
    private static void pick(ImagesActivity images, int button, Uri image) {
        images.findViewById(button).performClick();
        // Robolectric removes the intent from its queue as it returns it, so each call takes the
        // chooser that this click opened.
        Intent chooser = shadowOf(images).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());
        // The file URI is returned as the chooser result's data. The main looper is then idled so
        // that the activity handles the result before the test goes on.
        shadowOf(images).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        ShadowLooper.idleMainLooper();
    }

    private Uri photo(int color) throws Exception {
        // A 32 by 32 bitmap of one colour, saved losslessly as PNG. Its centre pixel is what
        // colorOf reads back after the server round trip.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static Dialog successDialog() {
        // The latest dialog may be a different one, so the wait also requires a success_msg view
        // before the message is checked.
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.success_msg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Images Uploaded Successfully", ((TextView) dialog.findViewById(R.id.success_msg)).getText().toString());
        return dialog;
    }

    private static profile_response_model serverProfile(MainActivity main) throws Exception {
        HashMap<String, String> query = new HashMap<>();
        // The profile is looked up by the user id that the app saved, not by the profile id.
        query.put("id", new SharedPreferenceManager(main).getString("userId"));
        return ApiControllers.getInstance().getApi().getProfile(query).execute().body();
    }

    private static List<single_image_model> serverImages(String profileId) throws Exception {
        return ApiControllers.getInstance().getApi().fetchImages(profileId).execute().body();
    }

    /** The colour of a stored photo, near enough after JPEG. */
    private static int colorOf(single_image_model photo) throws Exception {
        // Stored image paths are relative, so the API base URL is put in front of them.
        try (InputStream in = new URL(ApiControllers.BASE_URL + photo.getImage()).openStream()) {
            int pixel = BitmapFactory.decodeStream(in).getPixel(16, 16);
            // Each channel is snapped to 0 or 255 around 128, so a JPEG-shifted red such as (250,
            // 6, 3) reads exactly as Color.RED.
            return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
        }
    }
}
