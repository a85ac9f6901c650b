/*
 * Turns a list cursor into rows of texts once, at construction, and shows each row as a title and
 * a detail. Each subclass passes one DatabaseHelper list, the screen to open and whether that
 * screen edits the record. rows is shared with CVListAdapter. A tap builds its extras from the row
 * captured at bind time.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jobs.drCongoJobs.R;

/**
 * Profile's lists: a row per stored record showing its first two texts. A tap opens the record's
 * screen; an editable record goes with string extra "id" (not "0"), its row id as int extra "0" and
 * its texts as string extras "1", "2", ... in column order.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {

    private final Context context;
    /**
     * The activity a tap opens, for editable and read-only lists alike.
     */
    private final Class<?> screen;
    /**
     * When false, the tap starts the screen with no extras.
     */
    private final boolean editable;
    private final ArrayList<String[]> records;

    public RecordAdapter(Context context, Cursor cursor, Class<?> screen, boolean editable) {
        this.context = context;
        this.screen = screen;
        this.editable = editable;
        // rows consumes and closes the cursor, so later database changes appear only in a new
        // adapter.
        records = rows(cursor);
    }

    /**
     * Reads every row of the cursor as texts, in column order, and closes it.
     */
    static ArrayList<String[]> rows(Cursor cursor) {
        ArrayList<String[]> rows = new ArrayList<>();
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                // getString on the INTEGER id yields its digits, e.g. "7", which the click handler
                // parses back.
                String[] row = new String[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = c.getString(i);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.list_item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        final String[] record = records.get(position);
        // Index 0 is the row id, so the first two texts are at 1 and 2. Every table read here has
        // id and at least two more columns.
        holder.title.setText(record[1]);
        holder.detail.setText(record[2]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, screen);
                if (editable) {
                    intent.putExtra("id", record[0]);
                    // For education row 5: "id" is "5", "0" is the int 5, and "1" to "9" hold
                    // degree_level through description.
                    intent.putExtra("0", Integer.parseInt(record[0]));
                    for (int i = 1; i < record.length; i++) {
                        intent.putExtra(String.valueOf(i), record[i]);
                    }
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView title, detail;

        RecordHolder(View view) {
            super(view);
            title = view.findViewById(R.id.recordTitle);
            detail = view.findViewById(R.id.recordDetail);
        }
    }
}
