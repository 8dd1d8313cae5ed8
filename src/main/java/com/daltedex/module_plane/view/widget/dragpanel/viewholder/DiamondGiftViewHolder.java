/*
 * Shows the red-packet picture on a stand; the cell keeps the base class's null draggable view, so
 * it cannot be dragged.
 */
package com.daltedex.module_plane.view.widget.dragpanel.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;
import com.daltedex.plane_module.R;

/**
 * A red packet on a stand.
 */
public class DiamondGiftViewHolder extends BaseViewHolder {

    private final ImageView mGiftIv;

    public DiamondGiftViewHolder(View itemView) {
        super(itemView);
        mGiftIv = itemView.findViewById(R.id.content_iv);
    }

    @Override
    public void bind(ModelBase model) {
        // The model is ignored: every bind sets the same picture.
        mGiftIv.setImageResource(R.drawable.ic_item_diamond_gift);
    }
}
