/*
 * Displays one job passed in through intent extras and lets a signed-in user apply for it or save
 * it through DatabaseHelper. onCreate copies the extras into fields, fills the detail views and
 * builds a description sentence from them. apply and save each call the database with those same
 * fields. A true result leads to an interstitial ad followed by a toast, and false gives a toast
 * that the job was already applied for or saved. Guests get a sign-in layout in place of the
 * details.
 */
package jobportal.Bahamas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.SessionManager;

import jobs.drCongoJobs.R;

public class SingleJob extends AppCompatActivity {

      /**
       * Copied from the launch intent in onCreate; they fill the views and are passed unchanged to
       * applyForJob and saveJob.
       */
      String jobTitle, jobCity, companyName, jobMinExp, jobType, jobShift, jobMinEdu, postedDate, applyBy;
      private String jobId;
      private DatabaseHelper db;

      /**
       * Codes come from apply (1) and save (2); any other code only hides the progress bar.
       */
      private void showResultMessage(int resultCode){
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            if(resultCode == 1){
                  AppUtils.showToast(this, "Your application has been submitted :)");
            }
            if(resultCode == 2){
                  AppUtils.showToast(this, "This job has been saved.. :)");
            }
      }

      private InterstitialAd interstitialAd;

      /**
       * Shows the progress bar, then requests an interstitial. The listener captures resultCode,
       * and the toast waits until the ad is closed or fails to load, so the user sees the message
       * after the ad.
       */
      private void showAdThenResult(int resultCode){
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.adUnit));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                  @Override
                  public void onAdClosed() {
                       showResultMessage(resultCode);
                  }

                  @Override
                  public void onAdFailedToLoad(int errorCode) {
                        showResultMessage(resultCode);
                  }

                  @Override
                  public void onAdLoaded() {
                        interstitialAd.show();
                  }
            });
      }

      /**
       * A false result from applyForJob is read as an earlier application for this job. Only a
       * true result leads to the ad and the code 1 message.
       */
      public void apply(View v){
            if (db.applyForJob(jobId, jobTitle, jobCity, companyName,
                    jobMinExp, jobType, jobShift, jobMinEdu, postedDate, applyBy)) {
                  showAdThenResult(1);
            } else {
                  AppUtils.showToast(this, "You already have applied for this job. :)");
            }
      }

      public void onClick(View v){

            // These buttons open Login or Register without finishing this activity, so back
            // returns to this job.
            switch (v.getId()){
                  case R.id.sign_in:
                        startActivity(new Intent(this, Login.class));
                        break;
                  case R.id.sign_up:
                        startActivity(new Intent(this, Register.class));
                        break;
                  default:
                        onBackPressed();
            }

      }

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_single_job);
            Intent intent = getIntent();
            db = new DatabaseHelper(this);
            jobId = intent.getStringExtra("jobID");
            jobTitle = intent.getStringExtra("jobTitle");
            jobCity = intent.getStringExtra("jobCity");
            companyName = intent.getStringExtra("companyName");
            jobMinExp = intent.getStringExtra("jobMinExp");
            jobType = intent.getStringExtra("jobType");
            jobShift = intent.getStringExtra("jobShift");
            jobMinEdu = intent.getStringExtra("jobMinEdu");
            postedDate = intent.getStringExtra("postedDate");
            applyBy = intent.getStringExtra("applyBy");
            // True when the caller already knows the user applied; used below to hide the apply
            // and save options.
            boolean isApplied = intent.getBooleanExtra("isApplied", false);

            // Assembled from the extras; Java string concatenation turns any missing extra into
            // the text null.
            String jobDesc = "We are looking for individual(s) for the post of " + jobTitle + ". " +
                    "There is/are almost 15 position(s). " +
                    "Interested candidates must hold atleast " + jobMinEdu + " to be eligible for this post. " +
                    "Please keep in mind that job shift is " + jobShift +
                    " and type of this job is " + jobType + ". Individuals can be from any city and location of this job is " + jobCity + ".";

            TextView title = findViewById(R.id.title);
            title.setText(jobTitle);
            // All Fields
            TextView jobTitleView = findViewById(R.id.jobTitle);
            TextView companyNameView = findViewById(R.id.companyName);
            TextView jobCityView = findViewById(R.id.jobCity);
            TextView jobMinExpView = findViewById(R.id.jobMinExp);
            TextView jobTypeView = findViewById(R.id.jobType);
            TextView jobShiftView = findViewById(R.id.jobShift);
            TextView jobMinEduView = findViewById(R.id.jobMinEdu);
            TextView postedDateView = findViewById(R.id.datePosted);
            TextView applyByView = findViewById(R.id.applyBy);
            TextView jobDescView = findViewById(R.id.jobDesc);

            // All Values
            jobTitleView.setText(jobTitle);
            companyNameView.setText(companyName);
            jobCityView.setText(jobCity);
            jobMinExpView.setText(jobMinExp);
            jobTypeView.setText(jobType);
            jobShiftView.setText(jobShift);
            jobMinEduView.setText(jobMinEdu);
            postedDateView.setText(postedDate);
            applyByView.setText(applyBy);
            jobDescView.setText(jobDesc);

            // is Applied for this job or not
            if(isApplied)
                  findViewById(R.id.options).setVisibility(View.GONE);

            // For guests, the sign-in layout replaces the details just filled in. For signed-in
            // users, the progress bar is hidden after 500 ms through a Handler created on the main
            // thread in onCreate.
            if (!new SessionManager(this).isLoggedIn()) {
                  setContentView(R.layout.layout_sign_in_required);
            } else {
                  new Handler().postDelayed(() -> findViewById(R.id.progressBar).setVisibility(View.GONE), 500);
            }
      }

      /**
       * Mirrors apply: false from saveJob means the job was saved before, and success shows the ad
       * and then the code 2 message.
       */
      public void save(View view) {
            if (db.saveJob(jobId, jobTitle, jobCity, companyName,
                    jobMinExp, jobType, jobShift, jobMinEdu, postedDate, applyBy)) {
                  showAdThenResult(2);
            } else {
                  AppUtils.showToast(this, "You already have saved this job. :)");
            }
      }

}
