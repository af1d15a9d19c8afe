/*
 * Holds a remark type's id and name as strings; RemarkListAdapter shows the name.
 */
package liveon.does.com.bhartiyasakhagent.dao;

/**
 * One payment remark type.
 */
public class RemarkListDAO {

    private String remarktypeid;
    private String remarktypename;

    public void setRemarktypeid(String remarktypeid) {
        this.remarktypeid = remarktypeid;
    }

    public String getRemarktypename() {
        return remarktypename;
    }

    public void setRemarktypename(String remarktypename) {
        this.remarktypename = remarktypename;
    }
}
