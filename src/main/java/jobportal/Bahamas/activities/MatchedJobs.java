/*
 * Shows the access-denied layout under the title "Matched Jobs" and then an interstitial ad, with
 * a progress bar until the ad closes or fails to load; back finishes the activity.
 */
package jobportal.Bahamas.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jobs.drCongoJobs.R;

public class MatchedJobs extends AppCompatActivity {

    private ProgressBar progressBar;
    private InterstitialAd interstitialAd;

    /**
     * The progress bar shows while the ad loads. hideProgress runs on load failure or in onAdClosed(),
     * and onAdLoaded() calls interstitialAd.show().
     */
    private void loadAd() {
        // progressBar is assigned here and read later by hideProgress(), so loadAd() has to follow
        // setContentView().
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                hideProgress();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                hideProgress();
            }
        });
    }

    /**
     * Shared by the close and load-failure callbacks; it relies on loadAd() having set progressBar
     * first.
     */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The access-denied layout is used as it is except for the title below.
        setContentView(R.layout.layout_access_denied);

        TextView title = findViewById(R.id.title);
        title.setText("Matched Jobs");

        loadAd();
    }
}
