/*
 * Shows an empty stand: binding clears the picture, and the base class's null draggable view keeps
 * the cell from being dragged.
 */
package com.daltedex.module_plane.view.widget.dragpanel.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;
import com.daltedex.plane_module.R;

/**
 * An empty stand.
 */
public class TarmacViewHolder extends BaseViewHolder {

    private final ImageView mContentIv;

    public TarmacViewHolder(View itemView) {
        super(itemView);
        mContentIv = itemView.findViewById(R.id.content_iv);
    }

    @Override
    public void bind(ModelBase model) {
        // Clears whatever picture the content view holds, so only the stand shows.
        mContentIv.setImageDrawable(null);
    }
}
