/*
 * Walks the collection screens from member lists to a member's accounts and then to one account's
 * transactions, for the daily, RD, saving and loan kinds. It also exercises the rows of the
 * all-accounts list: deposits, remarks and notices. Every test calls loggedIn, launches a screen,
 * waits with waitFor for its asynchronous load, taps rows and follows the started activity,
 * checking names, last deposits and totals against the server's data for EMP101's members. Private
 * helpers read a list by creating and binding view holders straight from its adapter, so rows that
 * are off screen can be checked without scrolling. Failure tests turn the server or the network
 * off and expect each request to end in waitForFailure.
 */
package liveon.does.com.bhartiyasakhagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import liveon.does.com.bhartiyasakhagent.Activity.AllAccountMemberActivity;
import liveon.does.com.bhartiyasakhagent.Activity.DailyMemberActivity;
import liveon.does.com.bhartiyasakhagent.Activity.DailyMemberDetails;
import liveon.does.com.bhartiyasakhagent.Activity.LoanMemAccCollectionActivity;
import liveon.does.com.bhartiyasakhagent.Activity.LoanMemberListActivity;
import liveon.does.com.bhartiyasakhagent.Activity.RDMemberDetails;
import liveon.does.com.bhartiyasakhagent.Activity.RDMemberListActivity;
import liveon.does.com.bhartiyasakhagent.Activity.SMemberDetails;
import liveon.does.com.bhartiyasakhagent.Activity.SavingMemDetailActivity;
import liveon.does.com.bhartiyasakhagent.Activity.SavingMemberActivity;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Member lists -> account lists -> transactions (daily, RD, saving, loan), and deposits, remarks
 * and notices on the all-accounts list, against the stand-in's seed (EMP101's members).
 */
public class MemberAccountsTest extends ScreenTest {

    @Test
    public void dailyMemberOfThePickedTerritoryShowsAnAccountsTransactionsAndTotal() {
        loggedIn();
        Activity daily = launch(DailyMemberActivity.class);
        Spinner territories = daily.findViewById(R.id.territry_spinner);
        // Three entries arrive and the first is selected by default; nothing may start for it, so
        // the first entry acts as a placeholder and selection 2 picks a real territory.
        waitFor(() -> territories.getCount() == 3);
        assertNull("the placeholder opens nothing", shadowOf(daily).peekNextStartedActivity());
        territories.setSelection(2);
        waitFor(() -> shadowOf(daily).peekNextStartedActivity() != null);

        Activity search = follow(daily);
        // The search screen opens already showing the territory chosen on the previous screen.
        assertEquals("Shastri Colony(शास्त्री कॉलोनी)", text(search, R.id.territry_spinner));
        Activity tx = openAccount(search, 0, 0, "Neha Saxena");
        assertTrue(tx instanceof DailyMemberDetails);
        // The total is filled in only after the transactions arrive, so an empty total means the
        // screen is still loading.
        waitFor(() -> !text(tx, R.id.tv_totamt).isEmpty());
        assertEquals("₹ 600.0", text(tx, R.id.tv_totamt));
        assertEquals(": Daily Deposit", text(tx, R.id.tv_actype));
        RecyclerView rows = tx.findViewById(R.id.rv_memtrn);
        // Six deposits of 100 add up to the 600 total. Rows run newest first: the first is dated
        // today and the sixth six days ago, so not every day has a row.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals(List.of(day(0), "₹ 100"), texts(row(rows, 0)));
        assertEquals(List.of(day(-6), "₹ 100"), texts(row(rows, 5)));
    }

    @Test
    public void rdAndSavingMembersShowTheirOwnAccountsAndTotals() {
        loggedIn();
        // Rajesh Gupta (M1003) has a daily, a saving and an RD account; each list shows its own kind.
        Activity rd = kindChain(RDMemberListActivity.class, List.of("Rajesh Gupta", "Anita Yadav"), 0,
                List.of(day(-30), "1000"), "₹ 2000.0");
        assertTrue(rd instanceof RDMemberDetails);
        assertEquals(": Recurring Deposit", text(rd, R.id.tv_actype));
        // rajesh is 1 here because Rajesh Gupta is second in the saving list but first in the RD
        // list.
        Activity saving = kindChain(SavingMemberActivity.class, List.of("Amit Sharma", "Rajesh Gupta"), 1,
                List.of(day(0), "300"), "₹ 1800.0");
        assertTrue(saving instanceof SMemberDetails);
        assertEquals(": Saving", text(saving, R.id.tv_actype));
    }

    /** List screen -> Rajesh Gupta's only account of that kind -> its transaction screen. */
    private static Activity kindChain(Class<? extends Activity> screen, List<String> firstMembers, int rajesh,
                                      List<String> lastDeposit, String total) {
        Activity list = launch(screen);
        RecyclerView members = list.findViewById(R.id.memmerRv);
        // The first page holds ten members, and waiting on that count makes sure the list has
        // loaded before any row is read.
        waitFor(() -> members.getAdapter().getItemCount() == 10);
        // Comparing the first two names is enough to tell the kinds' lists apart by their order.
        assertEquals(firstMembers, names(members, R.id.tv_name).subList(0, 2));
        row(members, rajesh).performClick();
        Activity accounts = follow(list);
        RecyclerView accountRows = accounts.findViewById(R.id.detailRv);
        // A single account row shows that the accounts screen keeps only the list's own kind for a
        // member who holds three kinds.
        assertEquals(1, accountRows.getAdapter().getItemCount());
        // Account rows show the last amount without the rupee sign, unlike transaction rows.
        assertEquals(lastDeposit, lastDeposit(row(accountRows, 0)));
        row(accountRows, 0).performClick();
        Activity tx = follow(accounts);
        waitFor(() -> !text(tx, R.id.tv_totamt).isEmpty());
        assertEquals(total, text(tx, R.id.tv_totamt));
        return tx;
    }

    @Test
    public void loanMemberFoundBySearchShowsItsAccountTotal() {
        loggedIn();
        Activity loans = launch(LoanMemberListActivity.class);
        RecyclerView members = loans.findViewById(R.id.memmerRv);
        EditText search = loans.findViewById(R.id.searchMemEt);
        waitFor(() -> members.getAdapter().getItemCount() == 10);

        // Four typed letters filter the list as they are typed, and this part of a name matches
        // one loan member.
        search.setText("Sing");
        waitFor(() -> names(members, R.id.tv_name).equals(List.of("Vikas Singh")));
        search.setText("Jai");      // three letters: typing alone does not search
        // The search icon sends the three-letter query that typing alone did not.
        loans.findViewById(R.id.searchMemIv).performClick();
        waitFor(() -> names(members, R.id.tv_name).equals(List.of("Rekha Jain")));

        Activity tx = openAccount(loans, 0, 0, "Rekha Jain");
        assertTrue(tx instanceof LoanMemAccCollectionActivity);
        waitFor(() -> !text(tx, R.id.tv_totamt).isEmpty());
        // The newest payment is 1500 but the total is 4500, so the total counts earlier payments
        // too.
        assertEquals("₹ 4500.0", text(tx, R.id.tv_totamt));
        assertEquals(": Loan", text(tx, R.id.tv_actype));
        assertEquals(List.of(day(0), "₹ 1500"), texts(row(tx.findViewById(R.id.rv_memtrn), 0)));
    }

    @Test
    public void loanListScrollAsksForTheNextPageAndTerritoryPopupNarrowsIt() {
        loggedIn();
        Activity loans = launch(LoanMemberListActivity.class);
        RecyclerView members = loans.findViewById(R.id.memmerRv);
        waitFor(() -> members.getAdapter().getItemCount() == 10);
        // Scrolling far past the last row asks for the next page.
        members.scrollBy(0, 5000);
        // A null name marks the loading row, so waiting until no null is left means the page has
        // replaced it. The second loan page adds only one member, which makes eleven.
        waitFor(() -> members.getAdapter().getItemCount() == 11 && !names(members, R.id.tv_name).contains(null));
        assertEquals(List.of("Vikas Singh", "Lata Chaudhary", "Mukesh Soni"),
                List.of(names(members, R.id.tv_name).get(0), names(members, R.id.tv_name).get(9),
                        names(members, R.id.tv_name).get(10)));
        // A further scroll finds no page left: the toast appears and the count stays at eleven, so
        // no loading row is left behind.
        members.scrollBy(0, 5000);
        waitFor(() -> "More Data not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, members.getAdapter().getItemCount());

        // Tapping the territory control opens a dialog with a search field and a list, found by
        // that field's id.
        loans.findViewById(R.id.territry_spinner).performClick();
        Dialog popup = shownDialogWith(R.id.searchStateEt);
        RecyclerView territories = popup.findViewById(R.id.stateRv);
        waitFor(() -> territories.getAdapter().getItemCount() == 3);
        ((EditText) popup.findViewById(R.id.searchStateEt)).setText("colony");
        waitFor(() -> territories.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Shastri Colony(शास्त्री कॉलोनी)"), names(territories, R.id.tv_item));

        // Picking a territory closes the dialog, reloads the members for it, shows its name on the
        // control and stores its id in the session.
        row(territories, 0).performClick();
        waitFor(() -> names(members, R.id.tv_name).equals(List.of("Lata Chaudhary", "Mukesh Soni")));
        assertFalse(popup.isShowing());
        assertEquals("Shastri Colony(शास्त्री कॉलोनी)", text(loans, R.id.territry_spinner));
        assertEquals("2", new SessionManager(loans).getTerritoryId());
    }

    @Test
    public void memberListLoadsTheNextPageOnScrollUntilNoneIsLeft() {
        loggedIn();
        Activity list = launch(AllAccountMemberActivity.class);
        RecyclerView members = list.findViewById(R.id.memmerRv);
        waitFor(() -> members.getAdapter().getItemCount() == 10);
        // Pages of ten give 10 and then 20; the third page brings only eight, for 28 in all.
        members.scrollBy(0, 5000);
        waitFor(() -> members.getAdapter().getItemCount() == 20 && !names(members, R.id.tv_name).contains(null));
        // Rows 9 and 10 straddle the page boundary, which checks that the second page was appended
        // rather than put in place of the first.
        assertEquals(List.of("Rekha Jain", "Deepak Chauhan"), names(members, R.id.tv_name).subList(9, 11));
        members.scrollBy(0, 5000);
        waitFor(() -> members.getAdapter().getItemCount() == 28 && !names(members, R.id.tv_name).contains(null));
        members.scrollBy(0, 5000);
        waitFor(() -> "More Data not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(28, members.getAdapter().getItemCount());
        assertEquals("Kamla Bhatt", names(members, R.id.tv_name).get(27));
    }

    @Test
    public void depositOnAnAccountIsShownOnItsRowAndListedOnItsTransactions() {
        loggedIn();
        Activity list = launch(AllAccountMemberActivity.class);
        row(list.findViewById(R.id.memmerRv), 3).performClick();     // Pooja Verma, saving SB2003
        Activity accounts = follow(list);
        View account = row(accounts.findViewById(R.id.detailRv), 0);
        // Before paying, the row shows the seeded deposit from five days ago and no notice icon.
        assertEquals(List.of(day(-5), "500"), lastDeposit(account));
        assertEquals(View.GONE, account.findViewById(R.id.img_message).getVisibility());

        // The amount and its re-entry match, so the form passes its checks and sends.
        Dialog form = payForm(account, "250", "250");
        ((EditText) form.findViewById(R.id.et_remark)).setText("Paid in cash");
        form.findViewById(R.id.btn_sub).performClick();
        waitFor(() -> "Successfully Sent".equals(ShadowToast.getTextOfLatestToast()));
        // Success updates the same row in place: today's date, the new amount, and the notice
        // icon, which appears only for a deposit made today.
        assertEquals(List.of(day(0), "250"), lastDeposit(account));
        assertEquals(View.VISIBLE, account.findViewById(R.id.img_message).getVisibility());
        RecyclerView rows = accounts.findViewById(R.id.detailRv);
        // A fresh holder bound to position 0 shows whether the adapter's data took the deposit,
        // and not only the views that were on screen.
        RecyclerView.ViewHolder rebound = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(rebound, 0);   // the row bound again still shows the deposit
        assertEquals(List.of(day(0), "250"), lastDeposit(rebound.itemView));
        assertEquals(View.VISIBLE, rebound.itemView.findViewById(R.id.img_message).getVisibility());

        // The saving list is launched anew, and Pooja Verma is its third member.
        Activity tx = openAccount(launch(SavingMemberActivity.class), 2, 0, "Pooja Verma");
        waitFor(() -> !text(tx, R.id.tv_totamt).isEmpty());
        // The earlier total of 1500, asserted for the same account in the form-checking test, plus
        // the 250 deposit gives 1750.
        assertEquals("₹ 1750.0", text(tx, R.id.tv_totamt));
        assertEquals(List.of(day(0), "₹ 250"), texts(row(tx.findViewById(R.id.rv_memtrn), 0)));
    }

    @Test
    public void accountRowListsRemarksAndSendsANoticeForTodaysDeposit() {
        loggedIn();
        Activity list = launch(AllAccountMemberActivity.class);
        row(list.findViewById(R.id.memmerRv), 0).performClick();     // Amit Sharma
        Activity accounts = follow(list);
        RecyclerView accountRows = accounts.findViewById(R.id.detailRv);
        View paidToday = row(accountRows, 0);                         // DD1001, 200 today
        // The second account has no deposit today, so its row hides the notice icon that the first
        // row shows.
        assertEquals(View.GONE, row(accountRows, 1).findViewById(R.id.img_message).getVisibility());
        assertEquals(View.VISIBLE, paidToday.findViewById(R.id.img_message).getVisibility());

        paidToday.findViewById(R.id.img_remark).performClick();
        RecyclerView remarks = shownDialogWith(R.id.recycler_pay).findViewById(R.id.recycler_pay);
        // The remarks arrive asynchronously, so the wait is for all five before their texts are
        // compared.
        waitFor(() -> remarks.getAdapter().getItemCount() == 5);
        assertEquals(List.of("Paid in cash", "Paid by UPI", "Member not at home", "Will pay tomorrow",
                "Part payment"), names(remarks, R.id.tv_remark));

        // No toast has been shown yet, so the one awaited next can only come from the notice.
        assertNull(ShadowToast.getTextOfLatestToast());
        paidToday.findViewById(R.id.img_message).performClick();
        waitFor(() -> "Successfully Sent".equals(ShadowToast.getTextOfLatestToast()));

        // A row reused for an account without today's deposit shows no green number and no icon.
        RecyclerView.ViewHolder reused = accountRows.getAdapter().createViewHolder(accountRows, 0);
        // Binding position 0 first puts the holder into the paid-today state, so binding position
        // 1 over it checks that the icon and the number's colour are reset rather than kept.
        accountRows.getAdapter().bindViewHolder(reused, 0);
        accountRows.getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.img_message).getVisibility());
        assertEquals(((TextView) row(accountRows, 1).findViewById(R.id.acc_No)).getCurrentTextColor(),
                ((TextView) reused.itemView.findViewById(R.id.acc_No)).getCurrentTextColor());
    }

    @Test
    public void allAccountsRequestsThatFailCloseTheirDialogAndSaySo() {
        loggedIn();
        Activity list = launch(AllAccountMemberActivity.class);
        row(list.findViewById(R.id.memmerRv), 0).performClick();     // Amit Sharma
        RecyclerView accountRows = follow(list).findViewById(R.id.detailRv);
        View daily = row(accountRows, 0), saving = row(accountRows, 1);
        serverFails(true);
        // Each request runs with the server failing: a deposit on the daily and on the saving
        // account, the remark list, and the notice.
        for (Runnable request : List.<Runnable>of(
                () -> payForm(daily, "200", "200").findViewById(R.id.btn_sub).performClick(),
                () -> payForm(saving, "250", "250").findViewById(R.id.btn_sub).performClick(),
                () -> daily.findViewById(R.id.img_remark).performClick(),
                () -> daily.findViewById(R.id.img_message).performClick())) {
            // Toasts are cleared before each request, so one request's failure toast cannot
            // satisfy the check for the next.
            ShadowToast.reset();
            request.run();
            waitForFailure();
        }
    }

    @Test
    public void failedTerritoryAndTransactionRequestsCloseTheirDialogAndSaySo() {
        loggedIn();
        serverFails(true);
        for (Class<? extends Activity> screen : List.of(DailyMemberActivity.class, DailyMemberDetails.class,
                SMemberDetails.class)) {
            ShadowToast.reset();
            // One intent carries both account extras, so the same launch line serves every screen
            // in the list.
            launch(screen, new Intent().putExtra("acountno", "7001").putExtra("daccountno", "DD1001"));
            waitForFailure();
        }
    }

    @Test
    public void savingAccountsWithoutStoredAccountsSayNotFoundAndUnreadableOnesAnError() {
        SessionManager session = loggedIn();
        // With no stored accounts the screen shows Data Not Found; a stored list holding only an
        // account id gives the error toast instead.
        session.setAccAccount("");
        launch(SavingMemDetailActivity.class);
        // The toast is read without waiting, so these results appear while the screen is launched.
        assertEquals("Data Not Found", ShadowToast.getTextOfLatestToast());
        session.setAccAccount("[{\"accountid\":\"7002\"}]");
        launch(SavingMemDetailActivity.class);
        assertEquals("Error occured", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loanPageNotLoadedIsAskedForAgainOnTheNextScroll() {
        loggedIn();
        Activity loans = launch(LoanMemberListActivity.class);
        RecyclerView members = loans.findViewById(R.id.memmerRv);
        waitFor(() -> members.getAdapter().getItemCount() == 10);
        // Offline, the request for the next page fails before it reaches the server.
        network(false);
        members.scrollBy(0, 5000);
        waitFor(() -> "Network is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, members.getAdapter().getItemCount());   // no loading row left

        network(true);
        serverFails(true);
        ShadowToast.reset();
        // Scrolling back up and down again is how the test asks for the page a second time.
        members.scrollBy(0, -5000);
        members.scrollBy(0, 5000);
        waitForFailure();
        assertEquals(10, members.getAdapter().getItemCount());

        serverFails(false);
        members.scrollBy(0, -5000);
        members.scrollBy(0, 5000);
        // After two failed attempts the page to ask for must not have moved on, so success still
        // brings exactly one member.
        waitFor(() -> members.getAdapter().getItemCount() == 11 && !names(members, R.id.tv_name).contains(null));
        assertEquals("Mukesh Soni", names(members, R.id.tv_name).get(10));   // the second page, not a later one
    }

    @Test
    public void refusedTransactionRequestShowsZeroTotalAndTheServersMessage() {
        loggedIn();
        for (Class<? extends Activity> screen : List.of(DailyMemberDetails.class, RDMemberDetails.class,
                SMemberDetails.class, LoanMemAccCollectionActivity.class)) {
            // Counting toasts rather than reading the latest one lets the loop wait for this
            // screen's toast even when its text matches the previous screen's.
            int toasts = ShadowToast.shownToastCount();
            Activity tx = launch(screen, new Intent().putExtra("acountno", "9999").putExtra("memberid", "M1001")
                    .putExtra("daccountno", "XX9999").putExtra("membername", "Amit Sharma").putExtra("acctype", "?"));
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            // A refused request still sets the total, to zero, shows the server's message and
            // leaves the transaction list empty.
            assertEquals(screen.getSimpleName(), "₹ 0.0", text(tx, R.id.tv_totamt));
            assertEquals(screen.getSimpleName(), "Account not found", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((RecyclerView) tx.findViewById(R.id.rv_memtrn)).getAdapter().getItemCount());
        }
    }

    @Test
    public void depositFormFlagsMissingOrMismatchedAmountsAndSendsNothing() {
        loggedIn();
        Activity list = launch(AllAccountMemberActivity.class);
        row(list.findViewById(R.id.memmerRv), 3).performClick();     // Pooja Verma, saving SB2003
        View account = row(follow(list).findViewById(R.id.detailRv), 0);
        // Each case gives the amount, the re-entry and the error expected. An empty amount flags
        // the amount field, and any other failing case flags the re-entry field.
        String[][] cases = {{"", "250", "Enter Amount!"}, {"250", "", "Re-Enter Amount!"},
                {"250", "205", "Enter Correct Amount!"}};
        for (String[] c : cases) {
            Dialog form = payForm(account, c[0], c[1]);
            form.findViewById(R.id.btn_sub).performClick();
            waitFor(() -> true);
            EditText flagged = form.findViewById(c[0].isEmpty() ? R.id.et_price : R.id.et_cprice);
            assertEquals(c[2], String.valueOf(flagged.getError()));
            assertTrue(form.isShowing());
            assertSame("no request, no progress dialog", form, ShadowDialog.getLatestDialog());
            // Dismissing the form lets the next case open a fresh one from the same row.
            form.dismiss();
        }
        // Nothing was sent: the row still shows the seeded deposit, and the account total is still
        // 1500.
        assertEquals(List.of(day(-5), "500"), lastDeposit(account));
        Activity tx = launch(SMemberDetails.class, new Intent().putExtra("acountno", "7007")
                .putExtra("memberid", "M1004").putExtra("daccountno", "SB2003"));
        waitFor(() -> !text(tx, R.id.tv_totamt).isEmpty());
        assertEquals("₹ 1500.0", text(tx, R.id.tv_totamt));
    }

    /** Taps member row m of a member list, then account row a; returns the transaction screen. */
    private static Activity openAccount(Activity list, int m, int a, String member) {
        RecyclerView members = list.findViewById(R.id.memmerRv);
        // The member's name is checked before the tap, so a change in list order fails here
        // instead of showing up later as a wrong total.
        assertEquals(member, ((TextView) row(members, m).findViewById(R.id.tv_name)).getText().toString());
        row(members, m).performClick();
        Activity accounts = follow(list);
        // The accounts screen must show the member that was tapped, which ties the two screens
        // together.
        assertEquals(member, text(accounts, R.id.tv_memname));
        row(accounts.findViewById(R.id.detailRv), a).performClick();
        return follow(accounts);
    }

    /** Opens the deposit form of an all-accounts row and types the amount and its re-entry. */
    private static Dialog payForm(View account, String amount, String again) {
        account.findViewById(R.id.img_pay).performClick();
        // The latest dialog is the deposit form that the pay icon just opened, and it is filled
        // before the caller submits.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_price)).setText(amount);
        ((EditText) form.findViewById(R.id.et_cprice)).setText(again);
        return form;
    }

    /** The text each row of the list shows in the view textId (null for a loading row). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> names(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created for each position with that position's own view type. The
            // loading row's layout has no such text view, so it gives null.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView view = holder.itemView.findViewById(textId);
            out.add(view == null ? null : view.getText().toString());
        }
        return out;
    }

    /** The last deposit date and amount an account row shows. */
    private static List<String> lastDeposit(View account) {
        return List.of(((TextView) account.findViewById(R.id.tv_lastDeposit)).getText().toString(),
                ((TextView) account.findViewById(R.id.tv_lastAmount)).getText().toString());
    }

    private static Dialog shownDialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that have closed remain in the shown list, so only dialogs still showing are
            // searched.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows that view");
    }

    private static String day(int offset) {
        // Formats today moved by offset days as two-digit day, month, then four-digit year with
        // dashes; an offset of -5 gives the date five days ago.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }
}
