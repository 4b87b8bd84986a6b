/*
 * Stand-in for the adapter of the expandablerecyclerview library, which no registry here serves;
 * written for this project from its callers. The list shows each group's row followed, while the
 * group is open, by one row per item of the group; all groups start closed and a click on a
 * group's row opens or closes it.
 */
package com.thoughtbot.expandablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private final List<? extends ExpandableGroup> groups;
    /**
     * Open state lives only in this array and changes only on a click on a group's row. The
     * library's adapter also offers toggleGroup and isGroupExpanded to change and read it from
     * code, and onSaveInstanceState and onRestoreInstanceState to keep it, none of which this stub
     * has.
     */
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /** {group index, child index} of a list position; the child index is -1 on a group's row. */
    private int[] locate(int flatPosition) {
        int position = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (position == 0) {
                return new int[]{g, -1};
            }
            position--;
            int children = expanded[g] ? groups.get(g).getItemCount() : 0;
            if (position < children) {
                return new int[]{g, position};
            }
            position -= children;
        }
        throw new IndexOutOfBoundsException("position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int g = 0; g < groups.size(); g++) {
            if (expanded[g]) {
                count += groups.get(g).getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(parent, viewType);
        }
        final GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(holder);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    private void toggle(GVH holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int g = locate(position)[0];
        int children = groups.get(g).getItemCount();
        expanded[g] = !expanded[g];
        if (expanded[g]) {
            notifyItemRangeInserted(position + 1, children);
            holder.expand();
        } else {
            notifyItemRangeRemoved(position + 1, children);
            holder.collapse();
        }
    }
}
