/*
 * Robolectric tests for single-job screens and the MyJobs lists. job builds the SingleJob intent
 * from two parallel arrays of extra names and values. The tests check the fields shown to a
 * signed-in user, the sign-in layout shown to a guest, and that apply and save each store a job
 * only once. The last test seeds one applied and two saved jobs, then checks each MyJobs tab's
 * list and the pager position.
 */
package jobportal.Bahamas;

import static jobportal.Bahamas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jobportal.Bahamas.activities.Login;
import jobportal.Bahamas.activities.MyJobs;
import jobportal.Bahamas.activities.SingleJob;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobs.drCongoJobs.R;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private Intent job(String id, String title) {
        Intent intent = new Intent(context(), SingleJob.class);
        String[] keys = {"jobID", "jobTitle", "jobCity", "companyName", "jobMinExp", "jobType", "jobShift", "jobMinEdu", "postedDate", "applyBy"};
        String[] values = {id, title, "Nassau", "Island Bank", "2 Years", "Full Time", "Morning", "Bachelors", "2026-12-01", "2027-01-15"};
        // keys[i] pairs with values[i], so the two arrays must stay the same length and order.
        for (int i = 0; i < keys.length; i++) intent.putExtra(keys[i], values[i]);
        return intent;
    }


    @Test
    public void signedInUserSeesTheJobsFields() {
        signIn();
        SingleJob single = start(SingleJob.class, job("1", "Accountant"));
        assertEquals("Accountant", text(single, R.id.title));
        assertEquals("Island Bank", text(single, R.id.companyName));
        assertEquals("2027-01-15", text(single, R.id.applyBy));
        // The job's city is checked inside the generated description text, not in a field of its
        // own.
        assertTrue(text(single, R.id.jobDesc).contains("location of this job is Nassau"));
        assertEquals(View.VISIBLE, single.findViewById(R.id.options).getVisibility());
    }

    @Test
    public void guestGetsTheSignInLayout() {
        SingleJob single = start(SingleJob.class, job("1", "Accountant"));
        // A guest gets a different layout that lacks the job-title view, so findViewById returns
        // null.
        assertNull(single.findViewById(R.id.jobTitle));
        click(single, R.id.sign_in);
        assertEquals(Login.class.getName(), next(single).getComponent().getClassName());
    }

    @Test
    public void applyAndSaveAreStoredOnceEach() {
        signIn();
        SingleJob single = start(SingleJob.class, job("1", "Accountant"));
        // apply and save are called directly rather than through their buttons.
        single.apply(null);
        // idle lets the first apply finish before its toast is read. The repeat call is refused
        // with the "already applied" toast without needing that wait.
        idle();
        assertEquals("Your application has been submitted :)", ShadowToast.getTextOfLatestToast());
        single.apply(null);
        assertEquals("You already have applied for this job. :)", ShadowToast.getTextOfLatestToast());
        single.save(null);
        idle();
        assertEquals("This job has been saved.. :)", ShadowToast.getTextOfLatestToast());
        single.save(null);
        assertEquals("You already have saved this job. :)", ShadowToast.getTextOfLatestToast());
        DatabaseHelper db = new DatabaseHelper(context());
        // Two calls each must still leave one applied row and one saved row.
        assertEquals(1, db.getJobs("applied").size());
        assertEquals(1, db.getJobs("saved").size());
    }

    @Test
    public void myJobsListsEachKindAndATabMovesThePager() {
        signIn();
        DatabaseHelper db = new DatabaseHelper(context());
        // The seed is one applied job and two saved jobs, with none skipped. The expected counts
        // below follow from this.
        db.applyForJob("1", "Accountant", "Nassau", "Island Bank", "2 Years", "Full Time", "Morning", "Bachelors", "2026-12-01", "2027-01-15");
        db.saveJob("2", "Bank Teller", "Freeport", "Island Bank", "Fresh", "Part Time", "Morning", "High School", "2026-12-03", "2027-01-10");
        db.saveJob("3", "Nurse", "Nassau", "Bahamas Health", "Fresh", "Full Time", "Night", "Bachelors", "2026-12-03", "2027-01-10");
        MyJobs myJobs = start(MyJobs.class);
        TabLayout tabs = myJobs.findViewById(R.id.tabLayout);
        ViewPager pager = myJobs.findViewById(R.id.pager);
        assertEquals("Applied", tabs.getTabAt(0).getText());
        // Page 0 of the pager is the applied list, with one row.
        ListView applied = (ListView) pager.getChildAt(0);
        assertEquals(1, applied.getCount());
        shadowOf(applied).populateItems();
        applied.getChildAt(0).performClick();
        // Opening a job from the applied list must pass isApplied=true.
        assertTrue(next(myJobs).getBooleanExtra("isApplied", false));
        tabs.getTabAt(1).select();
        idle();
        // Selecting a tab must move the pager to the same index.
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(2).select();
        idle();
        assertEquals(2, pager.getCurrentItem());
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        for (androidx.fragment.app.Fragment page : myJobs.getSupportFragmentManager().getFragments()) {
            counts.put(page.getArguments().getString("kind"), ((ListView) page.getView()).getCount());
        }
        // With the pager on page 2, only the saved and skipped pages are expected among the
        // fragment manager's fragments. Their lists hold 2 and 0 rows.
        assertEquals(java.util.Map.of("saved", 2, "skipped", 0), counts);
    }
}
