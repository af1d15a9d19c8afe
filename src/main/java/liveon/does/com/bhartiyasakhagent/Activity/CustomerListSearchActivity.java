/*
 * Same search list and same searchallmember action as AllAccountMemberActivity, with its own
 * title; a tap opens CustomerDetailActivity instead of the accounts screen.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

/**
 * Searchable list of all members; a member opens their details.
 */
public class CustomerListSearchActivity extends SearchRDMemberActivity {

    @Override
    protected String action() {
        return "searchallmember";
    }

    @Override
    protected String title() {
        return "Member Details";
    }

    @Override
    protected Class<?> nextScreen() {
        return CustomerDetailActivity.class;
    }
}
