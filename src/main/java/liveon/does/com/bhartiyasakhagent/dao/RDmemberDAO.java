/*
 * String holder for one searched member: names in two forms, the member id, mobile number, media
 * fields and the account text. LoanMemberListAdapter's click copies the names, id and account into
 * SessionManager, so what is stored here is what later screens read from the session. Values are
 * kept exactly as set; none is parsed or checked, so a field that is never set stays null.
 */
package liveon.does.com.bhartiyasakhagent.dao;

/**
 * One member row of a member search, with the member's accounts as JSON array text.
 */
public class RDmemberDAO {

    private String membername;
    private String memberid;
    private String hmembername;
    private String sname;
    private String hsname;
    private String mobno;
    private String mem_mediaid;
    private String mem_media;
    /**
     * Stored as one unparsed string and copied unchanged into the session on a tap.
     */
    private String account;
    private String all_acc_no;

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getHmembername() {
        return hmembername;
    }

    public void setHmembername(String hmembername) {
        this.hmembername = hmembername;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getHsname() {
        return hsname;
    }

    public void setHsname(String hsname) {
        this.hsname = hsname;
    }

    public String getMobno() {
        return mobno;
    }

    public void setMobno(String mobno) {
        this.mobno = mobno;
    }

    public void setMem_mediaid(String mem_mediaid) {
        this.mem_mediaid = mem_mediaid;
    }

    public void setMem_media(String mem_media) {
        this.mem_media = mem_media;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAll_acc_no(String all_acc_no) {
        this.all_acc_no = all_acc_no;
    }
}
