/*
 * Lists territories in a popup and narrows them as text is typed: the filter builds a new list of
 * matches from the full territoryDAOs list, and publishResults swaps it into shown, which binding
 * and the item count read. The full list is never altered, so each search starts over from every
 * territory. A tapped row passes its id and name to LoanMemberListActivity.onStatePopupClick.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import liveon.does.com.bhartiyasakhagent.Activity.LoanMemberListActivity;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.dao.TerritoryDAO;

/**
 * Territory rows of the loan member list's popup. The filter keeps the names that contain the
 * typed text, ignoring case; a tap hands the territory to the screen.
 */
public class DropdownSearch5Adapter extends RecyclerView.Adapter<DropdownSearch5Adapter.MyViewHolder> implements Filterable {

    LoanMemberListActivity activity;
    ArrayList<TerritoryDAO> territoryDAOs;
    /**
     * Starts as the full list itself and becomes a separate list after the first filter result.
     */
    List<TerritoryDAO> shown;

    public DropdownSearch5Adapter(LoanMemberListActivity activity, ArrayList<TerritoryDAO> territoryDAOs) {
        this.activity = activity;
        this.territoryDAOs = territoryDAOs;
        this.shown = territoryDAOs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dropdown_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final TerritoryDAO territory = shown.get(position);
        holder.tv_item.setText(territory.getTerritoryname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the territory bound at this position, so the tap reports
                // the row the user sees.
                activity.onStatePopupClick(territory.getTerritoryid(), territory.getTerritoryname());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercasing with Locale.ROOT keeps the comparison the same whatever the device
                // language is. An empty constraint is contained in every name, so it brings back
                // the full list.
                String text = constraint.toString().toLowerCase(Locale.ROOT);
                List<TerritoryDAO> matches = new ArrayList<>();
                for (TerritoryDAO territory : territoryDAOs) {
                    // Example: typing zo matches North Zone and Zonal Office but not East.
                    if (territory.getTerritoryname().toLowerCase(Locale.ROOT).contains(text)) {
                        matches.add(territory);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the swap and notifyDataSetChanged
                // happen there, while performFiltering ran on a worker thread.
                shown = (List<TerritoryDAO>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item;

        MyViewHolder(View view) {
            super(view);
            tv_item = view.findViewById(R.id.tv_item);
        }
    }
}
