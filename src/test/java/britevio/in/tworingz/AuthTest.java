/*
 * Covers sign-up and login against the backend. A successful registration stores the server's user
 * in preferences; duplicate and unknown emails open dialogs that link the two screens; local field
 * checks never leave the screen; server errors appear as toasts; and a signed-in user skips
 * LoginActivity. Each test makes its own account through App.email, so no test depends on
 * another's data.
 */
package britevio.in.tworingz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import britevio.in.tworingz.activities.auth.LoginActivity;
import britevio.in.tworingz.activities.auth.RegisterActivity;
import britevio.in.tworingz.utils.SharedPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthTest extends BackendTest {

    @Test
    public void registeringOpensTheDashboardWithTheServersUser() throws Exception {
        String email = App.email();
        MainActivity main = App.signUp("Asha Rao", "United States", email);
        SharedPreferenceManager preferences = new SharedPreferenceManager(main);
        assertEquals(email, preferences.getString("userEmail"));
        assertEquals("United States", preferences.getString("country"));
        assertEquals("9876543210", preferences.getString("userMobile"));
        // Because getBoolean defaults to false, this passes only if registration wrote the flag as
        // true.
        assertEquals(true, preferences.getBoolean("isUserAuthenticated"));
    }

    @Test
    public void registeringAnExistingEmailOffersLogin() throws Exception {
        String email = App.email();
        // The first sign-up stores the account, so the second attempt with the same email must
        // come back as the "already exists" dialog and not as a new account.
        App.signUp("Asha Rao", "India", email);
        RegisterActivity again = Robolectric.setupActivity(RegisterActivity.class);
        App.type(again, R.id.full_name_input, "Asha Rao");
        App.type(again, R.id.country_input, "India");
        App.type(again, R.id.email_input, email);
        App.type(again, R.id.mobile_no_input, "9876543210");
        App.click(again, "Register");
        Dialog dialog = App.answeredDialog();
        assertEquals("An account with this email already exists. Please login.", ((TextView) dialog.findViewById(R.id.error_msg)).getText().toString());
        // The dialog's Login button must lead to LoginActivity; nextActivity fails on timeout if
        // it doesn't.
        App.click(dialog, "Login");
        App.nextActivity(again, LoginActivity.class);
    }

    @Test
    public void registeringChecksItsFields() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        App.type(register, R.id.full_name_input, "Asha Rao");
        App.type(register, R.id.email_input, "asha@mail.example");
        App.type(register, R.id.mobile_no_input, "9876543210");
        // Country is left empty, so the first click hits the mandatory-fields check. The second
        // click fills it and breaks the email to reach the email check.
        App.click(register, "Register");
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        App.type(register, R.id.country_input, "India");
        App.type(register, R.id.email_input, "asha-at-mail");
        App.click(register, "Register");
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        // Neither failed check may start an activity. No wait precedes the toast reads, so both
        // checks must answer without the server.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void loggingInOpensTheDashboard() throws Exception {
        String email = App.email();
        // Clears the flag that sign-up set, so LoginActivity shows its form instead of skipping
        // ahead to the dashboard.
        new SharedPreferenceManager(App.signUp("Ravi Iyer", "India", email)).putBoolean("isUserAuthenticated", false);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        App.type(login, R.id.email_input, email);
        App.type(login, R.id.mobile_no_input, "9876543210");
        App.click(login, "Login");
        App.nextActivity(login, MainActivity.class);
        // userName must come back through the login, so this checks that the server's user was
        // stored and not only that the screen changed.
        assertEquals("Ravi Iyer", new SharedPreferenceManager(login).getString("userName"));
    }

    @Test
    public void aServerErrorOnRegisteringOrLoggingInShowsTheError() throws Exception {
        // api/user/ answers 500 until BackendTest.healBackend resets it, which covers both the
        // register call and the login call.
        App.server().fail("api/user/", 500);
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        App.type(register, R.id.full_name_input, "Asha Rao");
        App.type(register, R.id.country_input, "India");
        App.type(register, R.id.email_input, App.email());
        App.type(register, R.id.mobile_no_input, "9876543210");
        App.click(register, "Register");
        // The toast carries Retrofit's HTTP status line, so the server error reached the user
        // unchanged.
        App.waitFor(() -> "Error: HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that the login wait below cannot pass on the register toast, which has the same
        // text.
        ShadowToast.reset();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        App.type(login, R.id.email_input, App.email());
        App.type(login, R.id.mobile_no_input, "9876543210");
        App.click(login, "Login");
        App.waitFor(() -> "Error: HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loggingInChecksItsFieldsAndOffersRegistration() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Empty fields trip the first check and a malformed email the second. A valid but
        // never-registered email then reaches the server, whose answer opens the dialog offering
        // Register.
        App.click(login, "Login");
        assertEquals("Please enter registered email and mobile number", ShadowToast.getTextOfLatestToast());
        App.type(login, R.id.email_input, "ravi.mail.example");
        App.type(login, R.id.mobile_no_input, "9876543210");
        App.click(login, "Login");
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        App.type(login, R.id.email_input, App.email());
        App.click(login, "Login");
        App.click(App.answeredDialog(), "Register");
        App.nextActivity(login, RegisterActivity.class);
    }

    @Test
    public void theLauncherSkipsToTheDashboardOnceSignedIn() throws Exception {
        App.signUp("Meera Das", "India", App.email());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The account that signUp just stored makes LoginActivity move straight to MainActivity
        // with no input.
        App.nextActivity(login, MainActivity.class);
    }

    @Test
    public void theAuthScreensLinkToEachOtherAndToTheSampleProfile() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.to_register).performClick();
        App.nextActivity(login, RegisterActivity.class);
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.findViewById(R.id.to_login).performClick();
        App.nextActivity(register, LoginActivity.class);
        register.findViewById(R.id.sample_profile_view).performClick();
        // The sample profile opens as an implicit ACTION_VIEW intent with no component, which
        // nextActivity would skip, so it is read directly.
        Intent web = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://profiles.example?id=ODQ=", web.getDataString());
    }
}
