/*
 * Shows job search results, but only after an interstitial ad has closed or failed to load.
 * onCreate resolves the state to search in, then requests the ad. The ad listener runs
 * checkProfileThenLoad, which may stop at a prompt layout for signed-in users who lack a profile
 * or CV. Otherwise loadSearchParams reads the intent extras and fetchJobs sends them to the API.
 * showJobs then binds the response to the list or swaps in a no-result layout. The shared fields
 * (state, query values, session, db, jobsList) must be set before each later step reads them.
 */
package jobportal.Bahamas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import jobportal.Bahamas.adapters.JobListAdapter;
import jobportal.Bahamas.api.ApiClient;
import jobportal.Bahamas.models.ApiResponse;
import jobportal.Bahamas.models.Job;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.SessionManager;

import jobs.drCongoJobs.R;

public class SearchResult extends AppCompatActivity {

      /**
       * Its listener gates the whole search: the profile check and job fetch run only once this ad
       * closes or fails to load.
       */
      private InterstitialAd interstitialAd;
      /**
       * Set from the launch intent's "item" and "advanced" flags in loadSearchParams; when both
       * are true, item wins.
       */
      Boolean itemSearch, advancedSearch;
      /**
       * Query values sent to searchJobs. state comes from the session or the country resource in
       * onCreate, the rest from intent extras; any missing extra stays null.
       */
      String state, searchType, keyword, gender, salary, jobType, careerLevel, functionalArea, experience, city;
      private ListView jobsList;

      /**
       * Binds the returned list to jobsList, then reacts to the server result code. A code of 0
       * leaves the progress bar showing and any other code hides it. Code 101 then replaces the
       * whole content view, dropping the list just bound, with the no-job layout for signed-in
       * users or the sign-in layout for guests.
       */
      private void showJobs(ArrayList<Job> jobs, int resultCode) {
            JobListAdapter adapter = new JobListAdapter(SearchResult.this, jobs);
            jobsList.setAdapter(adapter);
            if (resultCode != 0) {
                  findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
            // 101 means no job matched the search.
            if (resultCode == 101) {
                  if (session.isLoggedIn()) {
                        setContentView(R.layout.layout_no_job_found);
                  } else {
                        setContentView(R.layout.layout_sign_in_required);
                  }
            }
      }

      // Fetch JOBS
      private void fetchJobs() {
            // The call runs asynchronously. Retrofit on Android delivers callbacks on the main
            // thread, which lets showJobs and onFailure touch views and start activities directly.
            new ApiClient().getService()
                    .searchJobs(state, keyword, gender, city, salary, jobType, experience, careerLevel, functionalArea, searchType)
                    .enqueue(new Callback<ApiResponse>() {
                          @Override
                          public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                // Retrofit gives a null body for an unsuccessful HTTP status, so
                                // that case goes down the same failure path as a network error.
                                final ApiResponse data = response.body();
                                if (data == null) {
                                      onFailure(call, new Throwable(response.message()));
                                      return;
                                }
                                showJobs(data.getJobs(), data.getResultCode());
                          }

                          @Override
                          public void onFailure(Call<ApiResponse> call, Throwable t) {
                                // Any failure leaves for NullActivity and finishes this screen, so
                                // back does not return to an empty result list.
                                startActivity(new Intent(SearchResult.this, NullActivity.class));
                                finish();
                          }
                    });
      }

      // Load Search Parameters
      private void loadSearchParams() {
            Intent intent = getIntent();
            itemSearch = intent.getBooleanExtra("item", false);
            advancedSearch = intent.getBooleanExtra("advanced", false);
            // For item searches, the type follows which extra is present, checked in the order
            // city, company, then functional area. For example, item=true with no city extra but a
            // company extra gives "company". Otherwise the advanced flag picks "advanced" or
            // "keyword".
            if (itemSearch) {
                  if (intent.getStringExtra("city") != null) {
                        searchType = "city";
                  } else if (intent.getStringExtra("company") != null) {
                        searchType = "company";
                  } else {
                        searchType = "functionalArea";
                  }
            } else {
                  if (advancedSearch) {
                        searchType = "advanced";
                  } else {
                        searchType = "keyword";
                  }
            }
            keyword = intent.getStringExtra("keyword");
            gender = intent.getStringExtra("gender");
            city = intent.getStringExtra("city");
            salary = intent.getStringExtra("salary");
            jobType = intent.getStringExtra("jobType");
            experience = intent.getStringExtra("experience");
            careerLevel = intent.getStringExtra("careerLevel");
            functionalArea = intent.getStringExtra("functionalArea");
            // Looked up while activity_search_result is still the content view, and before
            // fetchJobs, so showJobs has a list to bind to.
            jobsList = findViewById(R.id.jobsList);
            fetchJobs();
      }

      /**
       * Signed-in users need a complete profile and then a CV; the first one missing swaps in its
       * prompt layout and stops before any search. Guests skip both checks and go straight to the
       * search.
       */
      private void checkProfileThenLoad(){
            if (session.isLoggedIn()) {
                  if (!db.hasCompleteProfile()) {
                        setContentView(R.layout.layout_complete_profile);
                        return;
                  } else if (!db.hasCv()) {
                        setContentView(R.layout.layout_no_cv);
                        return;
                  }
            }
            loadSearchParams();
      }

      // Load Ad
      private void loadInterstitialAd() {
            // A fresh ad is requested each time this screen is created.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.adUnit));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            // Closing the ad and failing to load it both continue to checkProfileThenLoad, so the
            // search proceeds either way; a loaded ad is shown at once.
            interstitialAd.setAdListener(new AdListener() {
                  @Override
                  public void onAdClosed() {
                        checkProfileThenLoad();
                  }

                  @Override
                  public void onAdFailedToLoad(int errorCode) {
                      checkProfileThenLoad();
                  }

                  @Override
                  public void onAdLoaded() {
                       interstitialAd.show();
                  }
            });
      }

      /**
       * Created in onCreate before the ad is requested, so the ad callbacks and showJobs can rely
       * on it.
       */
      SessionManager session;
      private DatabaseHelper db;

      /**
       * Handles buttons on the prompt layouts this activity swaps in. Each known button opens its
       * screen and finishes this one; any other view acts like back.
       */
      public void onClick(View v){

            switch (v.getId()){
                  case R.id.sign_in:
                        startActivity(new Intent(this, Login.class));
                        finish();
                        break;
                  case R.id.sign_up:
                        startActivity(new Intent(this, Register.class));
                        finish();
                        break;
                  case R.id.uploadCV:
                        startActivity(new Intent(this, CVUpload.class));
                        finish();
                        break;
                  case R.id.completeProfile:
                        startActivity(new Intent(this, EditProfile.class));
                        finish();
                        break;

                  default:
                        onBackPressed();
            }

      }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        db = new DatabaseHelper(this);
        session = new SessionManager(this);
        // STATE from the stored user details takes precedence, with the country resource as
        // fallback. A country value of "0" means no fallback, so the sign-in layout is shown and
        // neither the ad nor the search starts.
        HashMap<String, String> userData = session.getUserDetails();
        final String STATE = "STATE";

        if (userData.get(STATE) != null) {
            state = userData.get(STATE);
        } else {
            if (getString(R.string.country).equals("0")) {
                state = null;
                setContentView(R.layout.layout_sign_in_required);
                return;
            } else {
                state = getString(R.string.country);
            }
        }

        // Everything after this point is driven by the ad listener.
        loadInterstitialAd();
    }
}
