/*
 * Same paged search list as its parent, posting searchsavingmember for saving members; a tap opens
 * SavingMemDetailActivity, titled Saving Member.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

/**
 * Searchable list of saving members; a member opens their saving accounts.
 */
public class SavingMemberActivity extends SearchRDMemberActivity {

    @Override
    protected String action() {
        return "searchsavingmember";
    }

    @Override
    protected String title() {
        return "Saving Member";
    }

    @Override
    protected Class<?> nextScreen() {
        return SavingMemDetailActivity.class;
    }
}
