/*
 * Fills reading_row views for a paged list through the two hooks it overrides from
 * LoadMoreAdapter, which receives the RecyclerView and the list; this class adds only the row
 * layout and the binding.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.dao.DailyReadingDAO;

/**
 * Reading rows, paged: the reading, check in or out, the date and the reading's photo.
 */
public class DailyReadingAdapter extends LoadMoreAdapter<DailyReadingDAO> {

    /**
     * Kept for Glide, which ties each image load to this activity's lifecycle.
     */
    private Activity activity;

    public DailyReadingAdapter(RecyclerView recyclerView, ArrayList<DailyReadingDAO> dailyReadingDAOS, Activity activity) {
        super(recyclerView, dailyReadingDAOS);
        this.activity = activity;
    }

    @Override
    RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView adds the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reading_row, parent, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder viewHolder, DailyReadingDAO reading) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.tv_reading.setText(reading.getReading());
        holder.tv_status.setText(reading.getCheckinstatus());
        holder.tv_date.setText(reading.getAdd_date());
        // An empty image string skips the load, so no request is made for a reading without a
        // photo; any other string is handed to Glide as the source.
        if (!reading.getImage().equals("")) {
            Glide.with(activity).load(reading.getImage()).into(holder.img_reading);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_reading, tv_status, tv_date;
        ImageView img_reading;

        MyViewHolder(View view) {
            super(view);
            tv_reading = view.findViewById(R.id.tv_reading);
            tv_status = view.findViewById(R.id.tv_status);
            tv_date = view.findViewById(R.id.tv_date);
            img_reading = view.findViewById(R.id.img_reading);
        }
    }
}
