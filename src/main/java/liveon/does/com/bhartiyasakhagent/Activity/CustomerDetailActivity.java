/*
 * Shows one member's stored details, fetched from the server, and lets the user zoom into the
 * member's images or open an edit screen. onCreate calls init, which binds the views, copies
 * device, employee, member and check-in values out of SessionManager into fields, and then calls
 * getDetail if a network connection is available. getDetail posts a request, and its success
 * callback fills the text views, loads images through Glide and records the raw values in the "_E"
 * fields. The edit icon sends those "_E" fields to AddCustomerActivity, but only after a check-in.
 * The back and up buttons both go to CustomerListSearchActivity and close this task.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four image views only; the edit icon has its own anonymous
 * listener, set up in init.
 */
public class CustomerDetailActivity extends AppCompatActivity implements View.OnClickListener{
private Toolbar mToolbar;
    ImageView editImg;
    /**
     * Starts as an empty string so the request parameters never hold null when the session has no
     * device value; init overwrites it only with a non-null value.
     */
    private String deviceid="";
    /**
     * Taken from the "user_id" entry of the session's user details; it stays empty if that map or
     * entry is null.
     */
    private String Empid="";
    TextView memName;

    ImageView memImg,idImg,idImg_2,signImg;

    TextView fname;
    TextView dob;
    TextView gender;
    TextView mobileno;
    TextView phoneno;
    TextView aadharno;
    TextView panno;
    TextView address;
    TextView city;
    TextView pincode;
    TextView email;
    TextView occupation;
    TextView nominee;
    TextView relation;

    SessionManager sessionManager;
    Bundle bundle;
    /**
     * Values from the last response, kept in the form the edit screen receives. dob_E holds the
     * raw server date, not the displayed one. The gender, city, occupation and relation fields
     * hold ids, not names, and fall back to "0" instead of "" when the name is missing. Until a
     * response arrives, all of them are empty strings, and those empty strings are what the edit
     * icon would send.
     */
    String memName_E="",fname_E="",dob_E="",genderid__E="",mobileno_E="",phoneno_E="",aadharno_E="",
            panno_E="",address_E="",cityid_E="",pincode_E="",email_E="",occupationid_E="",nominee_E="",
            relationid_E="",imgMem_E="",imgId_E="",imgId_E_2="",imgSign_E="";
    /**
     * Read from the session in init; it is sent as "memberid" in the request and passed to the
     * edit screen as "memberid_E".
     */
    String Member_id = "";
    /**
     * Prefix joined to each media path to build the Glide URL; the "_E" image fields keep the path
     * without this prefix.
     */
    String BASE_URL = "https://server.example/";
    /**
     * Set in init to "checkin", "checkout", or left as "" when the session has no attendance
     * value; only a case-insensitive "checkin" unlocks editing.
     */
    String checkinStatus ="" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        init();
    }

    /**
     * Order matters here: the views are bound and the session fields are read before getDetail
     * runs, because the request parameters come from those fields and the response callback writes
     * into those views.
     */
    public void init()
    {

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is only non-null here because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setTitle("Member Details");
        int color1 = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        editImg = findViewById(R.id.editImg);
        memImg = findViewById(R.id.memImg);
        idImg =findViewById(R.id.idImg);
        idImg_2 =findViewById(R.id.idImg_2);
        signImg =findViewById(R.id.signImg);
        // All four image views share this activity as their listener; onClick tells them apart by
        // reference.
        memImg.setOnClickListener(this);
        idImg.setOnClickListener(this);
        idImg_2.setOnClickListener(this);
        signImg.setOnClickListener(this);

        memName =findViewById(R.id.memName);
        fname=findViewById(R.id.fname);
        dob=findViewById(R.id.dob);
        gender=findViewById(R.id.gender);
        mobileno=findViewById(R.id.mobileno);
        phoneno=findViewById(R.id.phoneno);
        aadharno=findViewById(R.id.aadharno);
        panno=findViewById(R.id.panno);
        address=findViewById(R.id.address);
        city=findViewById(R.id.city);
        pincode=findViewById(R.id.pincode);
        email=findViewById(R.id.email);
        occupation=findViewById(R.id.occupation);
        nominee=findViewById(R.id.nominee);
        relation=findViewById(R.id.relation);



        // checkinStatus is read when the icon is tapped, not when the listener is set, so it sees
        // whatever init stored.
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {if(checkinStatus.equalsIgnoreCase("checkin")) {
                // Each extra key pairs with one "_E" field or the member id; renaming a key here
                // changes what the receiving screen gets under that name.
                Intent i = new Intent(CustomerDetailActivity.this, AddCustomerActivity.class);
                i.putExtra("activity_type","edit");
                i.putExtra("memberid_E",Member_id);
                i.putExtra("memName_E",memName_E);
                i.putExtra("fname_E",fname_E);
                i.putExtra("dob_E",dob_E);
                i.putExtra("genderid__E",genderid__E);
                i.putExtra("mobileno_E",mobileno_E);
                i.putExtra("phoneno_E",phoneno_E);
                i.putExtra("aadharno_E",aadharno_E);
                i.putExtra("panno_E",panno_E);
                i.putExtra("address_E",address_E);
                i.putExtra("cityid_E",cityid_E);
                i.putExtra("pincode_E",pincode_E);
                i.putExtra("email_E",email_E);
                i.putExtra("occupationid_E",occupationid_E);
                i.putExtra("nominee_E",nominee_E);
                i.putExtra("relationid_E",relationid_E);
                i.putExtra("imgMem_E",imgMem_E);
                i.putExtra("imgId_E",imgId_E);
                i.putExtra("imgId_E_2",imgId_E_2);
                i.putExtra("imgSign_E",imgSign_E);
                startActivity(i);
            }else {
                Toast.makeText(CustomerDetailActivity.this, "Please Checkin First", Toast.LENGTH_LONG).show();
            }
            }
        });

        // Session values are copied into fields one by one, and each copy happens only for a
        // non-null value, so a missing value keeps the field's empty default.
        sessionManager = new SessionManager(this);
        if (sessionManager != null)
        {
            String di = sessionManager.getDeviceidToken();
            String em = sessionManager.getEmpAttendance();
            String mi = sessionManager.getMemberId();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String empl = user.get("user_id");
                if (empl != null) {
                    Empid = empl;
                }
            }

            if (di != null) {
                deviceid = di;
            }
            if (mi != null) {
                Member_id = mi;
            }
            if (em != null) {
                // This comparison is exact and case-sensitive, unlike the case-insensitive check
                // in the edit listener; any other non-null value, such as "CheckIn", becomes
                // "checkout".
                if (em.equals("checkin")) {
                    checkinStatus = "checkin";
                } else {
                    checkinStatus = "checkout";
                }
            }

        }


        // Without a network connection, no request is sent: the views keep their layout contents
        // and the "_E" fields stay empty.
        if(CheckConnection.haveNetworkConnection(CustomerDetailActivity.this))
        {
            getDetail();
        }
        else {
            Toast.makeText(CustomerDetailActivity.this,"Network is not available",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the action "member_viewdetail" with the device, member and employee ids through
     * Server.post. All results arrive in the JsonHandler callbacks, which fill this activity's
     * views and fields.
     */
    public void getDetail()
    {



        final ProgressDialog progressDialog = new ProgressDialog(CustomerDetailActivity.this);
        progressDialog.setMessage("Loading.....");
      // The dialog can be cancelled, so the user can close it while waiting; the request carries
      // on and the callbacks still run.
      progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "member_viewdetail");
        params.put("memberid", Member_id);
        params.put("empid", Empid);
        Log.e("para", "" + params.toString());

        Server.post(params ,new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown from onStart, and only if it is not already showing.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // From here on, every branch dismisses the dialog before it returns, except the
                // destroyed-activity return just below.
                Log.d("response",response.toString());
                // A reply that comes after the screen was closed has nothing to fill, and Glide
                // refuses a destroyed activity.
                if (isDestroyed()) {
                    return;
                }

                try {
                    // The status is compared case-insensitively. A missing or different status
                    // goes to the else branch, which reads "msg"; if "msg" is also missing,
                    // getString throws and the catch shows the generic error.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success"))
                    {
                            progressDialog.dismiss();

                            // getJSONArray throws a JSONException if "data" is absent, which lands
                            // in the catch block below.
                            JSONArray jsonArray = response.getJSONArray("data");
                            Log.e("success data length ", String.valueOf(jsonArray.length()));

                            // An empty array shows "Data Not Found" and leaves every view and "_E"
                            // field as it was.
                            if (jsonArray.length() != 0)
                            {

                                // Each item writes to the same views and fields, so when the array
                                // holds several items, the last one's values are what remain.
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jItem = jsonArray.getJSONObject(i);

                                    // Every field below follows one pattern: show the value and
                                    // keep it only if it is neither empty nor the text "null",
                                    // which is what JSONObject.getString returns for a JSON null;
                                    // otherwise blank the view and clear the field. If a key is
                                    // absent, getString throws, the catch runs, and the fields
                                    // already set by then are kept.
                                    if(!jItem.getString("membername").equalsIgnoreCase("")&&
                                            !jItem.getString("membername").equalsIgnoreCase("null")
                                            && jItem.getString("membername")!=null
                                            )
                                    {
                                        memName.setText(jItem.getString("membername"));
                                        memName_E=jItem.getString("membername");
                                    }
                                    else {
                                        memName.setText("");
                                        memName_E="";
                                    }
                                    if(!jItem.getString("f_name").equalsIgnoreCase("")&&
                                            !jItem.getString("f_name").equalsIgnoreCase("null")
                                            && jItem.getString("f_name")!=null
                                            )
                                    {
                                        fname.setText(jItem.getString("f_name"));
                                        fname_E=jItem.getString("f_name");
                                    }
                                    else {
                                        fname.setText("");
                                        fname_E="";
                                    }
                                    if(!jItem.getString("dob").equalsIgnoreCase("")&&
                                            !jItem.getString("dob").equalsIgnoreCase("null")
                                            && jItem.getString("dob")!=null
                                            )
                                    {

                                        // The server date in yyyy-MM-dd is shown as dd/MM/yyyy,
                                        // with the day, month and year swapped into display order.
                                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        Date date = null;
                                        try {
                                            date = inputFormat.parse(jItem.getString("dob"));
                                            String outputDateStr = outputFormat.format(date);
                                            dob.setText(outputDateStr);

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // The raw server form is kept, not the reformatted display
                                        // text.
                                        dob_E=jItem.getString("dob");
                                    }
                                    else {
                                        dob.setText("");
                                        dob_E="";
                                    }
                                    if(!jItem.getString("gendername").equalsIgnoreCase("")&&
                                            !jItem.getString("gendername").equalsIgnoreCase("null")
                                            && jItem.getString("gendername")!=null
                                            )
                                    {
                                        // The name is shown but the id is stored, and the id is
                                        // read only when the name is present; a missing "genderid"
                                        // key then throws into the catch. City, occupation and
                                        // relation below work the same way.
                                        gender.setText(jItem.getString("gendername"));
                                        genderid__E=jItem.getString("genderid");
                                    }
                                    else {
                                        gender.setText("");
                                        // The id fields fall back to "0", not "".
                                        genderid__E="0";
                                    }
                                    if(!jItem.getString("mobno").equalsIgnoreCase("")&&
                                            !jItem.getString("mobno").equalsIgnoreCase("null")
                                            && jItem.getString("mobno")!=null
                                            )
                                    {
                                        mobileno.setText(jItem.getString("mobno"));
                                        mobileno_E=jItem.getString("mobno");
                                    }
                                    else {
                                        mobileno.setText("");
                                        mobileno_E="";
                                    }
                                    if(!jItem.getString("phoneno").equalsIgnoreCase("")&&
                                            !jItem.getString("phoneno").equalsIgnoreCase("null")
                                            && jItem.getString("phoneno")!=null
                                            )
                                    {
                                        phoneno.setText(jItem.getString("phoneno"));
                                        phoneno_E=jItem.getString("phoneno");
                                    }
                                    else {
                                        phoneno.setText("");
                                        phoneno_E="";
                                    }
                                    if(!jItem.getString("aadharno").equalsIgnoreCase("")&&
                                            !jItem.getString("aadharno").equalsIgnoreCase("null")
                                            && jItem.getString("aadharno")!=null
                                            )
                                    {
                                        aadharno.setText(jItem.getString("aadharno"));
                                        aadharno_E=jItem.getString("aadharno");
                                    }
                                    else {
                                        aadharno.setText("");
                                        aadharno_E="";
                                    }
                                    if(!jItem.getString("panno").equalsIgnoreCase("")&&
                                            !jItem.getString("panno").equalsIgnoreCase("null")
                                            && jItem.getString("panno")!=null
                                            )
                                    {
                                        panno.setText(jItem.getString("panno"));
                                        panno_E=jItem.getString("panno");
                                    }
                                    else {
                                        panno.setText("");
                                        panno_E="";
                                    }
                                    if(!jItem.getString("add1").equalsIgnoreCase("")&&
                                            !jItem.getString("add1").equalsIgnoreCase("null")
                                            && jItem.getString("add1")!=null
                                            )
                                    {
                                        address.setText(jItem.getString("add1"));
                                        address_E=jItem.getString("add1");
                                    }
                                    else {
                                        address.setText("");
                                        address_E="";
                                    }
                                    if(!jItem.getString("cityname").equalsIgnoreCase("")&&
                                            !jItem.getString("cityname").equalsIgnoreCase("null")
                                            && jItem.getString("cityname")!=null
                                            )
                                    {
                                        city.setText(jItem.getString("cityname"));
                                        cityid_E=jItem.getString("cityid");
                                    }
                                    else {
                                        city.setText("");
                                        cityid_E="0";
                                    }
                                    if(!jItem.getString("pincode").equalsIgnoreCase("")&&
                                            !jItem.getString("pincode").equalsIgnoreCase("null")
                                            && jItem.getString("pincode")!=null
                                            )
                                    {
                                        pincode.setText(jItem.getString("pincode"));
                                        pincode_E=jItem.getString("pincode");
                                    }
                                    else {
                                        pincode.setText("");
                                        pincode_E="";
                                    }
                                    if(!jItem.getString("emailid").equalsIgnoreCase("")&&
                                            !jItem.getString("emailid").equalsIgnoreCase("null")
                                            && jItem.getString("emailid")!=null
                                            )
                                    {
                                        email.setText(jItem.getString("emailid"));
                                        email_E=jItem.getString("emailid");
                                    }
                                    else {
                                        email.setText("");
                                        email_E="";
                                    }
                                    if(!jItem.getString("occupationname").equalsIgnoreCase("")&&
                                            !jItem.getString("occupationname").equalsIgnoreCase("null")
                                            && jItem.getString("occupationname")!=null
                                            )
                                    {
                                        occupation.setText(jItem.getString("occupationname"));
                                        occupationid_E=jItem.getString("occupationid");
                                    }
                                    else {
                                        occupation.setText("");
                                        occupationid_E="0";
                                    }
                                    if(!jItem.getString("nomi1").equalsIgnoreCase("")&&
                                            !jItem.getString("nomi1").equalsIgnoreCase("null")
                                            && jItem.getString("nomi1")!=null
                                            )
                                    {
                                        nominee.setText(jItem.getString("nomi1"));
                                        nominee_E=jItem.getString("nomi1");
                                    }
                                    else {
                                        nominee.setText("");
                                        nominee_E="";
                                    }
                                    if(!jItem.getString("perrelationname").equalsIgnoreCase("")&&
                                            !jItem.getString("perrelationname").equalsIgnoreCase("null")
                                            && jItem.getString("perrelationname")!=null
                                            )
                                    {
                                        relation.setText(jItem.getString("perrelationname"));
                                        relationid_E=jItem.getString("perrelationid");
                                    }
                                    else {
                                        relation.setText("");
                                        relationid_E="0";
                                    }

                                    // "media" is optional; without it, the image views and the
                                    // image "_E" fields keep their current contents.
                                    if (jItem.has("media")) {
                                        JSONArray mediaArray = jItem.getJSONArray("media");

                                        // This check only skips the loop for an empty array, which
                                        // the loop bound would skip anyway.
                                        if (mediaArray.length() != 0) {

                                            for (int j = 0; j < mediaArray.length(); j++)
                                            {
                                                JSONObject mItem = mediaArray.getJSONObject(j);
                                                // Each item's "formelementid" is matched
                                                // case-insensitively against four fixed ids, one per
                                                // image view. Items matching none are ignored, and
                                                // for repeated ids the last item wins.
                                                if (mItem.getString("formelementid").equalsIgnoreCase("Bspedimemberpic")) {
                                                    imgMem_E=mItem.getString("mediapath");
                                                    // Glide fetches the URL built from BASE_URL plus the
                                                    // media path in the background and sets the image on
                                                    // the view when it arrives, so the view can stay
                                                    // empty for a while after the text is filled.
                                                    Glide.with(CustomerDetailActivity.this)
                                                            .load(BASE_URL+mItem.getString("mediapath"))
                                                            .into(memImg);

                                                } else if (mItem.getString("formelementid").equalsIgnoreCase("Bspedimemberaddhar")) {
                                                    // Same handling as the member image, but for the
                                                    // first id image view and imgId_E.
                                                    imgId_E=mItem.getString("mediapath");
                                                    Glide.with(CustomerDetailActivity.this)
                                                            .load(BASE_URL+mItem.getString("mediapath"))
                                                            .into(idImg);

                                                }
                                                else if (mItem.getString("formelementid").equalsIgnoreCase("Bspedimemberaddhar2")) {
                                                    // Same handling again, for the second id image view
                                                    // and imgId_E_2.
                                                    imgId_E_2 = mItem.getString("mediapath");
                                                    Glide.with(CustomerDetailActivity.this)
                                                            .load(BASE_URL+mItem.getString("mediapath"))
                                                            .into(idImg_2);

                                                }

                                                else if (mItem.getString("formelementid").equalsIgnoreCase("Bspedimemberasign")) {
                                                    // Same handling again, for the signature view and
                                                    // imgSign_E.
                                                    imgSign_E=mItem.getString("mediapath");
                                                    Glide.with(CustomerDetailActivity.this)
                                                            .load(BASE_URL+mItem.getString("mediapath"))
                                                            .into(signImg);

                                                }
                                            }
                                        }

                                    }

                                }
                            }
                            else {
                                Toast.makeText(CustomerDetailActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                            }
                    } else {
                        // A non-success status shows the server's "msg" text.
                        progressDialog.dismiss();
                        Toast.makeText(CustomerDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A parse error shows a generic message; views filled before the failing key
                    // keep their new values.
                    progressDialog.dismiss();
                    Toast.makeText(CustomerDetailActivity.this, "Error occured...", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(CustomerDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }

        });
    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent(CustomerDetailActivity.this, CustomerListSearchActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same route as the back button.
        onBackPressed();
        return false;
    }

    @Override
    public void onClick(View v)
    {
        if(v==memImg)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The inflated layout is set as the dialog's content just below; its fullimage view
            // receives the drawable.
            View layout = inflater.inflate(R.layout.image_zoom, v.findViewById(R.id.layout_root));
            ImageView image=layout.findViewById(R.id.fullimage);
            image.setImageDrawable(memImg.getDrawable());

            builder.setView(layout);
            // The Ok button only closes the dialog; nothing else reacts to it.
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
        // Same zoom dialog, showing the first id image's current drawable.
        if(v==idImg)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom, v.findViewById(R.id.layout_root));
            ImageView image=layout.findViewById(R.id.fullimage);
            image.setImageDrawable(idImg.getDrawable());

            builder.setView(layout);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
        // Same zoom dialog, showing the second id image's current drawable.
        if(v==idImg_2)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom, v.findViewById(R.id.layout_root));
            ImageView image=layout.findViewById(R.id.fullimage);
            image.setImageDrawable(idImg_2.getDrawable());

            builder.setView(layout);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
        // Same zoom dialog, showing the signature image's current drawable.
        if(v==signImg)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom, v.findViewById(R.id.layout_root));
            ImageView image=layout.findViewById(R.id.fullimage);
            image.setImageDrawable(signImg.getDrawable());

            builder.setView(layout);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }
}
