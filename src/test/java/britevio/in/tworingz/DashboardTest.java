/*
 * Drives MainActivity against the backend. It checks the greeting and drawer header of a fresh
 * account, the switch from Create to Edit once a profile is fetched, the drawer links, the contact
 * and web-page screens, the cards that need a profile, and deleting a profile with and without a
 * server error. Most tests sign up a new account, add a profile through App.profileOf where
 * needed, and then start a new MainActivity so that it reads what the server and preferences now
 * hold.
 */
package britevio.in.tworingz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import britevio.in.tworingz.activities.ContactUsActivity;
import britevio.in.tworingz.activities.DataPolicyActivity;
import britevio.in.tworingz.activities.ViewProfileActivity;
import britevio.in.tworingz.activities.userProfile.ProfileActivity;
import britevio.in.tworingz.componentFiles.ApiHandlers.ApiControllers;
import britevio.in.tworingz.utils.SharedPreferenceManager;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends BackendTest {

    @Test
    public void theDashboardShowsTheUserAndOffersToCreateAProfile() throws Exception {
        String email = App.email();
        MainActivity main = App.signUp("Asha Rao", "United States", email);
        assertEquals("Hi Asha Rao!", text(main.findViewById(R.id.user_name)));
        assertEquals("0.1.2", text(main.findViewById(R.id.display_version)));
        View header = ((NavigationView) main.findViewById(R.id.nav_menu)).getHeaderView(0);
        assertEquals(email, text(header.findViewById(R.id.user_email)));
        assertEquals("9876543210", text(header.findViewById(R.id.user_mobile)));
        // A new account's validity is expected to be today's date, formatted dd/MM/yyyy in the
        // default locale.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(header.findViewById(R.id.validity)));
        // With no profile yet, Create is visible and Edit is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.create_profile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.edit_profile).getVisibility());

        main.findViewById(R.id.banner_img).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.catalogmaker", shadowOf(main).getNextStartedActivity().getDataString());
        // Back on the dashboard must finish the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theDashboardFetchesTheProfileAndThenOffersToEditIt() throws Exception {
        MainActivity first = App.signUp("Asha Rao", "United States", App.email());
        SharedPreferenceManager preferences = new SharedPreferenceManager(first);
        // Created directly on the backend after the first dashboard has loaded, so only a later
        // MainActivity can fetch it.
        String profileId = App.createProfile(preferences.getString("userId"), "Asha Rao", preferences.getString("userEmail"));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The fetch is asynchronous. Storing profileId marks it finished, so the other fields are
        // checked only after that.
        App.waitFor(() -> profileId.equals(preferences.getString("profileId")));
        // App.createProfile sent birthDate 5/3/1995, and the dashboard is expected to split it at
        // the slashes into day 5, month 3 and year 1995, with no zero padding.
        assertEquals("5", preferences.getString("day"));
        assertEquals("3", preferences.getString("month"));
        assertEquals("1995", preferences.getString("year"));
        assertEquals("Engineer", preferences.getString("occupation"));
        assertEquals(View.GONE, main.findViewById(R.id.create_profile).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.edit_profile).getVisibility());

        // A third dashboard finds profileId already stored and must show Edit at once, with no
        // wait.
        MainActivity later = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, later.findViewById(R.id.edit_profile).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.create_profile).getVisibility());
        later.findViewById(R.id.edit_profile).performClick();
        Intent edit = App.nextActivity(later, ProfileActivity.class);
        // Edit opens ProfileActivity with editingProfile true, whereas Create passes no extras at
        // all.
        assertTrue(edit.getBooleanExtra("editingProfile", false));
    }

    @Test
    public void theDashboardStaysUpForAUserInIndiaOnceBillingAnswers() throws Exception {
        MainActivity main = App.signUp("Ravi Iyer", "India", App.email());
        // Advances the main looper by three seconds of simulated time so that delayed tasks run;
        // the dashboard of an India account must still be up afterwards.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Hi Ravi Iyer!", text(main.findViewById(R.id.user_name)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theDrawerMenuOpensEachPage() throws Exception {
        MainActivity main = App.signUp("Asha Rao", "United States", App.email());
        NavigationView nav = main.findViewById(R.id.nav_menu);

        // performIdentifierAction runs the menu item's handler as a drawer tap would.
        nav.getMenu().performIdentifierAction(R.id.contact_us, 0);
        App.nextActivity(main, ContactUsActivity.class);
        String[][] pages = {
                {"privacy", "Privacy Policy", "https://vendor-apps.example/app/tworingz/privacy-policy.html"},
                {"refund", "Refund and Return Policy", "https://vendor-apps.example/app/tworingz/refund-policy.html"},
                {"terms", "Terms and Conditions", "https://vendor-apps.example/app/tworingz/terms-and-conditions.html"}};
        for (String[] page : pages) {
            // Looks up each menu id by name, so a row's first entry must match an id in R; the
            // second and third entries are the title and address DataPolicyActivity must receive.
            nav.getMenu().performIdentifierAction(main.getResources().getIdentifier(page[0], "id", main.getPackageName()), 0);
            Intent intent = App.nextActivity(main, DataPolicyActivity.class);
            assertEquals(page[1], intent.getStringExtra("dataPolicyType"));
            assertEquals(page[2], intent.getStringExtra("dataUrl"));
        }
        nav.getMenu().performIdentifierAction(R.id.other_apps, 0);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", shadowOf(main).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.share, 0);
        // Share goes through a chooser, and the intent it wraps is the ACTION_SEND one.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void contactUsStartsWhatsappADialAndAMail() {
        ContactUsActivity contact = Robolectric.setupActivity(ContactUsActivity.class);
        assertEquals("Contact Us", text(contact.findViewById(R.id.toolbar_title)));
        contact.findViewById(R.id.whatsapp_support).performClick();
        Intent whatsapp = shadowOf(contact).getNextStartedActivity();
        // The WhatsApp intent is pinned to its package with an smsto: address, and the call button
        // only opens the dialer with the number.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("smsto:5550100123", whatsapp.getDataString());
        contact.findViewById(R.id.call_us).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5550100123", call.getDataString());
        contact.findViewById(R.id.mail_us).performClick();
        assertEquals("mailto:support@contact.example", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.close_activity).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void thePagesLoadTheirAddress() {
        Intent policy = new Intent().putExtra("dataPolicyType", "Privacy Policy").putExtra("dataUrl", "https://vendor-apps.example/p.html");
        // Built from hand-made intents, so this checks only that each screen reads its extra into
        // the title and loads the address in its WebView.
        DataPolicyActivity page = Robolectric.buildActivity(DataPolicyActivity.class, policy).setup().get();
        assertEquals("Privacy Policy", text(page.findViewById(R.id.toolbar_title)));
        assertEquals("https://vendor-apps.example/p.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        Intent profile = new Intent().putExtra("profileUrl", "https://biodata-profiles.example?profileId=7");
        ViewProfileActivity view = Robolectric.buildActivity(ViewProfileActivity.class, profile).setup().get();
        assertEquals("Profile View", text(view.findViewById(R.id.toolbar_title)));
        assertEquals("https://biodata-profiles.example?profileId=7", shadowOf((WebView) view.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void withoutAProfileTheCardsOfferToCreateOne() throws Exception {
        MainActivity main = App.signUp("Asha Rao", "United States", App.email());
        // Without a profile, each of the three cards opens a dialog whose payment3 button leads to
        // ProfileActivity. Each dialog is dismissed before the next card is tried.
        for (int card : new int[]{R.id.view_profile, R.id.delete_profile, R.id.share_profile}) {
            main.findViewById(card).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.payment3).performClick();
            App.nextActivity(main, ProfileActivity.class);
            dialog.dismiss();
        }
        main.findViewById(R.id.create_profile).performClick();
        // The Create button starts ProfileActivity with no extras, unlike Edit's editingProfile
        // flag.
        assertNull(App.nextActivity(main, ProfileActivity.class).getExtras());
    }

    @Test
    public void theViewCardOpensTheProfilePage() throws Exception {
        String profileId = App.profileOf(App.signUp("Asha Rao", "United States", App.email()));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.view_profile).performClick();
        Intent view = App.nextActivity(main, ViewProfileActivity.class);
        // The profile page address is a fixed prefix followed by the raw profile id.
        assertEquals("https://biodata-profiles.example?profileId=" + profileId, view.getStringExtra("profileUrl"));
    }

    @Test
    public void deletingTheProfileRemovesItFromTheServerAndTheDashboard() throws Exception {
        MainActivity first = App.signUp("Asha Rao", "United States", App.email());
        String profileId = App.profileOf(first);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.delete_profile).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // On the first pass, the confirm dialog's negative button opens a preview of the profile
        // page instead of cancelling.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent preview = App.nextActivity(main, ViewProfileActivity.class);
        assertEquals("https://biodata-profiles.example?profileId=" + profileId, preview.getStringExtra("profileUrl"));

        main.findViewById(R.id.delete_profile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> "Profile deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferenceManager preferences = new SharedPreferenceManager(main);
        // After the delete, profileId is removed from preferences and reads back as null.
        assertNull(preferences.getString("profileId"));
        App.waitFor(() -> main.findViewById(R.id.create_profile).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.edit_profile).getVisibility());
        HashMap<String, String> query = new HashMap<>();
        query.put("id", preferences.getString("userId"));
        // The backend's profile lookup for this user now returns a non-null message, showing that
        // the delete reached the server.
        assertNotNull(ApiControllers.getInstance().getApi().getProfile(query).execute().body().getMessage());
    }

    @Test
    public void aServerErrorKeepsTheProfileAndShowsTheError() throws Exception {
        MainActivity first = App.signUp("Asha Rao", "United States", App.email());
        String profileId = App.profileOf(first);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Failing api/profile/ only after the dashboard is up makes the delete request the one
        // that fails.
        App.server().fail("api/profile/", 500);
        main.findViewById(R.id.delete_profile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> "Error profile deleting: HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferenceManager preferences = new SharedPreferenceManager(main);
        assertEquals(profileId, preferences.getString("profileId"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.edit_profile).getVisibility());

        // With profileId cleared, a new dashboard's profile fetch also gets the 500. It toasts the
        // bare status line and leaves profileId unset.
        preferences.putString("profileId", null);
        Robolectric.setupActivity(MainActivity.class);
        App.waitFor(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(preferences.getString("profileId"));
    }

    private static String text(View view) {
        // Reads any TextView's text as a plain String for comparison.
        return ((TextView) view).getText().toString();
    }
}
