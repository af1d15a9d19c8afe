/*
 * Shows a list of LeadHomeDAO tiles in a RecyclerView, one lead_tile view per entry, filling the
 * two text views from the entry at the bound position. The list is kept by reference, not copied,
 * so whoever changes it must notify the adapter.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.dao.LeadHomeDAO;

/**
 * The lead dashboard's grid tiles: each menu's name and Hindi name.
 */
public class LeadHomeAdapter extends RecyclerView.Adapter<LeadHomeAdapter.MyViewHolder> {

    Context context;
    List<LeadHomeDAO> homeDAOS;

    public LeadHomeAdapter(Context context, List<LeadHomeDAO> homeDAOS) {
        this.context = context;
        this.homeDAOS = homeDAOS;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent only for layout params and does not attach the view, since
        // RecyclerView adds the view itself when it places the holder.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lead_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_menuname.setText(homeDAOS.get(position).getSagmentName());
        holder.tv_menuhname.setText(homeDAOS.get(position).getSagmentHname());
    }

    @Override
    public int getItemCount() {
        return homeDAOS.size();
    }

    /**
     * Finds both text views once per inflated view, so a row reused while scrolling is bound
     * without another search.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_menuname, tv_menuhname;

        MyViewHolder(View view) {
            super(view);
            tv_menuname = view.findViewById(R.id.tv_menuname);
            tv_menuhname = view.findViewById(R.id.tv_menuhname);
        }
    }
}
