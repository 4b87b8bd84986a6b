/*
 * Binds each Tag to a row, with its name as the day label and its value as the hours.
 * DetailFragment builds these tags from a BookingBox module's weekly array.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.model.Tag;

import java.util.ArrayList;

/**
 * A place's opening hours, one row a weekday: the day is the tag's name, the hours its value.
 */
public class WeeklyAdapter extends RecyclerView.Adapter<WeeklyAdapter.MyViewHolder> {

    private final Activity activity;
    private ArrayList<Tag> days;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView day, hours;

        public MyViewHolder(View view) {
            super(view);
            day = (TextView) view.findViewById(R.id.day);
            hours = (TextView) view.findViewById(R.id.hours);
        }
    }

    public WeeklyAdapter(Activity activity, ArrayList<Tag> days) {
        this.activity = activity;
        this.days = days;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weekly_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.day.setText(days.get(position).getName());
        // Both texts are shown as received, with no formatting.
        holder.hours.setText(days.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
