/*
 * Spinner adapter over TerritoryDAO entries that uses the platform's simple spinner layouts.
 * getView draws the closed spinner and getDropDownView draws each row of the open list; both go
 * through row, which reuses the view it is given or inflates a new one, then sets text1 to the
 * territory name.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.dao.TerritoryDAO;

/**
 * The territory spinner: one entry per territory name, in list order.
 */
public class TerritoryAdapter extends BaseAdapter {

    Context context;
    ArrayList<TerritoryDAO> territoryDAOs;

    public TerritoryAdapter(Context context, ArrayList<TerritoryDAO> territoryDAOs) {
        this.context = context;
        this.territoryDAOs = territoryDAOs;
    }

    @Override
    public int getCount() {
        return territoryDAOs.size();
    }

    @Override
    public Object getItem(int position) {
        return territoryDAOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        // convertView is reused only when one is passed in; otherwise the layout chosen by the
        // caller is inflated without attaching it.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(territoryDAOs.get(position).getTerritoryname());
        return view;
    }
}
