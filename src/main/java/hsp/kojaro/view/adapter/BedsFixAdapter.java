/*
 * Binds each HotelType to a row showing its name and a formatted price. The list is held by
 * reference, so the row count follows its size.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.model.HotelType;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The room kinds of a tour's hotel row, each with its price grouped by thousands.
 */
public class BedsFixAdapter extends RecyclerView.Adapter<BedsFixAdapter.MyViewHolder> {

    private final Activity activity;
    private ArrayList<HotelType> hotelTypes;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
        }
    }

    public BedsFixAdapter(Activity activity, ArrayList<HotelType> hotelTypes) {
        this.activity = activity;
        this.hotelTypes = hotelTypes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bedsfix_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(hotelTypes.get(position).getName());
        // The price string is parsed as a double and shown with thousands grouping in the default
        // locale and no fraction digits. For example, "1250000" becomes 1,250,000 and "99.6"
        // becomes 100. A string that is not a number makes parseDouble throw while the row is
        // bound.
        holder.price.setText(new DecimalFormat("#,###,###").format(Double.parseDouble(hotelTypes.get(position).getPrice())));
    }

    @Override
    public int getItemCount() {
        return hotelTypes.size();
    }
}
