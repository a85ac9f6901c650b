/*
 * Handles a forgotten-password request for one email address. submitEmail validates the input, and
 * a valid address starts loadAd, which shows an interstitial and calls requestReset only after the
 * ad is closed or fails to load. requestReset posts the email through Retrofit: status "1" opens a
 * dialog that cannot be cancelled and whose sign-in button opens Login, and status "0" shows an
 * unregistered-email error. emailError is shared by the input checks and the server response, and
 * each check schedules it to be hidden 3000 ms later.
 */
package jobportal.Bahamas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jobportal.Bahamas.models.ApiResponse;
import jobportal.Bahamas.api.ApiClient;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.LabelTextWatcher;
import jobportal.Bahamas.utils.SessionManager;

import jobs.drCongoJobs.R;

public class Forgot extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    private EditText emailInput;
    private TextView emailError;
    private String email;

    /**
     * Hides emailError 3000 ms after being called, whatever text it shows by then.
     */
    private void hideErrorLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                emailError.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * The call runs asynchronously, and Retrofit on Android delivers its callbacks on the main
     * thread, so they may touch views. A response with no body, such as an error HTTP code, is
     * passed to onFailure with the HTTP message. Any status other than "1" or "0" only hides the
     * progress bar.
     */
    private void requestReset() {
        new ApiClient().getService().forgotPassword(email).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                String status = response.body().getStatus();
                if (status.equals("1")) {
                    showResetDialog();
                } else if (status.equals("0")) {
                    emailError.setText("Please enter your registered email address.");
                    emailError.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                AppUtils.showToast(Forgot.this, "Some error occurred", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Shows the progress bar first. It stays until requestReset's callbacks hide it, since both ad
     * outcomes lead there.
     */
    private void loadAd() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestReset();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                requestReset();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    AlertDialog dialog;

    /**
     * With setCancelable(false), Back and taps outside do not close the dialog, so its sign-in
     * button is the way on to Login.
     */
    private void showResetDialog() {
        View sentView = LayoutInflater.from(this).inflate(R.layout.dialog_forgot, null);
        sentView.findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Forgot.this, Login.class));
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(sentView);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Empty input falls through to the shared lines at the end, which show "Required*" and
     * schedule the hide. The invalid branch does the same itself and returns. Valid input also
     * schedules a hide, then starts the ad and the request.
     */
    private void submitEmail() {
        AppUtils.hideKeyboard(this);
        email = emailInput.getText().toString().trim();
        if (email.isEmpty()) {
            emailError.setText("Required*");
        } else if (!AppUtils.isValidEmail(email)) {
            emailError.setText("Email address is not valid");
            emailError.setVisibility(View.VISIBLE);
            hideErrorLater();
            return;
        } else {
            hideErrorLater();
            loadAd();
            return;
        }
        emailError.setVisibility(View.VISIBLE);
        hideErrorLater();
    }

    /**
     * Any view other than the forgot button acts as Back.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.forgot) {
            submitEmail();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        SessionManager sessionManager = new SessionManager(this);
        sessionManager.checkSession();
        emailInput = findViewById(R.id.email);
        TextView emailLabel = findViewById(R.id.emailLabel);
        emailError = findViewById(R.id.emailError);
        emailInput.addTextChangedListener(new LabelTextWatcher(emailLabel));
    }
}
