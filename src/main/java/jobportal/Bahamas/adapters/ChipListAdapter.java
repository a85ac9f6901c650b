/*
 * Shows a capped number of chips from a list whose first entry is skipped, and starts SearchResult
 * for the tapped one. Adapter position i shows items[i + 1], and getItemCount keeps that index
 * inside the list.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jobportal.Bahamas.activities.SearchResult;

import jobs.drCongoJobs.R;

/**
 * Home's chips: the first count items after the placeholder at position 0. A tap opens an item
 * search of the list's type ("city", "functionalArea" or "company") for the tapped text, which
 * also goes as the keyword, the one field that carries a company to the server.
 */
public class ChipListAdapter extends RecyclerView.Adapter<ChipListAdapter.ChipHolder> {

    private final Context context;
    private final List<String> items;
    /**
     * The upper limit on chips shown; fewer appear when the list is shorter.
     */
    private final int count;
    /**
     * Used as the key of the search extra, so it must be a key SearchResult reads.
     */
    private final String type;

    public ChipListAdapter(Context context, List<String> items, int count, String type) {
        this.context = context;
        this.items = items;
        this.count = count;
        this.type = type;
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChipHolder(LayoutInflater.from(context).inflate(R.layout.list_item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        // Offset by one to step past the entry at index 0.
        final String text = items.get(position + 1);
        holder.chip.setText(text);
        // The listener is replaced on every bind, so a recycled chip searches for the text it
        // shows now.
        holder.chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchResult.class);
                intent.putExtra("item", true);
                intent.putExtra(type, text);
                intent.putExtra("keyword", text);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 6 items (the placeholder and 5 names) and count 3 this gives 3. With only the
        // placeholder it gives 0, and an empty list gives max(0, -1) = 0.
        return Math.max(0, Math.min(count, items.size() - 1));
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView chip;

        ChipHolder(View view) {
            super(view);
            chip = view.findViewById(R.id.chip);
        }
    }
}
