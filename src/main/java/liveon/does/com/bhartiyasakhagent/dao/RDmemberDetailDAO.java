/*
 * String holder for one account of a member, read by RDmemberDetailAdapter. The row shows accno,
 * last deposit and last amount, and a tap passes accno, daccno, memberid and acc_type as intent
 * extras; acc_typeid has a getter, but that adapter does not read it.
 */
package liveon.does.com.bhartiyasakhagent.dao;

/**
 * One account of the chosen member, built from the account array stored in the session.
 */
public class RDmemberDetailDAO {

    private String memberid;
    private String accno;
    /**
     * A second account number, passed as the daccountno extra next to accno.
     */
    private String daccno;
    private String acc_type;
    private String acc_typeid;
    private String last_deposit;
    private String last_amount;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getAccno() {
        return accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public String getDaccno() {
        return daccno;
    }

    public void setDaccno(String daccno) {
        this.daccno = daccno;
    }

    public String getAcc_type() {
        return acc_type;
    }

    public void setAcc_type(String acc_type) {
        this.acc_type = acc_type;
    }

    public String getAcc_typeid() {
        return acc_typeid;
    }

    public void setAcc_typeid(String acc_typeid) {
        this.acc_typeid = acc_typeid;
    }

    public String getLast_deposit() {
        return last_deposit;
    }

    public void setLast_deposit(String last_deposit) {
        this.last_deposit = last_deposit;
    }

    public String getLast_amount() {
        return last_amount;
    }

    public void setLast_amount(String last_amount) {
        this.last_amount = last_amount;
    }
}
