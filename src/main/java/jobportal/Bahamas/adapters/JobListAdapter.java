/*
 * Backs a ListView with a list of jobs, inflating list_item_job rows that show title, company,
 * city and posted date. The applied flag is fixed per adapter and goes to SingleJob as isApplied;
 * JobTabsAdapter sets it for the applied page. The list is kept by reference, not copied.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jobportal.Bahamas.activities.SingleJob;
import jobportal.Bahamas.models.Job;

import jobs.drCongoJobs.R;

/**
 * A row per job; a tap opens SingleJob with the job's fields, marked as applied for where the
 * list is of jobs applied for.
 */
public class JobListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Job> jobs;
    private final boolean applied;

    public JobListAdapter(Context context, ArrayList<Job> jobs) {
        // The two-argument form opens SingleJob with isApplied false.
        this(context, jobs, false);
    }

    public JobListAdapter(Context context, ArrayList<Job> jobs, boolean applied) {
        this.context = context;
        this.jobs = jobs;
        this.applied = applied;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when jobs are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; all four texts and the listener are set again below,
        // so nothing from the old job stays.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_job, parent, false);
        }
        final Job job = jobs.get(position);
        ((TextView) view.findViewById(R.id.jobTitle)).setText(job.getJobTitle());
        ((TextView) view.findViewById(R.id.companyName)).setText(job.getCompanyName());
        ((TextView) view.findViewById(R.id.jobCity)).setText(job.getJobCity());
        ((TextView) view.findViewById(R.id.datePosted)).setText(job.getPostedDate());
        // The listener captures this position's job, so a tap opens the job the row shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleJob.class);
                // Every Job field goes as a string extra under its own key. These are the same
                // fields DatabaseHelper.applyForJob and saveJob take.
                intent.putExtra("jobID", job.getJobID());
                intent.putExtra("jobTitle", job.getJobTitle());
                intent.putExtra("jobCity", job.getJobCity());
                intent.putExtra("companyName", job.getCompanyName());
                intent.putExtra("jobMinExp", job.getJobMinExp());
                intent.putExtra("jobType", job.getJobType());
                intent.putExtra("jobShift", job.getJobShift());
                intent.putExtra("jobMinEdu", job.getJobMinEdu());
                intent.putExtra("postedDate", job.getPostedDate());
                intent.putExtra("applyBy", job.getApplyBy());
                intent.putExtra("isApplied", applied);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
