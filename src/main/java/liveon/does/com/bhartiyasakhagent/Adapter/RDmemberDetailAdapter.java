/*
 * Binds each RDmemberDetailAdapter entry to an rdmember_detail_card and, on a tap, starts
 * transactionScreen with the account's numbers, member id and type plus the member name. The
 * public constructor sets the daily transaction screen; the package-private one lets subclasses
 * choose their own screen and keep the same row. The member name is read from SessionManager when
 * the row is tapped, so it is whatever name the member search last stored with setAccName.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.Activity.DailyMemberDetails;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;

/**
 * Account rows of the chosen member: account no, last deposit and last amount. A tap opens the
 * account's transactions: the daily screen here, another screen in the subclasses.
 */
public class RDmemberDetailAdapter extends RecyclerView.Adapter<RDmemberDetailAdapter.MyViewHolder> {

    Context context;
    ArrayList<RDmemberDetailDAO> rdDetailDAOs;
    /**
     * The activity class that a tapped row starts.
     */
    private Class<?> transactionScreen;

    public RDmemberDetailAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAOs) {
        this(context, rdDetailDAOs, DailyMemberDetails.class);
    }

    /**
     * Package-private, so only adapters in this package can choose another screen.
     */
    RDmemberDetailAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAOs, Class<?> transactionScreen) {
        this.context = context;
        this.rdDetailDAOs = rdDetailDAOs;
        this.transactionScreen = transactionScreen;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rdmember_detail_card, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final, so the click listener below captures this position's account instead of reading
        // the list again when clicked.
        final RDmemberDetailDAO account = rdDetailDAOs.get(position);
        holder.acc_No.setText(account.getAccno());
        holder.tv_lastDeposit.setText(account.getLast_deposit());
        holder.tv_lastAmount.setText(account.getLast_amount());
        // Deposits, remarks and notices belong to the all-accounts list only.
        holder.lay_pay.setVisibility(View.GONE);
        holder.lay_remark.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys, spelling included, must match the keys the target screens read;
                // acountno carries accno and daccountno carries daccno.
                Intent intent = new Intent(context, transactionScreen);
                intent.putExtra("acountno", account.getAccno());
                intent.putExtra("memberid", account.getMemberid());
                intent.putExtra("daccountno", account.getDaccno());
                // Taken from the session when the row is clicked, not from the row's entry.
                intent.putExtra("membername", new SessionManager(context).getAccName());
                intent.putExtra("acctype", account.getAcc_type());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rdDetailDAOs.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView acc_No, tv_lastDeposit, tv_lastAmount;
        LinearLayout lay_pay, lay_remark;

        MyViewHolder(View view) {
            super(view);
            acc_No = view.findViewById(R.id.acc_No);
            tv_lastDeposit = view.findViewById(R.id.tv_lastDeposit);
            tv_lastAmount = view.findViewById(R.id.tv_lastAmount);
            lay_pay = view.findViewById(R.id.lay_pay);
            lay_remark = view.findViewById(R.id.lay_remark);
        }
    }
}
