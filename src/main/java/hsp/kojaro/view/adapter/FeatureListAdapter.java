/*
 * Binds a list of Category objects to simple rows that show each category's name;
 * FeatureExpandableAdapter uses it as the nested list inside its child rows.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.model.Category;

import java.util.List;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.MyViewHolder> {

    private  final List<Category> catList;
    private final Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView username, title, count;
        public RadioButton selectionState;
        public RelativeLayout cardView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            cardView = view.findViewById(R.id.cardView);
        }
    }


    /**
     * Keeps the caller's list by reference without copying it. The activity is stored, but
     * inflation uses the parent's context.
     */
    public FeatureListAdapter(Activity activity,List<Category> catList) {
        this.activity=activity;
        this.catList = catList;

    }

    @NonNull
    @Override
    public FeatureListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feature_one_item, parent, false);

        return new FeatureListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureListAdapter.MyViewHolder holder, int position) {
        holder.title.setText(catList.get(position).getName());

    }

    /**
     * For example, five categories give three rows, bound at positions 0 to 2, and an empty list
     * gives none. onBindViewHolder therefore never indexes past the list.
     */
    @Override
    public int getItemCount() {
        // at most three features are shown
        return Math.min(3, catList.size());
    }
}
