/*
 * Loads every stored CV row once, when the adapter is built, and shows one list_item_cv row per
 * CV. It reuses RecordAdapter.rows to read and close the cursor.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jobportal.Bahamas.utils.DatabaseHelper;

import jobs.drCongoJobs.R;

/**
 * The stored CVs: keyword and date, with the pdf icon for a pdf and the doc icon otherwise.
 */
public class CVListAdapter extends RecyclerView.Adapter<CVListAdapter.CVHolder> {

    private final Context context;
    /**
     * Read only at construction, so a CV added later appears only in a new adapter.
     */
    private final ArrayList<String[]> cvs;

    public CVListAdapter(Context context) {
        this.context = context;
        cvs = RecordAdapter.rows(new DatabaseHelper(context).getCVs());
    }

    @Override
    public CVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CVHolder(LayoutInflater.from(context).inflate(R.layout.list_item_cv, parent, false));
    }

    @Override
    public void onBindViewHolder(CVHolder holder, int position) {
        String[] cv = cvs.get(position);
        // Indexes follow the cvs table: 0 id, 1 keyword, 2 extension, 3 date, 4 status; id and
        // status are not shown.
        holder.keyword.setText(cv[1]);
        holder.date.setText(cv[3]);
        // The match is exact, so "PDF" and "docx" both get the doc icon.
        holder.icon.setImageResource(cv[2].equals("pdf") ? R.drawable.icon_file_pdf : R.drawable.icon_file_doc);
    }

    @Override
    public int getItemCount() {
        return cvs.size();
    }

    static class CVHolder extends RecyclerView.ViewHolder {
        final TextView keyword, date;
        final ImageView icon;

        CVHolder(View view) {
            super(view);
            keyword = view.findViewById(R.id.cvKeyword);
            date = view.findViewById(R.id.cvDate);
            icon = view.findViewById(R.id.cvIcon);
        }
    }
}
