/*
 * Binds each Category's name to the check box label of one row. The list is held by reference, and
 * its size is the row count.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import hsp.kojaro.R;
import hsp.kojaro.model.Category;

import java.util.ArrayList;

/**
 * A place's features as ticked check boxes, one a row, named by the category.
 */
public class CheckBoxFeatureAdapter extends RecyclerView.Adapter<CheckBoxFeatureAdapter.MyViewHolder> {

    private final Activity activity;
    private ArrayList<Category> features;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox title;

        public MyViewHolder(View view) {
            super(view);
            title = (CheckBox) view.findViewById(R.id.title);
        }
    }

    public CheckBoxFeatureAdapter(Activity activity, ArrayList<Category> features) {
        this.activity = activity;
        this.features = features;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_feature_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the label is set; the check box's ticked state is whatever the layout gives it.
        holder.title.setText(features.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return features.size();
    }
}
