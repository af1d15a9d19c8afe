/*
 * Plain string holder read by MemberDetAdapter, which shows the date as it is and puts a currency
 * sign before the amount.
 */
package liveon.does.com.bhartiyasakhagent.dao;

/**
 * One transaction row of an account: its date and amount.
 */
public class MemberDetDAO {

    private String date;
    private String amount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
