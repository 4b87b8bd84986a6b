/*
 * Stand-in for the group row holder of the expandablerecyclerview library, which no registry
 * here serves; written for this project from its callers. A click on the row opens or closes
 * the group (ExpandableRecyclerViewAdapter handles it) and then calls expand() or collapse().
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    /** Called after a click opened this group. */
    public void expand() {
    }

    /** Called after a click closed this group. */
    public void collapse() {
    }
}
