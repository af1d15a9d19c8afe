/*
 * Reuses RDmemberDetailAdapter's account rows and intent extras, changing only the screen that a
 * tapped row opens.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.Activity.RDMemberDetails;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;

/**
 * RD accounts of the chosen member; a tap opens RDMemberDetails.
 */
public class RDMemListDetailAdapter extends RDmemberDetailAdapter {

    public RDMemListDetailAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAOs) {
        super(context, rdDetailDAOs, RDMemberDetails.class);
    }
}
