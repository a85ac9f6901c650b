/*
 * Holds the signed-in user's session in a private preferences file named "session": a boolean
 * login flag plus string fields. Either writer sets the flag along with its own set of fields.
 * isLoggedIn and getUserDetails read these back, and clearSession wipes them. checkSession uses
 * the flag to decide whether to redirect to Home.
 */
package jobportal.Bahamas.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import jobportal.Bahamas.activities.Home;

/**
 * The signed-in user's session, kept in SharedPreferences.
 */
public class SessionManager {

    /**
     * The flag is kept outside KEYS, so getUserDetails never returns it.
     */
    private static final String LOGGED_IN = "LOGGED_IN";
    /**
     * getUserDetails reads exactly these keys, so a new stored field must be added here to be
     * returned.
     */
    private static final String[] KEYS = {"NAME", "EMAIL", "STATE", "ID", "STATUS", "IMAGE", "PHONE"};

    private final Context context;
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void createLoginSession(String id, String name, String email, String phone, String photo, String state) {
        // This writer sets PHONE but not STATUS, so a STATUS stored earlier survives unchanged.
        preferences.edit().putBoolean(LOGGED_IN, true).putString("ID", id).putString("NAME", name)
                .putString("EMAIL", email).putString("PHONE", phone).putString("IMAGE", photo)
                .putString("STATE", state).apply();
    }

    public void saveUserSession(String name, String email, String state, String id, String status, String image) {
        // This writer sets STATUS but not PHONE, so a PHONE stored earlier survives unchanged.
        preferences.edit().putBoolean(LOGGED_IN, true).putString("NAME", name).putString("EMAIL", email)
                .putString("STATE", state).putString("ID", id).putString("STATUS", status)
                .putString("IMAGE", image).apply();
    }

    /**
     * Each key maps to its stored value, or to null where it was never set.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> details = new HashMap<>();
        for (String key : KEYS) {
            details.put(key, preferences.getString(key, null));
        }
        return details;
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(LOGGED_IN, false);
    }

    public void clearSession() {
        // clear() also removes LOGGED_IN, so isLoggedIn returns false straight afterwards. apply()
        // updates the in-memory values at once and writes to disk later.
        preferences.edit().clear().apply();
    }

    /**
     * Sends a signed-in user on to Home, in a new task.
     */
    public void checkSession() {
        if (isLoggedIn()) {
            Intent intent = new Intent(context, Home.class);
            // NEW_TASK lets a non-Activity context start the screen. CLEAR_TASK drops the existing
            // task's activities, so Back from Home does not return to the caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
