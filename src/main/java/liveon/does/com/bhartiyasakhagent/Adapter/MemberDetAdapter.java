/*
 * Lists MemberDetAdapter rows from MemberDetDAO entries in the transaction_row layout, one row per
 * entry in list order, with the list held by reference.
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
import liveon.does.com.bhartiyasakhagent.dao.MemberDetDAO;

/**
 * Transaction rows of one account: date and amount.
 */
public class MemberDetAdapter extends RecyclerView.Adapter<MemberDetAdapter.MyViewHolder> {

    Context context;
    ArrayList<MemberDetDAO> memberDetDAOs;

    public MemberDetAdapter(Context context, ArrayList<MemberDetDAO> memberDetDAOs) {
        this.context = context;
        this.memberDetDAOs = memberDetDAOs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_date.setText(memberDetDAOs.get(position).getDate());
        // The amount is shown as stored, with a currency sign and a space in front; it is not
        // parsed or formatted, so a null amount shows as the text null.
        holder.tv_amount.setText("\u20B9 " + memberDetDAOs.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return memberDetDAOs.size();
    }

    /**
     * Holds the two text views, found once per inflated row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_amount;

        MyViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            tv_amount = view.findViewById(R.id.tv_amount);
        }
    }
}
