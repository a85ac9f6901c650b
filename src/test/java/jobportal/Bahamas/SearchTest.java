/*
 * Checks job searching against the server that TestSupport makes sure is listening. SearchResult
 * starts with keyword, city or advanced filter extras and fills its list asynchronously, so
 * results are read through waitFor, which idles the main looper until the list has an adapter.
 * Also covered are Home's chip lists, the advanced search form, the gates a signed-in user passes
 * (complete profile, then CV), the sign-up view for guests and the error path to NullActivity. The
 * job counts asserted come from the server's data.
 */
package jobportal.Bahamas;

import static jobportal.Bahamas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import jobportal.Bahamas.activities.AdvancedSearch;
import jobportal.Bahamas.activities.Home;
import jobportal.Bahamas.activities.NullActivity;
import jobportal.Bahamas.activities.SearchResult;
import jobportal.Bahamas.activities.SingleJob;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobs.drCongoJobs.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Takes extras as alternating key and value strings, so it must get an even number of
     * arguments.
     */
    private SearchResult search(String... extras) {
        Intent intent = new Intent(context(), SearchResult.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return start(SearchResult.class, intent);
    }

    /**
     * Clicks the chip at the given position, follows the intent Home starts, and returns how many
     * jobs the resulting search lists.
     */
    private int chipSearch(Home home, int list, int position) {
        ((RecyclerView) home.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return waitForJobs(start(SearchResult.class, next(home))).getCount();
    }

    private ListView waitForJobs(SearchResult result) {
        // The list view may not exist until the answer arrives, so both the view and its adapter
        // are checked.
        waitFor(() -> result.findViewById(R.id.jobsList) != null && ((ListView) result.findViewById(R.id.jobsList)).getAdapter() != null);
        return result.findViewById(R.id.jobsList);
    }

    @Test
    public void keywordSearchListsMatchingJobsAndATapOpensTheJob() {
        SearchResult result = search("keyword", "bank", "city", "Select City");
        ListView jobs = waitForJobs(result);
        // With "Select City" as the city, the search is not narrowed: two jobs match "bank",
        // against one once "Nassau" is chosen.
        assertEquals(2, jobs.getCount());
        shadowOf(jobs).populateItems();
        // The second row opens SingleJob with that job's title and city. isApplied defaults to
        // true in this read, so a missing extra would fail the check.
        jobs.getChildAt(1).performClick();
        Intent job = next(result);
        assertEquals(SingleJob.class.getName(), job.getComponent().getClassName());
        assertEquals("Bank Teller", job.getStringExtra("jobTitle"));
        assertEquals("Freeport", job.getStringExtra("jobCity"));
        assertFalse(job.getBooleanExtra("isApplied", true));
    }

    @Test
    public void aChosenCityNarrowsAKeywordSearch() {
        assertEquals(1, waitForJobs(search("keyword", "bank", "city", "Nassau")).getCount());
    }

    @Test
    public void chipSearchesFilterByTheirKind() {
        Home home = start(Home.class);
        // Each chip list searches by its own kind, and the counts must match the server's data for
        // that chip.
        assertEquals(2, chipSearch(home, R.id.companies, 1));
        assertEquals(2, chipSearch(home, R.id.functionalAreas, 2));
        assertEquals(4, chipSearch(home, R.id.cities, 0));
    }

    @Test
    public void noMatchShowsSignInForGuestsAndNoJobForUsers() {
        SearchResult guest = search("keyword", "astronaut");
        // A guest with no match gets the sign-up view.
        waitFor(() -> guest.findViewById(R.id.sign_up) != null);
        signIn();
        DatabaseHelper db = new DatabaseHelper(context());
        // updateProfile and addCV satisfy both gates, so the no-match case is reached as a
        // signed-in user: no job list and no sign-up view.
        db.updateProfile("Ann", 1, 1, 1, "1234567", 1, 1, 1, "A summary of twenty letters");
        db.addCV("cook", "pdf", "Dec 1, 2026", "revert");
        SearchResult user = search("keyword", "astronaut");
        waitFor(() -> user.findViewById(R.id.jobsList) == null);
        assertNull(user.findViewById(R.id.sign_up));
    }

    @Test
    public void signedInUserNeedsACompleteProfileThenACv() {
        signIn();
        SearchResult result = search("keyword", "bank");
        // Right after signIn the profile row is empty, so the complete-profile view shows. After
        // updateProfile the upload-CV view shows, and only with a CV as well does the search list
        // jobs.
        assertNotNull(result.findViewById(R.id.completeProfile));
        new DatabaseHelper(context()).updateProfile("Ann", 1, 1, 1, "1234567", 1, 1, 1, "A summary of twenty letters");
        result = search("keyword", "bank");
        assertNotNull(result.findViewById(R.id.uploadCV));
        new DatabaseHelper(context()).addCV("cook", "pdf", "Dec 1, 2026", "revert");
        assertEquals(2, waitForJobs(search("keyword", "bank")).getCount());
    }

    @Test
    public void failedCallOrServerErrorOpensNullActivity() {
        try {
            // The first address stands for a failed call and the second, on the stub server's port
            // 8089, for a server error. Each is set as the jobportal.api property before
            // SearchResult starts, and each must finish SearchResult and start NullActivity. The
            // finally block clears the property so later tests use the default.
            for (String api : new String[] {"http://127.0.0.1:9/", "http://127.0.0.1:8089/none/"}) {
                System.setProperty("jobportal.api", api);
                SearchResult result = search("keyword", "bank");
                waitFor(result::isFinishing);
                assertEquals(NullActivity.class.getName(), next(result).getComponent().getClassName());
            }
        } finally {
            System.clearProperty("jobportal.api");
        }
    }

    @Test
    public void advancedSearchSendsOnlyTheFiltersSet() {
        AdvancedSearch form = start(AdvancedSearch.class);
        click(form, R.id.showResults);
        assertEquals("Please select at least one option", ShadowToast.getTextOfLatestToast());
        // With no filter set, no intent is started at all.
        assertNull(next(form));
        ((Spinner) form.findViewById(R.id.jobType)).setSelection(1);
        ((RadioGroup) form.findViewById(R.id.gender)).check(R.id.female);
        click(form, R.id.showResults);
        Intent intent = next(form);
        assertTrue(intent.getBooleanExtra("advanced", false));
        assertEquals("Full Time", intent.getStringExtra("jobType"));
        assertEquals("Female", intent.getStringExtra("gender"));
        // Three extras means the advanced flag plus the two filters set, so unset filters are not
        // sent.
        assertEquals(3, intent.getExtras().size());
        SearchResult result = start(SearchResult.class, intent);
        assertEquals(5, waitForJobs(result).getCount());
    }

    @Test
    public void clearResetsEveryFilter() {
        AdvancedSearch form = start(AdvancedSearch.class);
        type(form, R.id.keyword, "nurse");
        ((Spinner) form.findViewById(R.id.salary)).setSelection(2);
        ((RadioGroup) form.findViewById(R.id.gender)).check(R.id.male);
        // After clear, even the typed keyword no longer counts as a filter, so the form refuses as
        // if nothing had been set.
        click(form, R.id.clear);
        click(form, R.id.showResults);
        assertEquals("Please select at least one option", ShadowToast.getTextOfLatestToast());
    }
}
