/*
 * Lists RemarkListDAO entries in the remark_row layout, each row showing only the remark type
 * name; the adapter sets no click listener.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.dao.RemarkListDAO;

/**
 * The payment remark names of the remark popup.
 */
public class RemarkListAdapter extends RecyclerView.Adapter<RemarkListAdapter.MyViewHolder> {

    Context context;
    ArrayList<RemarkListDAO> remarkListDAOs;

    public RemarkListAdapter(Context context, ArrayList<RemarkListDAO> remarkListDAOs) {
        this.context = context;
        this.remarkListDAOs = remarkListDAOs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.remark_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the name is shown; the remark type id plays no part in this adapter.
        holder.tv_remark.setText(remarkListDAOs.get(position).getRemarktypename());
    }

    @Override
    public int getItemCount() {
        return remarkListDAOs.size();
    }

    /**
     * Holds the one text view, found once per inflated row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_remark;

        MyViewHolder(View view) {
            super(view);
            tv_remark = view.findViewById(R.id.tv_remark);
        }
    }
}
