/*
 * Holds one tile's id, name, second name and action name as strings; LeadHomeAdapter reads only
 * the two names, through their getters.
 */
package liveon.does.com.bhartiyasakhagent.dao;

/**
 * One menu tile of the lead dashboard.
 */
public class LeadHomeDAO {

    private String sagmentId;
    private String sagmentName;
    private String sagmentHname;
    private String action_name;

    public void setSagmentId(String sagmentId) {
        this.sagmentId = sagmentId;
    }

    public String getSagmentName() {
        return sagmentName;
    }

    public void setSagmentName(String sagmentName) {
        this.sagmentName = sagmentName;
    }

    public String getSagmentHname() {
        return sagmentHname;
    }

    public void setSagmentHname(String sagmentHname) {
        this.sagmentHname = sagmentHname;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }
}
