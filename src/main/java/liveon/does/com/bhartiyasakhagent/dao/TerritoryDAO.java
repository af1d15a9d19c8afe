/*
 * Holds a territory's id and name as strings; TerritoryAdapter shows the name, and the id is read
 * through getTerritoryid.
 */
package liveon.does.com.bhartiyasakhagent.dao;

/**
 * One territory of the employee, as the territory pickers list it.
 */
public class TerritoryDAO {

    private String territoryid;
    private String territoryname;

    public String getTerritoryid() {
        return territoryid;
    }

    public void setTerritoryid(String territoryid) {
        this.territoryid = territoryid;
    }

    public String getTerritoryname() {
        return territoryname;
    }

    public void setTerritoryname(String territoryname) {
        this.territoryname = territoryname;
    }
}
