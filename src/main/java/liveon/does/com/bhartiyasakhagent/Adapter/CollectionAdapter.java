/*
 * Binds each CollectionDAO in the caller's list to one collection_row view; the adapter reads that
 * list directly, so changes the caller makes appear after a notify call.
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
import liveon.does.com.bhartiyasakhagent.dao.CollectionDAO;

/**
 * Rows of the day's collections or pending instalments: name, account type and amount.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {

    Context context;
    ArrayList<CollectionDAO> collectionDAOs;

    public CollectionAdapter(Context context, ArrayList<CollectionDAO> collectionDAOs) {
        this.context = context;
        this.collectionDAOs = collectionDAOs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row takes the RecyclerView's
        // layout params and the RecyclerView adds it itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CollectionDAO collection = collectionDAOs.get(position);
        holder.tv_name.setText(collection.getFullname());
        holder.tv_type.setText(collection.getType());
        // The amount is shown as received, after the rupee sign and a space; for an amount of 250
        // the row reads ₹ 250.
        holder.tv_amount.setText("\u20B9 " + collection.getAmount());
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on every call.
        return collectionDAOs.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_type, tv_amount;

        MyViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_type = view.findViewById(R.id.tv_type);
            tv_amount = view.findViewById(R.id.tv_amount);
        }
    }
}
