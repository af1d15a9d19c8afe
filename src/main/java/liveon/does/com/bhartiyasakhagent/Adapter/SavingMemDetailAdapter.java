/*
 * Reuses RDmemberDetailAdapter's account rows and intent extras, changing only the screen that a
 * tapped row opens.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.Activity.SMemberDetails;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;

/**
 * Saving accounts of the chosen member; a tap opens SMemberDetails.
 */
public class SavingMemDetailAdapter extends RDmemberDetailAdapter {

    public SavingMemDetailAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAOs) {
        super(context, rdDetailDAOs, SMemberDetails.class);
    }
}
