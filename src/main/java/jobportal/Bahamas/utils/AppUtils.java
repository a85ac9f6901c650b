/*
 * Static helpers with no shared state. They hide the soft keyboard from the focused view, check an
 * email against Android's EMAIL_ADDRESS pattern, show short and long toasts, and name a file and
 * its extension. showStatusToast maps profile status codes to messages through two parallel
 * arrays.
 */
package jobportal.Bahamas.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;

/**
 * Small helpers the screens share: the keyboard, email checks, toasts and file names.
 */
public class AppUtils {

    /**
     * Indexed by (code - 6) / 3 in showStatusToast, so the order must follow the code ranges.
     */
    private static final String[] RECORD_KINDS = {"Education", "Experience", "Project"};
    /**
     * Indexed by (code - 6) % 3, giving added, updated, deleted for each kind.
     */
    private static final String[] RECORD_ACTIONS = {"added", "updated", "deleted"};

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int length) {
        Toast.makeText(context, text, length).show();
    }

    /**
     * showMessage and showError differ only in name; both show a long toast.
     */
    public static void showMessage(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showRequiredField(Context context, String field) {
        showToast(context, "Please enter your " + field + ".");
    }

    /**
     * Profile's status message: 4 after the profile is saved, then three codes each for
     * education (6 added, 7 updated, 8 deleted), experience (9, 10, 11) and projects (12, 13, 14).
     * Any other code, 0 among them, shows nothing.
     */
    public static void showStatusToast(Context context, int code) {
        if (code == 4) {
            showToast(context, "Profile has been updated successfully.");
        } else if (code >= 6 && code <= 14) {
            // For code 10, (10 - 6) / 3 = 1 gives "Experience" and (10 - 6) % 3 = 1 gives
            // "updated".
            showToast(context, RECORD_KINDS[(code - 6) / 3] + " has been " + RECORD_ACTIONS[(code - 6) % 3] + " successfully.");
        }
    }

    /**
     * The text after the last dot of the name, without the dot, or "" when there is none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "cv.final.pdf" gives "pdf" and "cv." gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileName(File file) {
        return file.getName();
    }
}
