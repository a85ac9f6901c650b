/*
 * Checks the three password fields locally and, once they pass, hides the form behind a progress
 * bar and loads an interstitial ad. The success step, a toast and a move to Home, runs when the ad
 * is closed or fails to load, so it runs even when no ad is shown. The ad object is created in
 * onCreate but loaded only after a save that passes the checks.
 */
package jobportal.Bahamas.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.LabelTextWatcher;

import jobs.drCongoJobs.R;

public class ChangePassword extends AppCompatActivity {

    private EditText existingPasswordInput, newPasswordInput, confirmPasswordInput;
    private InterstitialAd interstitialAd;
    ProgressBar progressBar;
    LinearLayout formLayout;

    /**
     * Swaps the form for the progress bar, then starts the ad load; the listener set here decides
     * when onPasswordChanged runs.
     */
    private void startPasswordChange() {
        progressBar.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);

        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Either onAdClosed() or onAdFailedToLoad leads to onPasswordChanged, so the flow still completes
        // when no ad loads.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, and closing it then triggers onAdClosed
                // below.
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                onPasswordChanged();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                onPasswordChanged();
            }
        });
    }

    /**
     * Restores the form's visibility, shows the success toast, then starts Home and finishes, so
     * this screen does not stay on the back stack.
     */
    private void onPasswordChanged() {
        progressBar.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
        AppUtils.showToast(this, "Password successfully changed", Toast.LENGTH_SHORT);
        startActivity(new Intent(this, Home.class));
        finish();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            AppUtils.hideKeyboard(this);
            String existingPassword = existingPasswordInput.getText().toString(),
                    newPassword = newPasswordInput.getText().toString(),
                    confirmPassword = confirmPasswordInput.getText().toString();

            // Checks run in order and only the first failure is shown. Example: a new password
            // "abc12" (5 characters) fails the length rule even when the confirmation matches, and
            // a valid new password equal to the old one fails only the last check.
            if (existingPassword.length() == 0)
                AppUtils.showToast(this, "Old password is missing.", Toast.LENGTH_SHORT);
            else if (newPassword.length() < 6)
                AppUtils.showToast(this, "New password is missing.", Toast.LENGTH_SHORT);
            else if (!confirmPassword.equals(newPassword))
                AppUtils.showToast(this, "Password and confirm password do not match.", Toast.LENGTH_SHORT);
            else if (newPassword.equals(existingPassword))
                AppUtils.showToast(this, "New password should not same as old password.", Toast.LENGTH_SHORT);
            else
                startPasswordChange();

        } else if (v.getId() == R.id.back) finish();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        progressBar = findViewById(R.id.progressBar);
        formLayout = findViewById(R.id.linearLayout);

        TextView existingPasswordLabel = findViewById(R.id.existingPasswordLabel),
                newPasswordLabel = findViewById(R.id.newPasswordLabel),
                confirmPasswordLabel = findViewById(R.id.confirmPasswordLabel);

        existingPasswordInput = findViewById(R.id.existingPassword);
        newPasswordInput = findViewById(R.id.newPassword);
        confirmPasswordInput = findViewById(R.id.confirmPassword);

        existingPasswordInput.addTextChangedListener(new LabelTextWatcher(existingPasswordLabel));
        newPasswordInput.addTextChangedListener(new LabelTextWatcher(newPasswordLabel));
        confirmPasswordInput.addTextChangedListener(new LabelTextWatcher(confirmPasswordLabel));

        interstitialAd = new InterstitialAd(this);
        // The ad unit comes from a string resource; nothing is requested until startPasswordChange
        // calls loadAd.
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
    }
}
