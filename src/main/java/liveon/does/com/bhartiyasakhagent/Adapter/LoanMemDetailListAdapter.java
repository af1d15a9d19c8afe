/*
 * Reuses RDmemberDetailAdapter's account rows and intent extras, changing only the screen that a
 * tapped row opens.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.Activity.LoanMemAccCollectionActivity;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;

/**
 * Loan accounts of the chosen member; a tap opens LoanMemAccCollectionActivity.
 */
public class LoanMemDetailListAdapter extends RDmemberDetailAdapter {

    public LoanMemDetailListAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAOs) {
        super(context, rdDetailDAOs, LoanMemAccCollectionActivity.class);
    }
}
