/*
 * Holds one reading's value, image text, check-in status and add date as strings; nothing is
 * parsed or checked, so a field that is never set stays null.
 */
package liveon.does.com.bhartiyasakhagent.dao;

/**
 * One reading entry of the agent.
 */
public class DailyReadingDAO {

    private String reading;
    private String image;
    private String checkinstatus;
    private String add_date;

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCheckinstatus() {
        return checkinstatus;
    }

    public void setCheckinstatus(String checkinstatus) {
        this.checkinstatus = checkinstatus;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }
}
