/*
 * Shows the user's jobs in three tabs, applied, saved and skipped, backed by a ViewPager whose
 * JobTabsAdapter is given the tab count. An interstitial ad is requested on create and shown as
 * soon as it loads. It has no progress indicator and no action on close or failure. Two listeners
 * keep tab taps and page swipes in step.
 */
package jobportal.Bahamas.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import jobportal.Bahamas.adapters.JobTabsAdapter;

import jobs.drCongoJobs.R;

public class MyJobs extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    /**
     * The close and failure callbacks are empty and no progress bar is shown, so nothing blocks
     * the tabs while the ad loads.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jobs);

        loadAd();

        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Tabs are added as applied, saved, skipped, giving positions 0, 1 and 2, which the pager
        // also uses as page indexes.
        TabLayout.Tab applied = tabLayout.newTab();
        applied.setText(getString(R.string.applied));
        tabLayout.addTab(applied);

        TabLayout.Tab saved = tabLayout.newTab();
        saved.setText(getString(R.string.saved));
        tabLayout.addTab(saved);

        TabLayout.Tab skipped = tabLayout.newTab();
        skipped.setText(getString(R.string.skipped));
        tabLayout.addTab(skipped);

        // GRAVITY_FILL spreads the three tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter is built after all three tabs exist, so getTabCount() passes 3.
        viewPager.setAdapter(new JobTabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));

        // The page listener moves the tab indicator on swipes. onTabSelected() below moves the pager to the
        // tapped tab, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

}
