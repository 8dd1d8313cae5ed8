package com.daltedex.module_plane.view.widget.dragpanel.viewholder;

import android.view.View;

import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;

/**
 * A stand not unlocked yet: only its background shows.
 */
public class EmptyViewHolder extends BaseViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing to reset: the layout background is all this cell shows.
     */
    @Override
    public void bind(ModelBase model) {
    }
}
