/*
 * Feeds a pager with one JobsPage per kind. getItem builds a fresh page whose arguments carry the
 * kind, and the page reads that kind's jobs from the database each time its view is created.
 */
package jobportal.Bahamas.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jobportal.Bahamas.utils.DatabaseHelper;

/**
 * My Jobs' pages: 0 the jobs applied for, 1 the saved ones, 2 the skipped ones.
 */
public class JobTabsAdapter extends FragmentStatePagerAdapter {

    /**
     * Position i shows KINDS[i], so count must be at most 3.
     */
    private static final String[] KINDS = {"applied", "saved", "skipped"};
    private final int count;

    public JobTabsAdapter(FragmentManager manager, int count) {
        // Only the page on screen is resumed; the others stay started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        JobsPage page = new JobsPage();
        Bundle arguments = new Bundle();
        arguments.putString("kind", KINDS[position]);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Lists the stored jobs of one kind.
     */
    public static class JobsPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The kind comes from the arguments set in getItem, which survive the fragment being
            // recreated.
            String kind = getArguments().getString("kind");
            ListView list = new ListView(getContext());
            // getJobs copies the rows into Job objects before the helper is closed here.
            try (DatabaseHelper db = new DatabaseHelper(getContext())) {
                list.setAdapter(new JobListAdapter(getContext(), db.getJobs(kind), kind.equals("applied")));
            }
            return list;
        }
    }
}
