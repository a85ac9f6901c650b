/*
 * Turns a navigation drawer item id into a screen change for one activity. attach makes the
 * activity the drawer's item listener, and navigate takes an item id. For a screen item, navigate
 * starts that screen on top of the current activity. For sign out, it clears the stored session,
 * opens Login and finishes the activity. Ids that navigate does not list are ignored.
 */
package jobportal.Bahamas.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;

import jobportal.Bahamas.activities.CVManager;
import jobportal.Bahamas.activities.ChangePassword;
import jobportal.Bahamas.activities.Feedback;
import jobportal.Bahamas.activities.Login;
import jobportal.Bahamas.activities.MatchSettings;
import jobportal.Bahamas.activities.MatchedJobs;
import jobportal.Bahamas.activities.MyJobs;
import jobportal.Bahamas.activities.Profile;

import jobs.drCongoJobs.R;

/**
 * Acts on the drawer's items: each opens its screen, and sign out ends the session.
 */
public class NavigationHelper {

    private final Activity activity;

    public NavigationHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity must implement the drawer's item listener.
     */
    public void attach(NavigationView navigationView) {
        // The cast throws ClassCastException at attach time if the activity does not implement
        // OnNavigationItemSelectedListener.
        navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) activity);
    }

    public void navigate(int id) {
        Class<?> screen;
        // Screen items only pick a class and break to the shared startActivity below. Sign out and
        // unknown ids return early so that line never runs for them.
        switch (id) {
            case R.id.nav_profile:
                screen = Profile.class;
                break;
            case R.id.nav_my_jobs:
                screen = MyJobs.class;
                break;
            case R.id.nav_cv_manager:
                screen = CVManager.class;
                break;
            case R.id.nav_matched_jobs:
                screen = MatchedJobs.class;
                break;
            case R.id.nav_match_settings:
                screen = MatchSettings.class;
                break;
            case R.id.nav_change_password:
                screen = ChangePassword.class;
                break;
            case R.id.nav_feedback:
                screen = Feedback.class;
                break;
            case R.id.nav_sign_out:
                // The session must be cleared before Login starts, because Login sends a signed-in
                // user straight on to Home, as AccountTest checks.
                new SessionManager(activity).clearSession();
                activity.startActivity(new Intent(activity, Login.class));
                // Finishing removes the signed-in screen from the back stack, so Back from Login
                // cannot return to it.
                activity.finish();
                return;
            default:
                return;
        }
        // No flags are set here, so the current activity stays beneath the new screen and Back
        // returns to it.
        activity.startActivity(new Intent(activity, screen));
    }
}
