/*
 * Signs a user in. validateForm() checks the email and password, and showAd() shows an
 * interstitial. Once the ad closes or fails to load, login() posts the credentials through the
 * Retrofit service. The email and password fields are set by validateForm() and read later by
 * login(). A status of "1" or "2" resets the local database, stores a profile row, creates the
 * login session and opens Home in a new task; "0" shows the error message. LabelTextWatcher drives
 * the labels above the inputs.
 */
package jobportal.Bahamas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jobportal.Bahamas.api.ApiClient;
import jobportal.Bahamas.models.ApiResponse;
import jobportal.Bahamas.models.UserProfile;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.LabelTextWatcher;
import jobportal.Bahamas.utils.SessionManager;

import jobs.drCongoJobs.R;

public class Login extends AppCompatActivity {

    SessionManager session;
    DatabaseHelper db;
    String email, password;
    private EditText emailInput, passwordInput;
    TextView emailLabel, emailError, passwordLabel, passwordError;
    private InterstitialAd interstitialAd;

    private void hideErrorsLater() {
        // Hides both error views 4000 ms later on the thread that built the Handler, the main
        // thread here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                emailError.setVisibility(View.GONE);
                passwordError.setVisibility(View.GONE);
            }
        }, 4000);
    }

    private void login() {
        Call<ApiResponse> call = new ApiClient().getService().login(email, password);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse data = response.body();
                // Retrofit gives a null body for a non-2xx reply; that case goes to onFailure()
                // with the HTTP message, so the progress bar hides and the connection toast shows.
                if (data == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                String status = data.getStatus();

                if (status.equals("1") || status.equals("2")) {
                    // Only the first profile in the data list is used; local tables are wiped
                    // before the new user's row goes in, with the user id and every other field
                    // zero or empty.
                    UserProfile userProfile = data.getData().get(0);
                    db.clearAll();
                    db.clearCache();
                    db.insertProfile(userProfile.getUserId(), 0, 0, 0, "", 0, 0, 0, "");

                    session.createLoginSession(userProfile.getUserId(), userProfile.getName(), userProfile.getEmail(), userProfile.getPhone(), userProfile.getPhoto(), null);
                    Intent intent = new Intent(Login.this, Home.class);
                    // NEW_TASK with CLEAR_TASK starts Home in a fresh task, removing Login and any
                    // screen beneath it from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (status.equals("0")) {
                    // A rejected login keeps the user here with the error text shown and the
                    // progress bar hidden.
                    findViewById(R.id.errorMessage).setVisibility(View.VISIBLE);
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                AppUtils.showToast(Login.this, "Check your internet connection or try again.", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The progress bar stays up until login() answers. login() runs from onAdFailedToLoad or onAdClosed(),
     * never directly here.
     */
    private void showAd() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                login();
            }

            @Override
            public void onAdClosed() {
                login();
            }
        });
    }

    /**
     * Only the email is trimmed; the password is taken as typed. An empty or malformed email sets
     * its text, shows emailError and schedules the timed hide. A valid email returns early: an
     * empty password shows passwordError without that timer, otherwise the ad and login sequence
     * starts.
     */
    private void validateForm() {
        AppUtils.hideKeyboard(this);
        email = emailInput.getText().toString().trim();
        password = passwordInput.getText().toString();

        if (email.isEmpty()) {
            emailError.setText("Required*");
        } else if (AppUtils.isValidEmail(email)) {
            if (password.isEmpty()) {
                passwordError.setVisibility(View.VISIBLE);
            } else {
                showAd();
            }
            return;
        } else {
            emailError.setText("Email address is not valid");
        }
        emailError.setVisibility(View.VISIBLE);
        hideErrorsLater();
    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.forgot:
                intent = new Intent(this, Forgot.class);
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(this, Register.class);
                startActivity(intent);
                break;
            case R.id.login:
                validateForm();
                break;
            case R.id.back:
                onBackPressed();
                break;
            default:
                // Any clicked id not listed above shows the unavailable-feature error.
                AppUtils.showError(this, "This feature is not available in your country.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session = new SessionManager(this);
        session.checkSession();
        db = new DatabaseHelper(this);
        emailInput = findViewById(R.id.email);
        emailLabel = findViewById(R.id.emailLabel);
        emailError = findViewById(R.id.emailError);
        passwordInput = findViewById(R.id.password);
        passwordLabel = findViewById(R.id.passwordLabel);
        passwordError = findViewById(R.id.passwordError);

        emailInput.addTextChangedListener(new LabelTextWatcher(emailLabel));
        passwordInput.addTextChangedListener(new LabelTextWatcher(passwordLabel));
    }

}
