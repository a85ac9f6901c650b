/*
 * Lists the stored CVs with CVListAdapter and shows an interstitial ad as soon as one loads on
 * opening. The progress bar stays visible until the ad is closed or fails to load. The upload
 * click opens CVUpload on top of this screen.
 */
package jobportal.Bahamas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jobportal.Bahamas.adapters.CVListAdapter;

import jobs.drCongoJobs.R;

public class CVManager extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    private void setupAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));

        // The ad is shown straight from onAdLoaded, so it appears as soon as loading ends, without
        // waiting for any user action.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Both onAdClosed() and onAdFailedToLoad hide the progress bar, so it is cleared even when no ad
        // loads.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                hideProgress();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                hideProgress();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    private void hideProgress() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back) {
            finish();
        } else if (id == R.id.uploadCV) {
            Intent fileIntent = new Intent(CVManager.this, CVUpload.class);
            // This screen is not finished here; after a save, CVUpload restarts CVManager with
            // CLEAR_TOP, so the list is rebuilt.
            startActivity(fileIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_manager);

        setupAd();

        RecyclerView cvList = findViewById(R.id.listCVs);
        cvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets only the context, so the rows it shows come from inside CVListAdapter,
        // not from this activity.
        cvList.setAdapter(new CVListAdapter(this));
    }
}
