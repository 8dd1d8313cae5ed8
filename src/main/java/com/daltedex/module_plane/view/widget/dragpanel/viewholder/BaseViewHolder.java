package com.daltedex.module_plane.view.widget.dragpanel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;

/**
 * One cell of the plane panel.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Views are recycled between positions, so bind must set everything the cell shows.
     */
    public abstract void bind(ModelBase model);

    /**
     * The view a drag of this cell carries along, or null when the cell cannot be dragged.
     */
    public View getDraggableView() {
        // DiamondGiftViewHolder, TarmacViewHolder and EmptyViewHolder keep this null.
        return null;
    }
}
