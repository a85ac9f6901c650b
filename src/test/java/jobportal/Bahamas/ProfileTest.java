/*
 * Robolectric tests for the profile screens and the drawer. pick runs the file picker that an
 * activity started, checks the files it lists and returns the chosen file's result to the
 * activity. file creates sized files in Download for it to list. The tests cover stored profile
 * data and its lists, a gallery photo ending up in the session, EditProfile's field order and
 * saved values, and each drawer item plus sign out.
 */
package jobportal.Bahamas;

import static jobportal.Bahamas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import droidninja.filepicker.FilePickerActivity;
import jobportal.Bahamas.activities.*;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.SessionManager;
import jobs.drCongoJobs.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {


    /** Runs the picker the activity started, checks the files it lists, and returns the one named. */
    static void pick(Activity activity, String name, String... listed) {
        // The picker intent is read from the last activity started for a result, so pick must run
        // right after the click that launched it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = start(FilePickerActivity.class, request);
        // The picker's list is taken to be the first child of its content view.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        String[] shown = new String[files.getCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = (String) files.getItemAtPosition(i);
        // listed must match the picker's entries exactly and in order; extra or missing files fail
        // here.
        assertArrayEquals(listed, shown);
        shadowOf(files).performItemClick(java.util.Arrays.asList(shown).indexOf(name));
        // The picker's result code and intent are handed back to the requesting activity as if the
        // picker had returned.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    static File file(String name, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly size bytes without writing content.
            out.setLength(size);
        }
        return file;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void profileShowsTheStoredProfileItsListsAndTheStatus() {
        signIn();
        DatabaseHelper db = new DatabaseHelper(context());
        // The updated profile must show "Ann Lee", the location "Bahamas" and this summary.
        db.updateProfile("Ann Lee", 2, 1, 1, "1234567", 1, 1, 2, "Twenty letters of summary");
        for (int i = 0; i < 6; i++) {
            db.addEducation("Bachelors", "Biology", "Cells", "Bahamas", "Nassau", "College", "2020", "2024", "");
        }
        db.insertSkill("Typing", "2 Years");
        // The toast extra 6 must open the screen with the "Education has been added successfully."
        // toast.
        Intent intent = new Intent(context(), Profile.class).putExtra("toast", 6);
        Profile profile = start(Profile.class, intent);
        assertEquals("Education has been added successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, profile.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Ann Lee", text(profile, R.id.fullName));
        assertEquals("Bahamas", text(profile, R.id.location));
        assertEquals("Twenty letters of summary", text(profile, R.id.summaryText));
        // At this screen size all six education rows are laid out.
        assertEquals(6, ((RecyclerView) profile.findViewById(R.id.listEducation)).getChildCount());
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.skillsList)).getChildCount());
        // No projects were added, so the projects adapter must be empty.
        assertEquals(0, ((RecyclerView) profile.findViewById(R.id.listProjects)).getAdapter().getItemCount());
    }

    @Test
    public void photoPickedFromTheGalleryIsKeptInTheSession() throws Exception {
        signIn();
        // The storage permission is granted up front so the picker can read Download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = file("me.png", 64);
        // notes.txt exists but must not be listed: the gallery picker shows only me.png.
        file("notes.txt", 10);
        Profile profile = start(Profile.class);
        click(profile, R.id.uploadImg);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        pick(profile, "me.png", "me.png");
        assertEquals("file://" + photo.getAbsolutePath(), new SessionManager(context()).getUserDetails().get("IMAGE"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editProfileChecksFieldsInOrderAndKeepsWhatItSaves() {
        signIn();
        EditProfile edit = start(EditProfile.class);
        // spinners lines up with fields index by index. Slot 3 is 0 because the mobile number is
        // typed rather than selected, and "summary" has no slot, so the loop sets nothing for it.
        int[] spinners = {R.id.gender, R.id.maritalStatus, R.id.country, 0, R.id.nationality, R.id.currentSalary, R.id.expectedSalary};
        String[] fields = {"gender", "marital status", "country", "mobile no", "nationality", "current salary", "expected salary", "summary"};
        click(edit, R.id.save);
        assertEquals("Please enter your first name.", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.fullName, "Ann Lee");
        // Each save names the first missing field. The loop fills that field before the next
        // click, so the messages must come in this exact order.
        for (int i = 0; i < fields.length; i++) {
            click(edit, R.id.save);
            assertEquals("Please enter your " + fields[i] + ".", ShadowToast.getTextOfLatestToast());
            if (i == 3) type(edit, R.id.mobileNo, "1234567");
            else if (i < spinners.length) ((Spinner) edit.findViewById(spinners[i])).setSelection(2);
        }
        type(edit, R.id.summary, "Twenty letters of summary");
        click(edit, R.id.save);
        Intent profile = next(edit);
        // A successful save must hand Profile the toast code 4.
        assertEquals(4, profile.getIntExtra("toast", 0));
        EditProfile again = start(EditProfile.class);
        assertEquals("Ann Lee", text(again, R.id.fullName));
        // Reopening EditProfile must restore the saved values, for example spinner position 2 and
        // the typed mobile number.
        assertEquals(2, ((Spinner) again.findViewById(R.id.expectedSalary)).getSelectedItemPosition());
        assertEquals("1234567", text(again, R.id.mobileNo));
    }

    @Test
    public void drawerOpensEachScreenAndSignsOut() {
        signIn();
        Home home = start(Home.class);
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        int[] items = {R.id.nav_profile, R.id.nav_my_jobs, R.id.nav_cv_manager, R.id.nav_matched_jobs, R.id.nav_match_settings, R.id.nav_change_password, R.id.nav_feedback};
        Class<?>[] screens = {Profile.class, MyJobs.class, CVManager.class, MatchedJobs.class, MatchSettings.class, ChangePassword.class, Feedback.class};
        for (int i = 0; i < items.length; i++) {
            // The activity's listener is called directly with each menu item, and each must start
            // its matching screen class.
            home.onNavigationItemSelected(drawer.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_sign_out));
        assertEquals(Login.class.getName(), next(home).getComponent().getClassName());
        // Sign out must open Login and also leave the session cleared.
        assertFalse(new SessionManager(context()).isLoggedIn());
    }
}
