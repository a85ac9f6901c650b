/*
 * Shows a feedback form with a subject and a message, and loads an interstitial ad when the screen
 * opens. The ad is shown as soon as it loads, and the progress bar is hidden once the ad is closed
 * or fails to load. On submit, both fields must be non-blank; the progress bar is then shown for
 * 3000 ms, after which a sent confirmation appears.
 */
package jobportal.Bahamas.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.LabelTextWatcher;

import jobs.drCongoJobs.R;

public class Feedback extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    private EditText messageInput, subjectInput;

    /**
     * Creates a new interstitial on each call. The listener hides the progress bar on either close
     * or load failure, so the bar is cleared whatever the ad outcome.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    /**
     * Subject is checked before message, so only the first missing one is reported. On success the
     * progress bar is shown, and 3000 ms later it is hidden and the confirmation appears; the
     * typed text is left in place. Handler() binds to the calling thread's looper, here the main
     * thread, so run() may touch views.
     */
    private void sendFeedback() {
        String errorMessage;
        AppUtils.hideKeyboard(this);
        String subject = subjectInput.getText().toString().trim();
        String message = messageInput.getText().toString().trim();
        if (subject.length() == 0) {
            errorMessage = "Subject is missing.";
        } else if (message.length() == 0) {
            errorMessage = "Message is missing.";
        } else {
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    AppUtils.showMessage(Feedback.this, "Your feedback/complaint has been sent.");
                }
            }, 3000);
            return;
        }
        AppUtils.showMessage(this, errorMessage);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.submit) {
            sendFeedback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        TextView subjectLabel = findViewById(R.id.subjectLabel);
        TextView messageLabel = findViewById(R.id.messageLabel);
        subjectInput = findViewById(R.id.subject);
        messageInput = findViewById(R.id.message);

        subjectInput.addTextChangedListener(new LabelTextWatcher(subjectLabel));
        messageInput.addTextChangedListener(new LabelTextWatcher(messageLabel));
        loadAd();
    }
}
