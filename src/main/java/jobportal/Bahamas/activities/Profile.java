/*
 * Shows the signed-in user's profile and lets them change the photo. The name, country and summary
 * come from the local database's profile cursor, the photo comes from the image URI stored in the
 * session, and six lists each get their own adapter. On create, an interstitial ad loads behind a
 * progress bar. When the ad closes or gives up, the status toast whose code arrived in the "toast"
 * extra is shown. A photo change runs showUploadDialog, pickImage, an optional permission request
 * with code 233, then the picker, and onActivityResult saves the new path into the session and
 * shows the bitmap.
 */
package jobportal.Bahamas.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import droidninja.filepicker.FilePickerBuilder;

import java.io.IOException;
import java.util.HashMap;

import jobportal.Bahamas.adapters.EducationAdapter;
import jobportal.Bahamas.adapters.ExperienceAdapter;
import jobportal.Bahamas.adapters.LanguagesAdapter;
import jobportal.Bahamas.adapters.ProjectsAdapter;
import jobportal.Bahamas.adapters.SkillsAdapter;
import jobportal.Bahamas.adapters.WebsitesAdapter;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.SessionManager;

import jobs.drCongoJobs.R;

public class Profile extends AppCompatActivity {

    /**
     * Last decoded profile bitmap, either from the session URI in onCreate or from the picker
     * result.
     */
    Bitmap photo;

    /**
     * Counts reloads after a failed ad load; it is only ever incremented, so one activity instance
     * retries at most twice.
     */
    int adRetryCount = 0;
    private InterstitialAd interstitialAd;
    /**
     * Session details read in onCreate; onActivityResult reuses NAME, EMAIL, STATE, ID and STATUS
     * from it to re-save the session with the new image, so onCreate must have run first.
     */
    HashMap<String, String> profileData;
    /**
     * Null until showUploadDialog first runs; each later call replaces it with a new dialog.
     */
    private AlertDialog uploadDialog;
    ImageView profileImage;

    /**
     * True only when WRITE_EXTERNAL_STORAGE is already granted; pickImage consults it only on API
     * 23 and above.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the progress bar, starts the first load, then attaches the listener. A failure path
     * ends in showPendingToast, while a successful load ends there only once the shown ad is
     * closed.
     */
    private void loadAd() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showPendingToast();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retry loading the ad up to two times before giving up
                if (adRetryCount < 2) {
                    // Counts 0 and 1 each trigger a reload, so the failure seen at count 2 ends
                    // the wait: three load attempts in all.
                    adRetryCount++;
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                } else {
                    showPendingToast();
                }
            }

            @Override
            public void onAdLoaded() {
                // The progress bar stays visible while the ad is on screen and is hidden by
                // onAdClosed via showPendingToast.
                interstitialAd.show();
            }
        });
    }

    /**
     * Passes the code sent by the launching editor (Project sends 12, 13 or 14), or 0 when no
     * "toast" extra was given, and hides the progress bar that loadAd showed.
     */
    private void showPendingToast() {
        AppUtils.showStatusToast(this, getIntent().getIntExtra("toast", 0));
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * When a rationale is due, only a toast is shown and no request is made, so this tap does not
     * open the picker. Otherwise the answer arrives in onRequestPermissionsResult with code 233.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 233);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the same 233 used for the permission request.
        if (requestCode == 233 && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringArrayListExtra("SELECTED_PHOTOS").get(0);
            Uri uri = Uri.parse("file://" + path);
            try {
                SessionManager session = new SessionManager(this);
                // The session is written before decoding, so the new path persists even when
                // decoding fails and the placeholder is shown; the next onCreate will try that
                // path again.
                session.saveUserSession(profileData.get("NAME"), profileData.get("EMAIL"), profileData.get("STATE"), profileData.get("ID"), profileData.get("STATUS"), "file://" + path);
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                profileImage.setImageBitmap(photo);
            } catch (IOException e) {
                e.printStackTrace();
                profileImage.setImageResource(R.drawable.place_holder_icon);
            }
            // Runs on both success and failure; it relies on uploadDialog having been created by
            // showUploadDialog before the picker was opened.
            uploadDialog.dismiss();
        }
    }

    /**
     * Shared click handler: upload and back are handled here, and any other view goes to
     * startIntent, which ignores ids it does not know.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.uploadImg) {
            showUploadDialog();
        } else if (view.getId() == R.id.back) {
            onBackPressed();
        } else {
            startIntent(view);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // interstitialAd must exist before loadAd, which loads it and sets its listener.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        // Opened only for the profile read and closed right after the cursor.
        DatabaseHelper database = new DatabaseHelper(this);
        loadAd();

        // Loaded before anything else reads profileData; onActivityResult depends on it.
        profileData = new SessionManager(this).getUserDetails();

        TextView fullName = findViewById(R.id.fullName);
        TextView location = findViewById(R.id.location);
        TextView summaryText = findViewById(R.id.summaryText);
        View summaryDivider = findViewById(R.id.summaryDivider);
        profileImage = findViewById(R.id.dp);
        // Used only to turn the stored country index into its name from countries_array.
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.countries_array));
        Cursor profileCursor = database.getProfile();
        // Columns are read by position: 1 is the name, 4 the country index, and 9 the summary.
        // With several rows the last one wins, and with none the views keep their layout defaults.
        // Index 0 leaves the location unset, and the summary and its divider become visible only
        // when the text is non-empty.
        while (profileCursor.moveToNext()) {
            fullName.setText(profileCursor.getString(1));
            if (profileCursor.getInt(4) != 0) {
                location.setText(countryAdapter.getItem(profileCursor.getInt(4)));
            }
            if (profileCursor.getString(9).length() != 0) {
                summaryText.setVisibility(View.VISIBLE);
                summaryDivider.setVisibility(View.VISIBLE);
                summaryText.setText(profileCursor.getString(9));
            }
        }
        profileCursor.close();
        database.close();
        // IMAGE holds the URI string saved by onActivityResult; when it is missing or cannot be
        // decoded, the placeholder icon is shown instead.
        if (profileData.get("IMAGE") != null) {
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(profileData.get("IMAGE")));
                profileImage.setImageBitmap(photo);
            } catch (IOException e) {
                e.printStackTrace();
                profileImage.setImageResource(R.drawable.place_holder_icon);
            }
        } else {
            profileImage.setImageResource(R.drawable.place_holder_icon);
        }


        // Each list gets its own vertical LinearLayoutManager, and each adapter receives only this
        // activity, with no data passed from here.
        RecyclerView listProjects = findViewById(R.id.listProjects);
        RecyclerView listExperience = findViewById(R.id.listExperience);
        RecyclerView listEducation = findViewById(R.id.listEducation);
        RecyclerView listSkills = findViewById(R.id.skillsList);
        RecyclerView listLanguages = findViewById(R.id.listLanguages);
        RecyclerView listWebsites = findViewById(R.id.listWebsites);
        listProjects.setLayoutManager(new LinearLayoutManager(this));
        listExperience.setLayoutManager(new LinearLayoutManager(this));
        listEducation.setLayoutManager(new LinearLayoutManager(this));
        listSkills.setLayoutManager(new LinearLayoutManager(this));
        listLanguages.setLayoutManager(new LinearLayoutManager(this));
        listWebsites.setLayoutManager(new LinearLayoutManager(this));

        listProjects.setAdapter(new ProjectsAdapter(this));
        listExperience.setAdapter(new ExperienceAdapter(this));
        listEducation.setAdapter(new EducationAdapter(this));
        listSkills.setAdapter(new SkillsAdapter(this));
        listLanguages.setAdapter(new LanguagesAdapter(this));
        listWebsites.setAdapter(new WebsitesAdapter(this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 233) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else {
                if (uploadDialog != null)
                    uploadDialog.dismiss();
            }
        }
    }

    /**
     * On API 23 and above the storage permission must be granted first, or the method requests it
     * and returns. Below that, the builder is set up directly, and camera support is switched off
     * only in the API 23 branch. Both branches cap the selection at 1, and the chosen photo comes
     * back to onActivityResult.
     */
    public void pickImage() {
        FilePickerBuilder pickerBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasStoragePermission()) {
                pickerBuilder = FilePickerBuilder.getInstance();
                pickerBuilder.setMaxCount(1);
                pickerBuilder.setActivityTheme(R.style.LibAppTheme);
                pickerBuilder.enableCameraSupport(false);
            } else {
                requestStoragePermission();
                return;
            }
        } else {
            pickerBuilder = FilePickerBuilder.getInstance();
            pickerBuilder.setMaxCount(1);
            pickerBuilder.setActivityTheme(R.style.LibAppTheme);
        }
        pickerBuilder.pickPhoto(this);
    }

    /**
     * Builds and shows a new dialog on every call and stores it in uploadDialog; its gallery
     * option starts pickImage.
     */
    public void showUploadDialog() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_image, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        uploadDialog = builder.create();
        uploadDialog.show();

        TextView camera = view.findViewById(R.id.camera);
        TextView gallery = view.findViewById(R.id.gallery);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });
    }

    /**
     * Each "add" button opens its editor with an "id" of "0", which Project reads as create mode.
     * editProfile opens without an id, uploadVideo only shows a toast, and unknown ids return
     * without starting anything.
     */
    public void startIntent(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.addSkills:
                i = new Intent(this, Skill.class);
                i.putExtra("id", "0");
                break;
            case R.id.addProject:
                i = new Intent(this, Project.class);
                i.putExtra("id", "0");
                break;
            case R.id.addExperience:
                i = new Intent(this, Experience.class);
                i.putExtra("id", "0");
                break;
            case R.id.addEducation:
                i = new Intent(this, Education.class);
                i.putExtra("id", "0");
                break;
            case R.id.uploadVideo:
                AppUtils.showToast(this, "This feature is under development", Toast.LENGTH_SHORT);
                return;
            case R.id.editProfile:
                i = new Intent(this, EditProfile.class);
                break;
            case R.id.addLanguage:
                i = new Intent(this, Language.class);
                i.putExtra("id", "0");
                break;
            case R.id.addWebsite:
                i = new Intent(this, Website.class);
                i.putExtra("id", "0");
                break;
            default:
                return;
        }
        startActivity(i);
    }
}
