/*
 * Plain, unpaged list of LoanmemberDAO rows that borrows LoanMemberListAdapter's view holder and
 * member_row layout, so the rows look like the paged search rows but set no click. Since
 * LoanmemberDAO extends RDmemberDAO, the holder's bind takes each entry directly.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.dao.LoanmemberDAO;

/**
 * Loan member rows: name, Hindi name, member id and mobile.
 */
public class LoanmemberAdapter extends RecyclerView.Adapter<LoanMemberListAdapter.MyViewHolder> {

    Context context;
    ArrayList<LoanmemberDAO> loanmemberDAOs;

    public LoanmemberAdapter(Context context, ArrayList<LoanmemberDAO> loanmemberDAOs) {
        this.context = context;
        this.loanmemberDAOs = loanmemberDAOs;
    }

    @Override
    public LoanMemberListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoanMemberListAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_row, parent, false));
    }

    @Override
    public void onBindViewHolder(LoanMemberListAdapter.MyViewHolder holder, int position) {
        holder.bind(loanmemberDAOs.get(position));
    }

    @Override
    public int getItemCount() {
        return loanmemberDAOs.size();
    }
}
