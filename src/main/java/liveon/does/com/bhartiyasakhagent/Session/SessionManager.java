/*
 * Stores and reads the app's per-user values as string entries in one private SharedPreferences
 * file named by PREF_NAME, plus a boolean login flag. Every instance opens the same file, so a
 * value set through one SessionManager is seen by any other. Setters put one key and commit at
 * once, and getters read the key back, giving null or an empty string when it is absent.
 * createLoginSession writes the login flag and six user fields in one commit, and getUserDetails
 * reads those six back. logoutUser clears every entry before opening MainActivity, after which
 * isLoggedIn and checkLogin treat the user as logged out.
 */
package liveon.does.com.bhartiyasakhagent.Session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import liveon.does.com.bhartiyasakhagent.Activity.MainActivity;

/**
 * Apart from the KEY field, nothing set through an instance is kept in the instance itself; values
 * live in the preference file, so an instance can be created wherever a Context is available and
 * dropped freely.
 */
public class SessionManager {

    // Sharedpref file name
    private static final String PREF_NAME = "liveon";
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * KEY_MOBILE, KEY_USERNAME, KEY_NAME, USER_ID, DEVICEID and USERDEVICEID are the fields
     * createLoginSession writes together and the six keys of the map returned by getUserDetails.
     */
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String USER_ID = "user_id";
    public static final String DEVICEID = "deviceid";
    public static final String USERDEVICEID = "userdeviceid";
    public static final String TERRITORY_ID = "territory_id";
    public static final String TERRITORY_NAME = "territory_name";
    public static final String ACC_NAME = "acc_name";
    public static final String ACC_SNAME = "acc_sname";
    public static final String ACC_HNAME = "acc_hname";
    public static final String ACC_HSNAME = "acc_hsname";
    public static final String ACC_MEMBERID = "acc_memberid";
    public static final String ACC_ACCOUNT = "acc_account";
    public static final String ACC_NO = "acc_no";
    public static final String EMPID = "empid";
    public static final String MOB_VERSION = "mob_version";
    /**
     * GCM_TOKEN, FARE_UNIT, the IS_ONLINE entry and the KEY entry are read by getters that return
     * an empty string rather than null when the entry is missing.
     */
    public static final String GCM_TOKEN = "gcm_token";
    public static final String LSTAGE = "lstageid";
    public static final String AVATAR = "avatar";
    public static final String ATTENDANCEID = "attendanceid";
    public static final String EMP_INTIME = "emp_intime";
    public static final String EMP_OUTTIME = "emp_outtime";
    public static final String CURR_BAT_CHARGING = "curr_bat_charging";
    public static final String APP_STATUS = "app_status";
    // Sharedpref mode
    int PRIVATE_MODE = 0;
    /**
     * Read side of the preference file, assigned once in the constructor and used by every getter,
     * getUserDetails and isLoggedIn.
     */
    SharedPreferences pref;
    /**
     * One editor shared by all writers of this instance. Each setter commits right after its
     * single put, so no edit is left pending for the next call; createLoginSession instead stacks
     * seven puts and commits them together, so they land as one write.
     */
    SharedPreferences.Editor editor;
    /**
     * Used to open the preference file and, in checkLogin and logoutUser, to start MainActivity.
     */
    Context _context;
    // Login type of login
    public static final String LOGIN_AS = "login_as";
    /**
     * The key text differs from the constant name, so refer to the constant rather than retyping
     * the string.
     */
    public static final String DEVICEID_TOKEN = "devicei_TOKEN";
    /**
     * Despite holding the text "false", this is a preference key, not a default value: setStatus
     * and getStatus store and read the entry whose name is "false".
     */
    public static final String IS_ONLINE = "false";
    public static final String ENQUIRYID = "enquiryid";
    public static final String MPIN = "mpin";
    public static final String EMP_DATE = "emp_date";
    public static final String EMP_ATTENDANCE = "emp_attendance";
    public static final String FROM_DATE = "from_date";
    public static final String TO_DATE = "to_date";
    public static final String MEMBER_ID = "member_id";
    public static final String FARE_UNIT = "unit";
    public static final String ACTIVITY_NAME = "activity_name";
    public static final String CALL_ENQUIRYID = "call_enquiryid";

    /**
     * Unlike the other keys, this is a mutable instance field, so setKEY and getKEY address
     * whichever entry name it holds at the time of the call. Changing it on one instance leaves
     * other instances still using "key".
     */
    public String KEY = "key";

    /**
     * Cheap to construct: SharedPreferences caches the file per name within a process, so many
     * SessionManager instances read the same in-memory data.
     */
    public SessionManager(Context context) {
        this._context = context;
        // PRIVATE_MODE is 0, the value of Context.MODE_PRIVATE, so only this app can open the
        // file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Like every single-value setter here, it puts one string and calls commit, which writes to
     * storage synchronously before returning, so a getter called right after sees the new value.
     * Passing null removes the entry, after which the matching getter reports it as absent.
     */
    public void setActivityName(String string) {
        editor.putString(ACTIVITY_NAME, string);
        editor.commit();
    }

    public void setEnquiryid(String string) {
        editor.putString(ENQUIRYID, string);
        editor.commit();
    }

    /**
     * Kept under its own key, so setting this leaves the ENQUIRYID entry unchanged and the
     * reverse.
     */
    public void setCallEnquiryid(String string) {
        editor.putString(CALL_ENQUIRYID, string);
        editor.commit();
    }

    public void setLstage(String string) {
        editor.putString(LSTAGE, string);
        editor.commit();
    }

    public void setFromDate(String string) {
        editor.putString(FROM_DATE, string);
        editor.commit();
    }

    public void setToDate(String string) {
        editor.putString(TO_DATE, string);
        editor.commit();
    }

    /**
     * Writes under the current value of the KEY field, not under a fixed constant.
     */
    public void setKEY(String string) {
        editor.putString(KEY, string);
        editor.commit();
    }

    public void setAttendanceid(String string) {
        editor.putString(ATTENDANCEID, string);
        editor.commit();
    }

    public void setMemberId(String string) {
        editor.putString(MEMBER_ID, string);
        editor.commit();
    }

    /**
     * Pairs with getGcmToken, which yields an empty string rather than null until this is called.
     */
    public void setGcmToken(String token) {
        editor.putString(GCM_TOKEN, token);
        editor.commit();
    }

    public void setUnit(String string) {
        editor.putString(FARE_UNIT, string);
        editor.commit();
    }

    public void setDeviceid_Token(String string) {
        editor.putString(DEVICEID_TOKEN, string);
        editor.commit();
    }

    public void setEmpid(String string) {
        editor.putString(EMPID, string);
        editor.commit();
    }

    public void setAppStatus(String string) {
        editor.putString(APP_STATUS, string);
        editor.commit();
    }

    public void setMobVersion(String string) {
        editor.putString(MOB_VERSION, string);
        editor.commit();
    }

    public void setMpin(String string) {
        editor.putString(MPIN, string);
        editor.commit();
    }

    public void setEmpIntime(String string) {
        editor.putString(EMP_INTIME, string);
        editor.commit();
    }

    public void setEmpAttendance(String string) {
        editor.putString(EMP_ATTENDANCE, string);
        editor.commit();
    }

    public void setEmpDate(String string) {
        editor.putString(EMP_DATE, string);
        editor.commit();
    }

    public void setAccName(String string) {
        editor.putString(ACC_NAME, string);
        editor.commit();
    }


    public void setAccSname(String string) {
        editor.putString(ACC_SNAME, string);
        editor.commit();
    }

    public void setAccHname(String string) {
        editor.putString(ACC_HNAME, string);
        editor.commit();
    }

    public void setAccHsname(String string) {
        editor.putString(ACC_HSNAME, string);
        editor.commit();
    }

    public void setAccMemberid(String string) {
        editor.putString(ACC_MEMBERID, string);
        editor.commit();
    }

    public void setAccAccount(String string) {
        editor.putString(ACC_ACCOUNT, string);
        editor.commit();
    }

    public void setAccNo(String string) {
        editor.putString(ACC_NO, string);
        editor.commit();
    }

    public void setTerritoryId(String string) {
        editor.putString(TERRITORY_ID, string);
        editor.commit();
    }

    public void setTerritoryName(String string) {
        editor.putString(TERRITORY_NAME, string);
        editor.commit();
    }

    public void setEmpOuttime(String string) {
        editor.putString(EMP_OUTTIME, string);
        editor.commit();
    }

    /**
     * Getter pattern shared by the methods below: return the stored string if present, otherwise
     * null. For example, before setActivityName is ever called, or after logoutUser clears the
     * file, this returns null, so callers must check for null before using the value. The
     * empty-string branch applies only if pref is null; pref is set once in the constructor.
     */
    public String getActivityName() {
        if (pref != null) {
            String getstatus = pref.getString(ACTIVITY_NAME, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getEnquiryid() {
        if (pref != null) {
            String getstatus = pref.getString(ENQUIRYID, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getCallEnquiryid() {
        if (pref != null) {
            String getstatus = pref.getString(CALL_ENQUIRYID, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getLstage() {
        if (pref != null) {
            String getstatus = pref.getString(LSTAGE, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getFromDate() {
        if (pref != null) {
            String getstatus = pref.getString(FROM_DATE, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getToDate() {
        if (pref != null) {
            String getstatus = pref.getString(TO_DATE, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getMemberId() {
        if (pref != null) {
            String getstatus = pref.getString(MEMBER_ID, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getEmpAttendance() {
        if (pref != null) {
            String getstatus = pref.getString(EMP_ATTENDANCE, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getAppStatus() {
        if (pref != null) {
            String getstatus = pref.getString(APP_STATUS, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getMobVersion() {
        if (pref != null) {
            String getstatus = pref.getString(MOB_VERSION, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getEmpIntime() {
        if (pref != null) {
            String getstatus = pref.getString(EMP_INTIME, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getEmpDate() {
        if (pref != null) {
            String getstatus = pref.getString(EMP_DATE, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getEmpOuttime() {
        if (pref != null) {
            String getstatus = pref.getString(EMP_OUTTIME, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getDeviceidToken() {
        if (pref != null) {
            String getstatus = pref.getString(DEVICEID_TOKEN, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getAttendanceid() {
        if (pref != null) {
            String getstatus = pref.getString(ATTENDANCEID, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getEmpid() {
        if (pref != null) {
            String getstatus = pref.getString(EMPID, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getAccName() {
        if (pref != null) {
            String getstatus = pref.getString(ACC_NAME, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getAccSname() {
        if (pref != null) {
            String getstatus = pref.getString(ACC_SNAME, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getAccHname() {
        if (pref != null) {
            String getstatus = pref.getString(ACC_HNAME, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getAccHsname() {
        if (pref != null) {
            String getstatus = pref.getString(ACC_HSNAME, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getAccMemberid() {
        if (pref != null) {
            String getstatus = pref.getString(ACC_MEMBERID, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getAccAccount() {
        if (pref != null) {
            String getstatus = pref.getString(ACC_ACCOUNT, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getAccNo() {
        if (pref != null) {
            String getstatus = pref.getString(ACC_NO, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getTerritoryId() {
        if (pref != null) {
            String getstatus = pref.getString(TERRITORY_ID, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getTerritoryName() {
        if (pref != null) {
            String getstatus = pref.getString(TERRITORY_NAME, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    public String getMpin() {
        if (pref != null) {
            String getstatus = pref.getString(MPIN, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return null;
            }
        } else
            return "";
    }

    /**
     * Unlike most getters above, a missing unit yields an empty string instead of null, so the
     * result can be concatenated or compared without a null check. An empty result means either
     * never set or set to "", and the two cannot be told apart.
     */
    public String getUnit() {
        if (pref != null) {
            String getstatus = pref.getString(FARE_UNIT, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return "";
            }
        } else
            return "";
    }

    /**
     * Same empty-string fallback as getUnit: before setGcmToken is called, or after logoutUser,
     * this returns "" rather than null.
     */
    public String getGcmToken() {
        if (pref != null) {
            String getstatus = pref.getString(GCM_TOKEN, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return "";
            }
        } else
            return "";
    }

    /**
     * Stores the given string as-is; nothing here restricts it to particular values such as "true"
     * or "false".
     */
    public void setStatus(String string) {
        editor.putString(IS_ONLINE, string);
        editor.commit();
    }

    /**
     * Returns "" when setStatus has never run or logoutUser has cleared the file.
     */
    public String getStatus() {
        if (pref != null) {
            String getstatus = pref.getString(IS_ONLINE, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return "";
            }
        } else
            return "";
    }


    /**
     * Reads the entry named by the KEY field at call time; with the field unchanged, that is the
     * entry "key", giving "" if it was never set.
     */
    public String getKEY() {
        if (pref != null) {
            String getstatus = pref.getString(KEY, null);
            if (getstatus != null) {
                return getstatus;
            } else {
                return "";
            }
        } else
            return "";
    }


    /**
     * Create login session
     */

    public void createLoginSession(String user_id, String username, String name, String userdeviceid,
                                   String mobile, String deviceid) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing name in pref
        editor.putString(KEY_NAME, name);
        // Storing mobile in pref
        editor.putString(KEY_MOBILE, mobile);
        // Storing username in pref
        editor.putString(KEY_USERNAME, username);
        //Storing userid in pref
        editor.putString(USER_ID, user_id);
        //Storing userdeviceid in pref
        editor.putString(USERDEVICEID, userdeviceid);
        //Storing deviceid in pref
        editor.putString(DEVICEID, deviceid);
        // commit changes
        editor.commit();
    }

    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, MainActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Staring Login Activity
            _context.startActivity(i);
        }
    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // Each of the six keys is always present in the map, with a null value when the entry is
        // absent; for example, after logoutUser the map still has six keys, all mapped to null.
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        // user mobile no
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        // user username
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        // user id
        user.put(USER_ID, pref.getString(USER_ID, null));
        // user deviceid
        user.put(DEVICEID, pref.getString(DEVICEID, null));
        //user userdeviceid
        user.put(USERDEVICEID, pref.getString(USERDEVICEID, null));
        // return user
        return user;
    }

    /**
     * Clear session details
     */
    @SuppressLint("WrongConstant")
    public void logoutUser() {
        // Clearing all data from Preferences
        editor.clear();
        // clear on the editor drops every entry in the file, not just the login fields, so MPIN,
        // tokens, dates and the login flag all go. commit applies the clear before MainActivity
        // starts, so that activity sees isLoggedIn as false.
        editor.commit();
        // After logout redirect user to Main Activity
        Intent i = new Intent(_context, MainActivity.class);
        // Staring Login Activity
        _context.startActivity(i);
    }


    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // False when the flag was never written or after logoutUser cleared it. Only
        // createLoginSession sets it, always to true, and no method here writes false.
        return pref.getBoolean(IS_LOGIN, false);
    }


}
