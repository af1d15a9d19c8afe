/*
 * Drives the member screens end to end with Robolectric against the StandInServer that ScreenTest
 * starts: searching the member list, opening a member's details, zooming a photo, editing through
 * AddCustomerActivity, and the refused and failed cases. Tests go from screen to screen with
 * follow(), which builds whatever activity the previous one started. They use waitFor to run the
 * main looper until the server's replies have filled the views. SessionManager is the shared
 * state: loggedIn() sets the employee, and the member id and attendance stored there decide what
 * CustomerDetailActivity loads and whether it allows editing. detailTexts and formTexts read whole
 * screens in a fixed order, so each screen compares as one list.
 */
package liveon.does.com.bhartiyasakhagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import liveon.does.com.bhartiyasakhagent.Activity.AddCustomerActivity;
import liveon.does.com.bhartiyasakhagent.Activity.CustomerDetailActivity;
import liveon.does.com.bhartiyasakhagent.Activity.CustomerListSearchActivity;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Member details (HomeActivity's "Member Details"): the member search, the details with their
 * photos, and the edit form, against the stand-in's seed (member M1004, Pooja Verma).
 */
public class MemberDetailsTest extends ScreenTest {

    /**
     * The expected lists in the tests follow this order, so adding or moving an id means changing
     * every expected detail list in the same way.
     */
    private static final int[] DETAIL_VIEWS = {R.id.memName, R.id.fname, R.id.dob, R.id.gender, R.id.mobileno,
            R.id.phoneno, R.id.aadharno, R.id.panno, R.id.address, R.id.city, R.id.pincode, R.id.email,
            R.id.occupation, R.id.nominee, R.id.relation};
    /**
     * Has eleven entries against the fifteen detail views because the form has no text field for
     * gender, city, occupation or relation.
     */
    private static final int[] FORM_FIELDS = {R.id.et_name, R.id.et_fname, R.id.et_dob, R.id.et_mobile,
            R.id.et_phone, R.id.et_aadhar, R.id.et_pan, R.id.et_address, R.id.et_pincode, R.id.et_email,
            R.id.et_nominee};

    @Test
    public void searchOpensTheMembersDetailsAndAPhotoZooms() {
        loggedIn();
        Activity details = searchAndOpen("Pooja", "Pooja Verma");

        // Tapping the row stored the member id in the session, and that id is what
        // CustomerDetailActivity loads (editIsRefusedUnlessCheckedIn sets it directly instead).
        assertEquals("M1004", new SessionManager(details).getMemberId());
        // The date of birth shows here as dd/MM/yyyy, while the form shows the same value as
        // yyyy-MM-dd.
        assertEquals(Arrays.asList("Pooja Verma", "Om Prakash Verma", "21/05/1988", "Female", "9827010004",
                "0755-2500004", "510040000004", "ABCPV1004K", "12, Ward 5, Gandhi Nagar", "Bhopal", "462001",
                "pooja.verma@example.com", "Housewife", "Ramesh Verma", "Husband"), detailTexts(details));

        details.findViewById(R.id.signImg).performClick();
        // getLatestDialog returns the most recently shown dialog, so it has to be read straight
        // after the click, before anything else opens a dialog.
        AlertDialog zoom = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(zoom.findViewById(R.id.fullimage));
    }

    @Test
    public void checkedInEditOpensTheFilledFormAndTheSavedChangeShows() {
        // Without the "checkin" attendance the edit icon only shows a toast and starts nothing
        // (see editIsRefusedUnlessCheckedIn).
        loggedIn().setEmpAttendance("checkin");
        // searchAndOpen first types only "Ver", which must not search; the full word must then
        // match exactly this one member.
        Activity details = searchAndOpen("Verma", "Pooja Verma");

        details.findViewById(R.id.editImg).performClick();
        Activity form = follow(details);
        assertTrue(form instanceof AddCustomerActivity);
        assertEquals(Arrays.asList("Pooja Verma", "Om Prakash Verma", "1988-05-21", "9827010004", "0755-2500004",
                "510040000004", "ABCPV1004K", "12, Ward 5, Gandhi Nagar", "462001", "pooja.verma@example.com",
                "Ramesh Verma"), formTexts(form));

        ((EditText) form.findViewById(R.id.et_address)).setText("7, Ward 1, Shastri Colony");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("9827099999");
        // Saving is asynchronous, so the test waits for the form to finish before reading the
        // toast that carries the server's success message.
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        assertEquals("Member details updated", ShadowToast.getTextOfLatestToast());

        // After saving, the form starts a new details screen, which loads the member from the
        // server again; that is why the test waits for the name to appear.
        Activity updated = follow(form);
        assertTrue(updated instanceof CustomerDetailActivity);
        waitFor(() -> text(updated, R.id.memName).length() > 0);
        // The changed values, and the options the form has no field for kept as they were.
        assertEquals(Arrays.asList("Pooja Verma", "Om Prakash Verma", "21/05/1988", "Female", "9827099999",
                "0755-2500004", "510040000004", "ABCPV1004K", "7, Ward 1, Shastri Colony", "Bhopal", "462001",
                "pooja.verma@example.com", "Housewife", "Ramesh Verma", "Husband"), detailTexts(updated));
    }

    /**
     * Both a missing attendance (null) and "checkout" must be refused in the same way, so one loop
     * checks both on a fresh details screen each time.
     */
    @Test
    public void editIsRefusedUnlessCheckedIn() {
        SessionManager session = loggedIn();
        // Setting the member id directly skips the search, because CustomerDetailActivity loads
        // whichever member the session names.
        session.setMemberId("M1004");
        for (String attendance : new String[] {null, "checkout"}) {
            session.setEmpAttendance(attendance);
            Activity details = launch(CustomerDetailActivity.class);
            waitFor(() -> text(details, R.id.memName).equals("Pooja Verma"));

            // The toasts are reset so that the assertion below sees the toast from the click and
            // not one left over from loading or from the previous pass.
            ShadowToast.reset();
            details.findViewById(R.id.editImg).performClick();
            assertEquals("Please Checkin First", ShadowToast.getTextOfLatestToast());
            // The message names the attendance value, so a failure shows which pass of the loop
            // went wrong.
            assertNull("attendance " + attendance, shadowOf(details).getNextStartedActivity());
        }
    }

    @Test
    public void refusedSaveShowsTheServersMessageAndStaysOnTheForm() {
        loggedIn();
        // The form is opened in edit mode the way the details screen would open it, but for an id,
        // M9999, that the server rejects with "Member not found".
        Intent edit = new Intent().putExtra("activity_type", "edit").putExtra("memberid_E", "M9999")
                .putExtra("memName_E", "Pooja Verma");
        Activity form = launch(AddCustomerActivity.class, edit);
        assertEquals("Pooja Verma", text(form, R.id.et_name));

        form.findViewById(R.id.btn_save).performClick();
        // The test polls for the toast because the refusal arrives asynchronously; the form must
        // then be neither finishing nor starting another screen.
        waitFor(() -> "Member not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void detailsClosedBeforeTheReplyStayClosedAndAFailedReplySaysSo() {
        loggedIn().setMemberId("M1004");
        // StandInServer.answer is synchronized on the server object, so holding its monitor makes
        // the details request wait inside the server until this block ends.
        synchronized (server) {   // the stand-in answers one request at a time: this one once the screen is gone
            ActivityController<CustomerDetailActivity> screen = Robolectric.buildActivity(CustomerDetailActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().cancel();   // back: first the loading dialog, then the screen
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
        }
        // Runs the looper for two seconds while the held reply is delivered to the destroyed
        // screen; the test passes only if nothing throws meanwhile.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);   // the reply, with the photos, comes meanwhile

        // From here on requests go to /down, which the server answers with 404 and a Failed body;
        // waitForFailure then expects the error toast and no progress dialog left showing.
        serverFails(true);
        launch(CustomerDetailActivity.class);
        waitForFailure();
    }

    /** Opens the member list, searches, taps the only member found and opens their details. */
    private Activity searchAndOpen(String search, String name) {
        Activity list = launch(CustomerListSearchActivity.class);
        RecyclerView members = list.findViewById(R.id.memmerRv);
        // The list first loads a full page of ten members, which the check below compares against.
        waitFor(() -> members.getAdapter().getItemCount() == 10);

        EditText searchField = list.findViewById(R.id.searchMemEt);
        // Only the first three letters are typed, for example "Ver" from "Verma"; half a second of
        // looper time later the list must still hold all ten, showing that three letters do not
        // start a search.
        searchField.setText(search.substring(0, 3));
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("3 letters don't search", 10, members.getAdapter().getItemCount());

        searchField.setText(search);
        waitFor(() -> members.getAdapter().getItemCount() == 1);
        // A RecyclerView under Robolectric has no rows until it is measured and laid out; with an
        // exact 1080 by 1920 size, findViewHolderForAdapterPosition(0) returns the row.
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 1080, 1920);
        View row = members.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(name, text(row, R.id.tv_name));
        row.performClick();

        Activity details = follow(list);
        assertTrue(details instanceof CustomerDetailActivity);
        waitFor(() -> text(details, R.id.memName).length() > 0);
        return details;
    }

    /**
     * Takes a View rather than an Activity so that it can read a list row, which ScreenTest.text
     * cannot.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the detail texts in DETAIL_VIEWS order; a view missing from the layout throws a
     * NullPointerException here.
     */
    private static List<String> detailTexts(Activity details) {
        String[] shown = new String[DETAIL_VIEWS.length];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = text(details, DETAIL_VIEWS[i]);
        }
        return Arrays.asList(shown);
    }

    /**
     * Returns the form texts in FORM_FIELDS order, for the same kind of whole-screen comparison
     * that detailTexts gives.
     */
    private static List<String> formTexts(Activity form) {
        String[] shown = new String[FORM_FIELDS.length];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = text(form, FORM_FIELDS[i]);
        }
        return Arrays.asList(shown);
    }
}
