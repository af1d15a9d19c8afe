/*
 * Sets up the Loan Members screen. It inflates the layout, makes the toolbar the action bar with
 * an up arrow and a title, and gives the member RecyclerView a vertical linear layout. It also
 * creates an empty member list, a loading dialog and a session manager. onCreate attaches no
 * adapter and starts no request.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.Adapter.LoanmemberAdapter;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.LoanmemberDAO;

public class LoanMember extends AppCompatActivity
{
    private Toolbar mToolbar;
    private RecyclerView loanmemberrv;
    private LoanmemberDAO loanmemberDAO;
    private ArrayList<LoanmemberDAO> loanmemberDAOs;
    private LinearLayoutManager layoutManager;
    private LoanmemberAdapter loanmemberAdapter;
    ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private String user_id = "", Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_member);

        mToolbar=findViewById(R.id.toolbar);
        loanmemberrv=findViewById(R.id.loanmemmerRv);
        setSupportActionBar(mToolbar);
        // This must follow setSupportActionBar, so that the toolbar is the bar these two calls
        // configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Loan Members");

        layoutManager = new LinearLayoutManager(this);
        loanmemberDAOs = new ArrayList<>();
        loanmemberrv.setLayoutManager(layoutManager);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Please wait");
        // The dialog cannot be cancelled, so Back or a tap outside does not close it once shown;
        // only a dismiss call does.
        progressDialog.setCancelable(false);

        sessionManager = new SessionManager(this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen, like Back, back to Home that opened it.
        onBackPressed();
        // Returning true reports the up navigation as handled.
        return true;
    }
}
