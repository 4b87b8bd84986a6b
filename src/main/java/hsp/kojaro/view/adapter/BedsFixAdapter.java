package hsp.kojaro.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * SKELETON (lead): to be completed.
 */
public class BedsFixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BedsFixAdapter(android.app.Activity activity, java.util.ArrayList<?> items) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
