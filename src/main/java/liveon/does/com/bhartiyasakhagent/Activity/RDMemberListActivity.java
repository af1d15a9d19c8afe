/*
 * Same paged search list as its parent, posting searchrdmember so the server returns RD members; a
 * tap opens RDMemDetailActivity.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

/**
 * Searchable list of RD members; a member opens their RD accounts.
 */
public class RDMemberListActivity extends SearchRDMemberActivity {

    @Override
    protected String action() {
        return "searchrdmember";
    }

    @Override
    protected String title() {
        return "RD Member";
    }

    @Override
    protected Class<?> nextScreen() {
        return RDMemDetailActivity.class;
    }
}
