/*
 * Paged member search list built on LoadMoreAdapter, which supplies the loading row and the
 * next-page requests; this class adds the member_row layout and a click on each row. The click
 * copies the member's names, id and account text into SessionManager and then starts nextScreen
 * with an empty intent, so that screen reads the chosen member from the session. The view holder
 * is also used by LoanmemberAdapter to bind the same layout without clicks.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.Activity.LoanMemDetailListActivity;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDAO;

/**
 * Member rows of a member search, paged. A tap stores the member in the session, where the
 * account screens read it, and opens the next screen: the loan accounts unless another is given.
 */
public class LoanMemberListAdapter extends LoadMoreAdapter<RDmemberDAO> {

    private Activity activity;
    private Class<?> nextScreen;

    public LoanMemberListAdapter(RecyclerView recyclerView, ArrayList<RDmemberDAO> rdmemberDAOS, Activity activity) {
        // The next screen defaults to the loan account list.
        this(recyclerView, rdmemberDAOS, activity, LoanMemDetailListActivity.class);
    }

    /**
     * nextScreen is started with no extras, so it must find everything it needs in the session.
     */
    public LoanMemberListAdapter(RecyclerView recyclerView, ArrayList<RDmemberDAO> rdmemberDAOS, Activity activity, Class<?> nextScreen) {
        super(recyclerView, rdmemberDAOS);
        this.activity = activity;
        this.nextScreen = nextScreen;
    }

    @Override
    RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_row, parent, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder viewHolder, final RDmemberDAO member) {
        // The cast holds because createItemHolder is the only source of item holders.
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.bind(member);
        // A new listener is set on every bind and captures this position's member, so a recycled
        // row never opens the member it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is written before the activity starts, so the next screen sees this
                // member and not one from an earlier tap.
                SessionManager sessionManager = new SessionManager(activity);
                sessionManager.setAccName(member.getMembername());
                sessionManager.setAccSname(member.getSname());
                sessionManager.setAccHname(member.getHmembername());
                sessionManager.setAccHsname(member.getHsname());
                sessionManager.setAccMemberid(member.getMemberid());
                sessionManager.setAccAccount(member.getAccount());
                // The member id is written to two session slots: the account one above and the
                // general one here.
                sessionManager.setMemberId(member.getMemberid());
                activity.startActivity(new Intent(activity, nextScreen));
            }
        });
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_hname, tv_memberid, tv_mobile;

        MyViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_hname = view.findViewById(R.id.tv_hname);
            tv_memberid = view.findViewById(R.id.tv_memberid);
            tv_mobile = view.findViewById(R.id.tv_mobile);
        }

        /**
         * Kept static and package-visible so that LoanmemberAdapter can bind member_row through it
         * too.
         */
        void bind(RDmemberDAO member) {
            tv_name.setText(member.getMembername());
            tv_hname.setText(member.getHmembername());
            tv_memberid.setText(member.getMemberid());
            tv_mobile.setText(member.getMobno());
        }
    }
}
