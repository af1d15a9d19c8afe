/*
 * Drives the screens through Robolectric as a logged-in agent: each test taps a HomeActivity
 * button, follows the started activity, then works its pickers and lists. The helpers wait on
 * visible effects rather than on the network: fetch waits for a new progress dialog that has
 * closed, openReadings for the toast the empty next page gives, and the rest for adapter counts or
 * adapters. Expected amounts, rows and counts are the data the server returns for these requests,
 * and every date is counted from TODAY.
 */
package liveon.does.com.bhartiyasakhagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import liveon.does.com.bhartiyasakhagent.Activity.DailyReadingActivity;
import liveon.does.com.bhartiyasakhagent.Activity.HomeActivity;
import liveon.does.com.bhartiyasakhagent.Activity.SearchRDMemberActivity;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The day's collections and pending instalments, the daily readings, the lead dashboard, the loan
 * members screen and the daily member territory pick, each opened from HomeActivity.
 */
public class CollectionReadingTest extends ScreenTest {

    /**
     * Read once when the class loads, so every date a test picks or expects is an offset from the
     * same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** Taps a Home button of a logged-in agent and opens the screen it starts. */
    private static Activity open(int button) {
        loggedIn();
        Activity home = launch(HomeActivity.class);
        home.findViewById(button).performClick();
        return follow(home);
    }

    private static Spinner territories(Activity screen) {
        Spinner spinner = screen.findViewById(R.id.territry_spinner);
        // Waits until the screen has given the spinner an adapter, since before that there is
        // nothing to select.
        waitFor(() -> spinner.getAdapter() != null);
        return spinner;
    }

    /** Runs the action and waits for the request it posts: its progress dialog shown and gone. */
    private static void fetch(Runnable action) {
        // Keeping the earlier dialog lets the wait tell this action's progress dialog from one
        // already dismissed, which would otherwise end the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // A new ProgressDialog that is no longer showing means the screen has closed the
            // dialog of this action's request.
            return latest != before && latest instanceof ProgressDialog && !latest.isShowing();
        });
    }

    /** Picks a territory (0 is "Select Territory") and waits for its list. */
    private static void pickTerritory(Activity screen, int position) {
        Spinner spinner = territories(screen);
        fetch(() -> spinner.setSelection(position));
    }

    /** Opens a date picker with a click and sets the day. */
    private static void pickDate(Activity screen, int opener, LocalDate day) {
        screen.findViewById(opener).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0 and LocalDate months from 1, so June, month 6, is
        // passed as 5.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // updateDate only moves the picker; the positive button is what hands the date to the
        // screen's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the dialog hands the click on through a message
    }

    /**
     * Opens Daily Reading on a first use. Today has one reading, so the short list at once asks
     * for a next page as well and is told there is none.
     */
    private static Activity openReadings() {
        Activity screen = open(R.id.btn_reading);
        // Returning only after this toast keeps it from arriving late and hiding a toast a test
        // checks later.
        waitFor(() -> "More Data not Found".equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    /** A list row as its visible texts joined by " | ". */
    private static String rowText(RecyclerView rv, int position) {
        return String.join(" | ", texts(row(rv, position)));
    }

    private static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        // Reads positions 0 to the adapter count minus one, in list order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rowText(rv, i));
        }
        return rows;
    }

    /** Total, daily, loan, saving and RD, as shown. */
    private static List<String> totals(Activity screen) {
        return Arrays.asList(text(screen, R.id.tvcoll_totamt), text(screen, R.id.tvcoll_totdaily),
                text(screen, R.id.tvcoll_totloan), text(screen, R.id.tvcoll_totsaving), text(screen, R.id.tvcoll_totrd));
    }

    private static String format(String pattern, LocalDate day) {
        // Converts the day to its midnight in the default time zone and formats it with the
        // default locale, the way the expected screen texts are built here.
        return new SimpleDateFormat(pattern).format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    private static String title(Activity screen) {
        // The first text under the toolbar is its title.
        return texts(screen.findViewById(R.id.toolbar)).get(0);
    }

    @Test
    public void todayCollectionShowsTheTotalsByTypeForTheTerritoryAndDay() {
        Activity screen = open(R.id.btn_collection);
        assertEquals("Today Collection", title(screen));
        pickTerritory(screen, 1);   // Gandhi Nagar
        // Order is total, daily, loan, saving, RD; the four type totals add up to 4600, so 200 of
        // the 4800 is in no type total.
        assertEquals(Arrays.asList("₹ 4800.0", "₹ 900.0", "₹ 1500.0", "₹ 1200.0", "₹ 1000.0"), totals(screen));
        RecyclerView rv = screen.findViewById(R.id.collectionRv);
        assertEquals(16, rv.getAdapter().getItemCount());
        // A typed row reads name, type and amount, and row amounts carry no decimals while the
        // totals do.
        assertEquals("Amit Sharma | Daily | ₹ 200", rowText(rv, 0));
        assertEquals("Anita Yadav | RD | ₹ 500", rowText(rv, 4));
        assertEquals("Rekha Jain | Loan | ₹ 1500", rowText(rv, 9));

        // Wrapped in fetch because picking a date posts a new request for the same territory.
        fetch(() -> pickDate(screen, R.id.calendarIv, TODAY.minusDays(1)));
        assertEquals(format("d MMM,yyyy", TODAY.minusDays(1)), text(screen, R.id.tv_date));
        // On the day before, only daily has a type total (1300), and again 200 of the 1500 is in
        // no type total.
        assertEquals(Arrays.asList("₹ 1500.0", "₹ 1300.0", "₹ 0.0", "₹ 0.0", "₹ 0.0"), totals(screen));
        assertEquals(13, rv.getAdapter().getItemCount());
        assertEquals("Sunita Devi | Daily | ₹ 100", rowText(rv, 1));
    }

    @Test
    public void anotherTerritoryStartsAfreshAndAnotherLetterCountsInTheTotalOnly() {
        Activity screen = open(R.id.btn_collection);
        pickTerritory(screen, 1);
        pickTerritory(screen, 2);   // Shastri Colony: its 4550 alone, not added onto Gandhi Nagar's 4800
        // Pigmy Daily's 50 is in the total but in no type total: 1100 + 1500 + 900 + 1000 + 50
        assertEquals(Arrays.asList("₹ 4550.0", "₹ 1100.0", "₹ 1500.0", "₹ 900.0", "₹ 1000.0"), totals(screen));
        List<String> rows = rows(screen.findViewById(R.id.collectionRv));
        assertEquals(13, rows.size());
        // A row outside the four types shows just a name and an amount, with no type text.
        assertTrue(rows.toString(), rows.contains("Arun Joshi | ₹ 50"));
    }

    @Test
    public void aDayWithoutCollectionsShowsZeroTotals() {
        Activity screen = open(R.id.btn_collection);
        pickTerritory(screen, 1);
        // A day one year back is expected to have no collections.
        fetch(() -> pickDate(screen, R.id.calendarIv, TODAY.minusYears(1)));
        assertEquals(Arrays.asList("₹ 0.0", "₹ 0.0", "₹ 0.0", "₹ 0.0", "₹ 0.0"), totals(screen));
        // The empty day shows this toast and also zeroes the totals and empties the list instead
        // of keeping the previous day's values.
        assertEquals("Data Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.collectionRv)).getAdapter().getItemCount());
    }

    @Test
    public void todayPendingListsTheUnpaidInstalmentsWithTheirTotal() {
        Activity screen = open(R.id.btn_pending);
        assertEquals("Today Pending", title(screen));
        pickTerritory(screen, 1);
        List<String> rows = rows(screen.findViewById(R.id.collectionRv));
        assertEquals(16, rows.size());
        // Only a sample of the 16 rows is checked: one of each type and one with no type.
        assertEquals(Arrays.asList("Sunita Devi | Daily | ₹ 100", "Rajesh Gupta | RD | ₹ 1000",
                "Pooja Verma | Saving | ₹ 500", "Vikas Singh | Loan | ₹ 2500", "Deepak Chauhan | ₹ 50"),
                Arrays.asList(rows.get(0), rows.get(1), rows.get(2), rows.get(4), rows.get(10)));
        // On this screen only the overall total is checked.
        assertEquals("₹ 15450.0", text(screen, R.id.tvcoll_totamt));
    }

    @Test
    public void dailyReadingPagesTheRangeAndKeepsItForTheNextOpening() {
        // A first use: no saved range, so both dates are today (this used to crash on a pick).
        Activity screen = openReadings();
        // Range labels use dd-MMM-yyyy, while rows show the date as dd-MM-yyyy followed by a time.
        String today = format("dd-MMM-yyyy", TODAY);
        assertEquals(Arrays.asList(today, today), Arrays.asList(text(screen, R.id.set_cal), text(screen, R.id.set_cal2)));
        RecyclerView rv = screen.findViewById(R.id.readingRv);
        // Exactly one entry, so nothing, not even a loading row, is left behind by the empty next
        // page.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("24460 | Check In | " + format("dd-MM-yyyy", TODAY) + ",09:10:00", rowText(rv, 0));

        fetch(() -> pickDate(screen, R.id.lay_cal_app, TODAY.minusDays(12)));   // 21 readings, newest first
        assertEquals(format("dd-MMM-yyyy", TODAY.minusDays(12)), text(screen, R.id.set_cal));
        // The first page holds 10 of the 21 readings.
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);   // the next 10 on scrolling to the end, then the last one
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // Row 10, the first reading of the second page, is five days back.
        assertEquals("24225 | Check In | " + format("dd-MM-yyyy", TODAY.minusDays(5)) + ",09:10:00", rowText(rv, 10));
        rv.scrollBy(0, 100000);
        // The count alone may be reached before row 20 shows a reading, so the wait also needs
        // that row's text.
        waitFor(() -> rv.getAdapter().getItemCount() == 21 && !rowText(rv, 20).isEmpty());
        assertEquals("24000 | Check In | " + format("dd-MM-yyyy", TODAY.minusDays(12)) + ",09:10:00", rowText(rv, 20));

        // A fresh launch shows the saved range: the from-date picked above and today as the
        // to-date.
        Activity again = launch(DailyReadingActivity.class);
        assertEquals(format("dd-MMM-yyyy", TODAY.minusDays(12)), text(again, R.id.set_cal));
        assertEquals(today, text(again, R.id.set_cal2));
    }

    @Test
    public void dailyReadingRefusesAFromDateAfterTheToDate() {
        Activity screen = openReadings();
        RecyclerView rv = screen.findViewById(R.id.readingRv);
        // Not wrapped in fetch: a refused date posts no request, so fetch would wait for a dialog
        // that never comes.
        pickDate(screen, R.id.lay_cal_app, TODAY.plusDays(1));
        assertEquals("Select date is not valid", ShadowToast.getTextOfLatestToast());
        // The refused from-date is not shown, and the label keeps today.
        assertEquals(format("dd-MMM-yyyy", TODAY), text(screen, R.id.set_cal));

        // A from-date five days back is valid and posts a request.
        fetch(() -> pickDate(screen, R.id.lay_cal_app, TODAY.minusDays(5)));
        // Cleared because the latest toast already shows this refusal text, which would let the
        // next assertion pass without a new toast.
        ShadowToast.reset();
        // Six days back is earlier than the five-days-back from-date, so this to-date is refused.
        pickDate(screen, R.id.lay_cal_app2, TODAY.minusDays(6));
        assertEquals("Select date is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals(format("dd-MMM-yyyy", TODAY), text(screen, R.id.set_cal2));

        // The refused to-date is not kept: -3 to today is a valid range.
        pickDate(screen, R.id.lay_cal_app, TODAY.minusDays(3));
        assertEquals(format("dd-MMM-yyyy", TODAY.minusDays(3)), text(screen, R.id.set_cal));
        // The range from three days back to today holds 7 readings, with the oldest last.
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        assertEquals("24316 | Check In | " + format("dd-MM-yyyy", TODAY.minusDays(3)) + ",09:10:00", rowText(rv, 6));
        // The short page asks for a next one too: its reply comes before the server goes down.
        waitFor(() -> "More Data not Found".equals(ShadowToast.getTextOfLatestToast()));

        serverFails(true);
        // Cleared so that no toast from before the failing request is still the latest one during
        // the wait below.
        ShadowToast.reset();
        // A valid pick four days back, so it posts a request, and the wait is for that request to
        // fail, not for a refusal.
        pickDate(screen, R.id.lay_cal_app, TODAY.minusDays(4));
        waitForFailure();
    }

    @Test
    public void leadDashboardShowsTheEmployeesTiles() {
        Activity screen = open(R.id.btn_lead);
        assertEquals("Lead Dashboard", title(screen));
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Waits until the adapter has tiles before reading them all.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // Each tile reads its name and its second name, in the order the list holds them.
        assertEquals(Arrays.asList("Daily Collection | दैनिक संग्रह", "RD Collection | आरडी संग्रह",
                "Saving Collection | बचत संग्रह", "Loan Collection | ऋण संग्रह", "Pending Collection | बकाया संग्रह",
                "Meter Reading | मीटर रीडिंग"), rows(rv));
    }

    @Test
    public void loanMembersOpensWithAnEmptyList() {
        Activity screen = open(R.id.btn_loanmembers);
        // The title is the only text on the screen: no rows and no empty-list message.
        assertEquals(Arrays.asList("Loan Members"), texts(screen.getWindow().getDecorView()));
        // No adapter is set at all, so there is no count to check.
        assertNull(((RecyclerView) screen.findViewById(R.id.loanmemmerRv)).getAdapter());
        // Robolectric sends the home menu item, the same item the toolbar's up arrow sends.
        shadowOf(screen).clickMenuItem(android.R.id.home);   // the up arrow
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dailyMemberTerritoryPickOpensTheSearchWithIt() {
        Activity screen = open(R.id.btn_daily);
        Spinner spinner = territories(screen);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position, giving the
            // closed-spinner text of every entry.
            names.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        }
        // Position 0 is a prompt entry, not a territory.
        assertEquals(Arrays.asList("Select Territory", "Gandhi Nagar(गांधी नगर)", "Shastri Colony(शास्त्री कॉलोनी)"), names);
        // Loading the spinner with its default position 0 must not start the search.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        spinner.setSelection(2);
        // Spinner selection callbacks are posted to the main looper, so it is idled before
        // checking for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Activity search = follow(screen);
        assertTrue(search instanceof SearchRDMemberActivity);
        SessionManager session = new SessionManager(screen);
        // The session keeps the picked territory's id and full displayed name, and the search
        // screen shows that name in its own spinner.
        assertEquals("2", session.getTerritoryId());
        assertEquals("Shastri Colony(शास्त्री कॉलोनी)", session.getTerritoryName());
        assertEquals("Shastri Colony(शास्त्री कॉलोनी)", text(search, R.id.territry_spinner));
    }
}
