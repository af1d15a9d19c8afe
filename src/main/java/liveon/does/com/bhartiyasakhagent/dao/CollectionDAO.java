/*
 * Holds one collection row's page name, full name, amount and type as strings. Because the amount
 * is a string, any sum over rows must parse it first.
 */
package liveon.does.com.bhartiyasakhagent.dao;

/**
 * One row of the day's collections or pending instalments.
 */
public class CollectionDAO {

    private String page_name;
    private String fullname;
    private String amount;
    private String type;

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
