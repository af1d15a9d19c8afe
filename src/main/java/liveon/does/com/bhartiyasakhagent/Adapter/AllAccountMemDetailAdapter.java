/*
 * Shows member accounts as cards, each with its account number, last deposit date and last amount.
 * Each card lets the collecting employee record a deposit, browse remark types or send the member
 * a notification. onBindViewHolder fills a row and attaches click listeners. Their inner methods
 * build form parameters, post them through Server.post, and update the row or show a toast from
 * the JSON reply. Every request carries the employee id and device token, which live in adapter
 * fields loaded from SessionManager whenever a view holder is constructed. A successful deposit
 * writes the new date and amount into both the row and its list item, then calls sentNoti.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;
import liveon.does.com.bhartiyasakhagent.dao.RemarkListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter over the list handed to the constructor. The list is stored, not copied, so
 * the deposit write-backs below change the caller's items as well.
 */
public class AllAccountMemDetailAdapter extends RecyclerView.Adapter<AllAccountMemDetailAdapter.MyViewHolder>{

    /**
     * Backing list; every position used by the listeners indexes into it.
     */
    ArrayList<RDmemberDetailDAO> rdDetailDAOs;
    Context context;
    /**
     * Assigned in the MyViewHolder constructor rather than here; the remark listeners call
     * setAccNo on it.
     */
    SessionManager sessionManager;
    /**
     * Device token sent as "deviceid" in every request; it stays "" if the session holds no token.
     */
    String Id = "";
    /**
     * Today's date as dd-MM-yyyy text, recomputed on each bind.
     */
    private String formattedDate;
    /**
     * Employee id sent as "empid"; user_name is sent only by sendMessage, as "empname".
     */
    String user_id = "";
    String user_name = "";
    /**
     * Shared by all binds: d1 holds today's date and d2 the parsed last deposit of the row being
     * bound.
     */
    Date d1 = null;
    Date d2 = null;
    /**
     * Replaced with a new dd-MM-yyyy formatter on every bind.
     */
    SimpleDateFormat sdf;
    /**
     * Filled from the session's account name values when a holder is created; each keeps its
     * earlier value when the session returns null.
     */
    public String AcName = "", AcSName = "";

    /**
     * Only stores the context and list; session values are loaded later, when the first view
     * holder is created.
     */
    public AllAccountMemDetailAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAOs) {
        this.context = context;
        this.rdDetailDAOs = rdDetailDAOs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rdmember_detail_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Text is taken as given from the list item, so the last deposit and amount show exactly
        // what the item holds, including "-".
        holder.acc_No.setText(rdDetailDAOs.get(position).getAccno());
        holder.tv_lastDeposit.setText(rdDetailDAOs.get(position).getLast_deposit());
        holder.tv_lastAmount.setText(rdDetailDAOs.get(position).getLast_amount());

        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Today is formatted to text and parsed back below, so both dates sit at midnight and
        // compare by day alone.
        formattedDate = sdf.format(c.getTime());
        // A reused row starts plain: no green number and no notify icon, as for an account
        // without today's deposit.
        holder.acc_No.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
        holder.img_message.setVisibility(View.GONE);
        // "-" marks an account with no deposit; such rows keep the plain style set just above.
        if (!rdDetailDAOs.get(position).getLast_deposit().equalsIgnoreCase("-")){
            try {
                d2 = sdf.parse(rdDetailDAOs.get(position).getLast_deposit());
                // Parsing today's own text gives a Date with zero time fields, matching the parsed
                // deposit date when the days agree.
                d1 = sdf.parse(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Deposited today: highlight the account and allow notifying the member
            if (d2.equals(d1)){
                holder.acc_No.setTextColor(Color.parseColor("#43A047"));
                // Amount text of "-", "0" or "" hides the notify icon; any other text shows it.
                // The test compares text, not numbers, so "0.00" still shows the icon.
                if (rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("-")){
                    holder.img_message.setVisibility(View.GONE);
                }else if (rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("0")){
                    holder.img_message.setVisibility(View.GONE);
                }else if (rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("")){
                    holder.img_message.setVisibility(View.GONE);
                }else if (rdDetailDAOs.get(position).getLast_amount() == null){
                    holder.img_message.setVisibility(View.GONE);
                }else {
                    holder.img_message.setVisibility(View.VISIBLE);
                }
            }
        }

        // The pay icon opens the deposit form for this row's account.
        holder.img_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the account number, the second account id, the member id and the account
                // type id, read from the list item at click time.
                expdialog(rdDetailDAOs.get(position).getAccno(),
                        rdDetailDAOs.get(position).getDaccno(),
                        rdDetailDAOs.get(position).getMemberid(),
                        rdDetailDAOs.get(position).getAcc_typeid());
            }

            // Builds the deposit form from the popup layout. The arguments are final so the submit
            // listener can pass them on to the add method chosen by account type.
            private void expdialog(final String accNo, final String daccNo, final String memberId, final String actypeid) {

                View mView2 = LayoutInflater.from(context).inflate(R.layout.popup, null);
                LinearLayout toolbar = mView2.findViewById(R.id.toolbar);
                TextView tv_title = mView2.findViewById(R.id.tv_title);
                final EditText et_amount = mView2.findViewById(R.id.et_price);
                final EditText et_camount = mView2.findViewById(R.id.et_cprice);
                final EditText et_remark = mView2.findViewById(R.id.et_remark);
                Button btnCancel = mView2.findViewById(R.id.btn_cancle);
                Button btnSub = mView2.findViewById(R.id.btn_sub);

                tv_title.setText("Account No. "+accNo);

                AlertDialog.Builder mBuilder2 = new AlertDialog.Builder(context);
                mBuilder2.setView(mView2);
                final AlertDialog dialog = mBuilder2.create();
                // Touches outside the form do not close it, so only Cancel or a valid submit
                // dismisses it.
                dialog.setCanceledOnTouchOutside(false);

                btnSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checks run in order and stop at the first error. An empty amount, or the
                        // literal "null", marks the first field. The same test then applies to the
                        // confirm field, and last the two trimmed texts must match.
                        if(et_amount.getText().toString().trim().equalsIgnoreCase("")||
                                et_amount.getText().toString().trim().equalsIgnoreCase("null")||
                                et_amount.getText().toString().trim()==null){
                            et_amount.setError("Enter Amount!");
                        } else if(et_camount.getText().toString().trim().equalsIgnoreCase("")||
                                et_camount.getText().toString().trim().equalsIgnoreCase("null")||
                                et_camount.getText().toString().trim()==null) {
                            et_camount.setError("Re-Enter Amount!");
                        }else if(!et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim())){
                            et_camount.setError("Enter Correct Amount!");
                        }else {
                            // Type "1" or "2" goes to the daily collection, "3" to saving and "4"
                            // to RD. Any other type sends no request, yet the form still closes
                            // below.
                            if(actypeid.equalsIgnoreCase("1")||actypeid.equalsIgnoreCase("2")) {
                                addAmountDaily(accNo, daccNo, memberId,
                                        et_amount.getText().toString().trim(),
                                        et_remark.getText().toString().trim(),
                                        actypeid);

                            }else if(actypeid.equalsIgnoreCase("3")){
                                addAmountSaving(accNo, daccNo, memberId,
                                        et_amount.getText().toString().trim(),
                                        et_remark.getText().toString().trim(),
                                        actypeid);
                            }else if(actypeid.equalsIgnoreCase("4")){
                                addAmountRD(accNo, daccNo, memberId,
                                        et_amount.getText().toString().trim(),
                                        et_remark.getText().toString().trim(),
                                        actypeid);
                            }
                            // Runs as soon as the chosen add method returns, so the form closes
                            // before any reply. The request's own progress dialog covers the wait.
                            dialog.dismiss();
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            // Posts a "savingcollection" add for a type "3" account, with the second account id as
            // "saccountid". The three add methods differ only in the action and the name of that
            // id field; their reply handling is the same.
            public void addAmountSaving(String pAccNo, String pDaccNo, String pMemberId, String pAmount, String pRemark, String pActypeid){
                // Built here but shown only in onStart. It is not cancellable, so the employee
                // waits for the success or failure callback, which dismisses it.
                final ProgressDialog dialogs = new ProgressDialog(context);
                dialogs.setMessage("Loading.....");
                dialogs.setCancelable(false);

                RequestParams params = new RequestParams();
                // The device token and employee id come from the session values the holder
                // constructor copied into the adapter.
                params.put("deviceid", Id);
                params.put("action", "savingcollection");
                params.put("empid", user_id);
                params.put("actionfor", "add");
                params.put("saccountid", pDaccNo);
                params.put("accountid", pAccNo);
                params.put("damount", pAmount);
                params.put("remark", pRemark);
                params.put("memberid", pMemberId);
                params.put("acctypeid", pActypeid);
                // These two fields are always sent empty from this adapter.
                params.put("v_type", "");
                params.put("nar_1", "");

                // Logs the full parameter set under the "Amount_para" tag at error level.
                Log.e("Amount_para", params.toString());

                Server.post(params, new Server.JsonHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The isShowing guard keeps a repeated onStart from showing the same
                        // dialog twice.
                        if (!dialogs.isShowing())
                            dialogs.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res",response.toString());

                        try{
                            // The status is compared without case. A missing status falls to the
                            // else branch, where a missing "msg" makes getString throw a
                            // JSONException, so the generic error toast appears instead.
                            if(response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                dialogs.dismiss();
                                Toast.makeText(context, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                // The highlight is set before the date is parsed, so a
                                // ParseException below leaves the row coloured but with its old
                                // date and amount text.
                                holder.acc_No.setTextColor(Color.parseColor("#43A047"));

                                // The deposit date is the part before the first '-'
                                String depoDetail = response.getString("depositdetails");
                                // With a limit of 2 the split breaks only at the first '-':
                                // "X-Y-Z" gives ["X", "Y-Z"]. arr[0] must be dd/MM/yyyy, or
                                // f.parse throws and the catch shows the error toast.
                                String[] arr = depoDetail.split("-", 2);
                                // Converts the server's slash date to the dd-MM-yyyy form
                                // onBindViewHolder parses, so a later bind of this row sees
                                // today's deposit and keeps the highlight.
                                SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                                Date d = f.parse(arr[0]);
                                SimpleDateFormat f1 = new SimpleDateFormat("dd-MM-yyyy");
                                String d2 = f1.format(d);
                                // The list item takes the deposit too, so a rebind of this row
                                // shows it again.
                                holder.tv_lastDeposit.setText(d2);
                                // Shows the amount from the reply, not the typed one; the two may
                                // differ if the server changes it.
                                holder.tv_lastAmount.setText(response.getString("damount"));
                                // The icon is shown for any returned amount here, unlike the bind,
                                // which hides it for "0", "-" or "".
                                holder.img_message.setVisibility(View.VISIBLE);
                                rdDetailDAOs.get(position).setLast_deposit(d2);
                                rdDetailDAOs.get(position).setLast_amount(response.getString("damount"));
                                // Sends the member notification right after the deposit, using the
                                // converted date, the server's amount and the account and member
                                // read from the list item.
                                sentNoti(d2, response.getString("damount"),
                                        rdDetailDAOs.get(position).getAccno(),
                                        rdDetailDAOs.get(position).getMemberid());

                            }else {
                                dialogs.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (ParseException | JSONException e) {
                            dialogs.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Transport or HTTP failure also dismisses the progress dialog before
                        // logging, so the screen is not left blocked.
                        dialogs.dismiss();
                        Log.e("error..is",".."+responseString.toString());
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Posts a "collection" add for account types "1" and "2", with the second account id
            // as "daccountid"; the rest matches addAmountSaving.
            public void addAmountDaily(String pAccNo, String pDaccNo, String pMemberId, String pAmount, String pRemark, String pActypeid){
                final ProgressDialog dialogs = new ProgressDialog(context);
                dialogs.setMessage("Loading.....");
                dialogs.setCancelable(false);

                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                // This action value selects the daily collection; only it and the id key below
                // differ from the saving request.
                params.put("action", "collection");
                params.put("empid", user_id);
                params.put("actionfor", "add");
                params.put("daccountid", pDaccNo);
                params.put("accountid", pAccNo);
                params.put("damount", pAmount);
                params.put("remark", pRemark);
                params.put("memberid", pMemberId);
                params.put("acctypeid", pActypeid);
                params.put("v_type", "");
                params.put("nar_1", "");

                Log.e("Amount_para", params.toString());

                Server.post(params, new Server.JsonHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!dialogs.isShowing())
                            dialogs.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res",response.toString());

                        try{
                            // Same status rule as the saving deposit: "Success" in any case
                            // updates the row, anything else shows the server's "msg".
                            if(response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                dialogs.dismiss();
                                Toast.makeText(context, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                holder.acc_No.setTextColor(Color.parseColor("#43A047"));

                                // The deposit date is the part before the first '-'
                                String depoDetail = response.getString("depositdetails");
                                // Takes the date part before the first '-' of depositdetails, as
                                // in the saving handler.
                                String[] arr = depoDetail.split("-", 2);
                                SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                                Date d = f.parse(arr[0]);
                                SimpleDateFormat f1 = new SimpleDateFormat("dd-MM-yyyy");
                                String d2 = f1.format(d);
                                holder.tv_lastDeposit.setText(d2);
                                holder.tv_lastAmount.setText(response.getString("damount"));
                                holder.img_message.setVisibility(View.VISIBLE);
                                // Writing the date and amount back to the item keeps the row
                                // correct when RecyclerView rebinds it.
                                rdDetailDAOs.get(position).setLast_deposit(d2);
                                rdDetailDAOs.get(position).setLast_amount(response.getString("damount"));
                                // As with the other types, the member is notified only after a
                                // successful deposit.
                                sentNoti(d2, response.getString("damount"),
                                        rdDetailDAOs.get(position).getAccno(),
                                        rdDetailDAOs.get(position).getMemberid());

                            }else {
                                dialogs.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (ParseException | JSONException e) {
                            dialogs.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dialogs.dismiss();
                        Log.e("error..is",".."+responseString.toString());
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Posts an "rdcollection" add for account type "4", with the second account id as
            // "rdaccountid"; reply handling matches the other two add methods.
            public void addAmountRD(String pAccNo, String pDaccNo, String pMemberId, String pAmount, String pRemark, String pActypeid){
                final ProgressDialog dialogs = new ProgressDialog(context);
                dialogs.setMessage("Loading.....");
                dialogs.setCancelable(false);

                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                // This action value selects the RD collection, paired with the "rdaccountid" key
                // below.
                params.put("action", "rdcollection");
                params.put("empid", user_id);
                params.put("actionfor", "add");
                params.put("rdaccountid", pDaccNo);
                params.put("accountid", pAccNo);
                params.put("damount", pAmount);
                params.put("remark", pRemark);
                params.put("memberid", pMemberId);
                params.put("acctypeid", pActypeid);
                params.put("v_type", "");
                params.put("nar_1", "");

                Log.e("Amount_para", params.toString());

                Server.post(params, new Server.JsonHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!dialogs.isShowing())
                            dialogs.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res",response.toString());

                        try{
                            // A successful RD deposit updates the row and item just like the daily
                            // and saving paths.
                            if(response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                dialogs.dismiss();
                                Toast.makeText(context, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                holder.acc_No.setTextColor(Color.parseColor("#43A047"));

                                // The deposit date is the part before the first '-'
                                String depoDetail = response.getString("depositdetails");
                                // The split and reformatting steps are the same as in the other
                                // two handlers, so all three types store the date in one form.
                                String[] arr = depoDetail.split("-", 2);
                                SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                                Date d = f.parse(arr[0]);
                                SimpleDateFormat f1 = new SimpleDateFormat("dd-MM-yyyy");
                                String d2 = f1.format(d);
                                holder.tv_lastDeposit.setText(d2);
                                holder.tv_lastAmount.setText(response.getString("damount"));
                                holder.img_message.setVisibility(View.VISIBLE);
                                // Keeps the list item in step with the row text set above.
                                rdDetailDAOs.get(position).setLast_deposit(d2);
                                rdDetailDAOs.get(position).setLast_amount(response.getString("damount"));
                                sentNoti(d2, response.getString("damount"),
                                        rdDetailDAOs.get(position).getAccno(),
                                        rdDetailDAOs.get(position).getMemberid());

                            }else {
                                dialogs.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (ParseException | JSONException e) {
                            dialogs.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Failure handling matches the other add methods: dismiss, log and show a
                        // generic toast.
                        dialogs.dismiss();
                        Log.e("error..is",".."+responseString.toString());
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Tapping the remark row opens the list of remark types; the remark icon below runs the
        // same flow.
        holder.lay_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the account number in the session before the dialog opens; the remark
                // request itself does not send it.
                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());
                all_remark();
            }

            // Builds a dialog whose RecyclerView shows this holder's remark list, then starts the
            // fetch if a network is present.
            public void all_remark(){

                View mView2 = LayoutInflater.from(context).inflate(R.layout.remark_list_popup, null);

                RecyclerView recyclerView = mView2.findViewById(R.id.recycler_pay);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // Each open creates a new RemarkListAdapter over the same holder list, so clearing
                // and refilling holder.remarkListDAOs is what the dialog displays.
                holder.remarkListAdapter = new RemarkListAdapter(context,holder.remarkListDAOs);
                recyclerView.setAdapter(holder.remarkListAdapter);

                AlertDialog.Builder mBuilder2 = new AlertDialog.Builder(context);
                mBuilder2.setView(mView2);
                final AlertDialog dialog = mBuilder2.create();
                dialog.setCanceledOnTouchOutside(true);
                // Without a network the list is not cleared and no fetch runs, so the dialog shows
                // whatever the last fetch for this holder left in the list, or nothing.
                if (CheckConnection.haveNetworkConnection(context)) {
                    // Clearing before the fetch keeps repeated opens from appending a second copy
                    // of the remark types.
                    holder.remarkListDAOs.clear();
                    holder.remarkListAdapter.notifyDataSetChanged();
                    prepareListData();
                }else {
                    Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                }
                dialog.show();
            }

            // Posts a "payremark" request with actionfor "Remark"; only the device and employee
            // ids are sent, so the reply does not depend on the account.
            public void prepareListData(){

                final ProgressDialog dialogs = new ProgressDialog(context);
                dialogs.setMessage("Loading.....");
                dialogs.setCancelable(false);

                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "payremark");
                params.put("empid", user_id);
                params.put("actionfor", "Remark");

                Log.e("remark_para", params.toString());

                Server.post( params, new Server.JsonHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!dialogs.isShowing())
                            dialogs.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res",response.toString());

                        try{
                            // The check ignores case, so "success" and "Success" both count.
                            if(response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                dialogs.dismiss();
                                // The remark types arrive in an array under "date"; each element
                                // must have "remarktypeid" and "remarktypename".
                                JSONArray date_array = response.getJSONArray("date");
                                for (int i = 0; i < date_array.length(); i++) {
                                    // The holder field is reassigned on each pass, so after the
                                    // loop it holds only the last remark type added.
                                    holder.remarkListDAO = new RemarkListDAO();
                                    JSONObject user_data = date_array.getJSONObject(i);
                                    holder.remarkListDAO.setRemarktypeid(user_data.getString("remarktypeid"));
                                    holder.remarkListDAO.setRemarktypename(user_data.getString("remarktypename"));
                                    holder.remarkListDAOs.add(holder.remarkListDAO);
                                }
                                // A single notify after the loop redraws all added rows at once.
                                holder.remarkListAdapter.notifyDataSetChanged();
                            }else {
                                dialogs.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            dialogs.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dialogs.dismiss();
                        Log.e("error..is",".."+responseString.toString());
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Remark icon: the same remark dialog and fetch as the remark row, built again in this
        // listener.
        holder.img_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account number is stored in the session here too, before the dialog opens.
                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());
                all_remark();
            }

            public void all_remark(){

                View mView2 = LayoutInflater.from(context).inflate(R.layout.remark_list_popup, null);

                RecyclerView recyclerView = mView2.findViewById(R.id.recycler_pay);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                holder.remarkListAdapter = new RemarkListAdapter(context,holder.remarkListDAOs);
                recyclerView.setAdapter(holder.remarkListAdapter);

                AlertDialog.Builder mBuilder2 = new AlertDialog.Builder(context);
                mBuilder2.setView(mView2);
                final AlertDialog dialog = mBuilder2.create();
                dialog.setCanceledOnTouchOutside(true);
                if (CheckConnection.haveNetworkConnection(context)) {
                    // Clearing first keeps a reopened dialog from listing each remark type twice.
                    holder.remarkListDAOs.clear();
                    holder.remarkListAdapter.notifyDataSetChanged();
                    prepareListData();
                }else {
                    Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                }
                dialog.show();
            }

            public void prepareListData(){

                final ProgressDialog dialogs = new ProgressDialog(context);
                dialogs.setMessage("Loading.....");
                dialogs.setCancelable(false);

                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                // Same request as the remark row: action "payremark", actionfor "Remark".
                params.put("action", "payremark");
                params.put("empid", user_id);
                params.put("actionfor", "Remark");

                Log.e("remark_para", params.toString());

                Server.post( params, new Server.JsonHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!dialogs.isShowing())
                            dialogs.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res",response.toString());

                        try{
                            if(response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                dialogs.dismiss();
                                JSONArray date_array = response.getJSONArray("date");
                                // Each array element becomes one RemarkListDAO appended to the
                                // holder's list.
                                for (int i = 0; i < date_array.length(); i++) {
                                    holder.remarkListDAO = new RemarkListDAO();
                                    JSONObject user_data = date_array.getJSONObject(i);
                                    holder.remarkListDAO.setRemarktypeid(user_data.getString("remarktypeid"));
                                    holder.remarkListDAO.setRemarktypename(user_data.getString("remarktypename"));
                                    holder.remarkListDAOs.add(holder.remarkListDAO);
                                }
                                // The redraw happens only after every element has been added.
                                holder.remarkListAdapter.notifyDataSetChanged();
                            }else {
                                dialogs.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            dialogs.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Unlike the other failure handlers, this one shows the toast without
                        // logging the response.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dialogs.dismiss();
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        holder.linlayout_det.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The notify icon sends a message for this account using the texts currently shown on the
        // row.
        holder.img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date and amount come from the row's text views, not the list item. After a
                // deposit both hold the same values, because the handlers write to each.
                sendMessage(holder.tv_lastDeposit.getText().toString(),
                        holder.tv_lastAmount.getText().toString(),
                        rdDetailDAOs.get(position).getAccno(),
                        rdDetailDAOs.get(position).getMemberid());

            }

            // Posts "notifymember" with the employee name, amount, date, account and member.
            // sentNoti uses a different action and omits the name.
            public void sendMessage(String mDate, String mAmount,
                                    final String mAccount, final String mMemberId){

                // Not cancellable; dismissed in every callback path below.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Loading.....");
                dialog.setCancelable(false);

                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "notifymember");
                params.put("empid", user_id);
                params.put("empname", user_name);
                params.put("amount", mAmount);
                params.put("mdate", mDate);
                params.put("accountno", mAccount);
                params.put("memberid", mMemberId);

                Log.e("message_para", params.toString());

                Server.post( params, new Server.JsonHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!dialog.isShowing())
                            dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res",response.toString());

                        try{
                            // Only a "Success" status, in any case, gives the confirmation toast;
                            // other statuses show the server's "msg".
                            if(response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                dialog.dismiss();
                                Toast.makeText(context, "Successfully Sent", Toast.LENGTH_LONG).show();
                            }else {
                                dialog.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            dialog.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dialog.dismiss();
                        // Logs under a tag different from the deposit handlers before the generic
                        // toast.
                        Log.e("error..is..",".."+responseString.toString());
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return rdDetailDAOs.size();
    }

    /**
     * Holds one card's views plus its own remark list. Its constructor also loads session values
     * into adapter-wide fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView acc_No, tv_lastDeposit, tv_lastAmount;
        LinearLayout lay_pay, lay_remark, linlayout_det;
        /**
         * The remark adapter, list and last entry belong to this holder and are filled by the
         * remark listeners bound to it.
         */
        public RemarkListAdapter remarkListAdapter;
        public ArrayList<RemarkListDAO> remarkListDAOs ;
        public RemarkListDAO remarkListDAO;
        ImageView img_pay, img_remark, img_message;

        public MyViewHolder(View view) {
            super(view);

            acc_No = view.findViewById(R.id.acc_No);
            tv_lastDeposit = view.findViewById(R.id.tv_lastDeposit);
            tv_lastAmount = view.findViewById(R.id.tv_lastAmount);
            lay_pay = view.findViewById(R.id.lay_pay);
            lay_remark = view.findViewById(R.id.lay_remark);
            linlayout_det = view.findViewById(R.id.linlayout_det);
            img_pay = view.findViewById(R.id.img_pay);
            img_remark = view.findViewById(R.id.img_remark);
            img_message = view.findViewById(R.id.img_message);

            // Each holder starts with an empty remark list of its own, so different rows do not
            // share remark data.
            remarkListDAOs = new ArrayList<>();
            // Assigned to the adapter's field, so each new holder replaces the adapter-wide
            // SessionManager and reloads the values below.
            sessionManager = new SessionManager(context);
            if (sessionManager != null) {
                // Each session value overwrites its adapter field only when non-null, so a missing
                // value keeps the earlier one or the initial "".
                String accName = sessionManager.getAccName();
                String accSName = sessionManager.getAccSname();
                String token = sessionManager.getDeviceidToken();
                // The user details map is read under the keys "user_id" and "username".
                HashMap<String, String> user = sessionManager.getUserDetails();
                if (user != null) {
                    String user_id1 = user.get("user_id");
                    String user_name1 = user.get("username");

                    if (user_id1 != null) {
                        user_id = user_id1;
                    }
                    if (user_name1 != null) {
                        user_name = user_name1;
                    }
                }
                if (token != null) {
                    Id = token;
                }
                if (accName != null) {
                    AcName = accName;
                }
                if (accSName != null) {
                    AcSName = accSName;
                }
            }
        }
    }

    /**
     * Called after a successful deposit of any type. It posts "notificationmember" with the date,
     * amount, account and member, plus the device and employee ids, and reports the result in a
     * toast.
     */
    public void sentNoti(String mDate, String mAmount,
                         String mAccount, String mMemberId){
        // Shown in onStart and dismissed in every reply path, like the other progress dialogs in
        // this file.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading.....");
        dialog.setCancelable(false);

        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "notificationmember");
        params.put("empid", user_id);
        params.put("amount", mAmount);
        params.put("mdate", mDate);
        params.put("accountno", mAccount);
        params.put("memberid", mMemberId);

        Log.e("message_para", params.toString());

        // Uses the same Server.JsonHandler pattern as the deposit and remark requests.
        Server.post( params, new Server.JsonHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!dialog.isShowing())
                    dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success_res",response.toString());

                try{
                    // Success gives "Successfully Sent"; any other status shows the server's
                    // "msg", and a missing key falls to the catch.
                    if(response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        dialog.dismiss();
                        Toast.makeText(context, "Successfully Sent", Toast.LENGTH_LONG).show();
                    }else {
                        dialog.dismiss();
                        Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    dialog.dismiss();
                    Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Dismisses the progress dialog before logging and showing the generic error
                // toast.
                dialog.dismiss();
                Log.e("error..is..",".."+responseString.toString());
                Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
}
