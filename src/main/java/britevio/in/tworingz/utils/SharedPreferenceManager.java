/*
 * Wraps one private SharedPreferences file behind typed getters and setters. Writes go through
 * apply, so a value is visible to later reads at once while reaching disk asynchronously.
 */
package britevio.in.tworingz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store, one SharedPreferences file named by
 * Constants.KEY_PREFERENCE_USER_NAME. A string never stored reads as null.
 */
public class SharedPreferenceManager {

    private final SharedPreferences sharedPreferences;

    public SharedPreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.KEY_PREFERENCE_USER_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void putBoolean(String key, Boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public Boolean getBoolean(String key) {
        // A key that was never written reads as false, so an unset flag such as
        // isUserAuthenticated counts as off.
        return sharedPreferences.getBoolean(key, false);
    }
}
