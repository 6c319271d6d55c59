package britevio.in.tworingz;

import static org.junit.Assert.assertEquals;

import britevio.in.tworingz.utils.SharedPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @Test
    public void registeringOpensTheDashboardWithTheServersUser() throws Exception {
        String email = App.email();
        MainActivity main = App.signUp("Asha Rao", "United States", email);
        SharedPreferenceManager preferences = new SharedPreferenceManager(main);
        assertEquals(email, preferences.getString("userEmail"));
        assertEquals("United States", preferences.getString("country"));
    }
}
