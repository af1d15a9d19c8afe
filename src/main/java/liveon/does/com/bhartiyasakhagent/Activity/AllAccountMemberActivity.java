/*
 * Reuses the whole search list of SearchRDMemberActivity and posts the same searchallmember action
 * as CustomerListSearchActivity; only the title and the screen a tap opens differ.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

/**
 * Searchable list of all members; a member opens all their accounts, where deposits are taken.
 */
public class AllAccountMemberActivity extends SearchRDMemberActivity {

    @Override
    protected String action() {
        return "searchallmember";
    }

    @Override
    protected String title() {
        return "All Accounts";
    }

    @Override
    protected Class<?> nextScreen() {
        return AllAccountMemDetailActivity.class;
    }
}
