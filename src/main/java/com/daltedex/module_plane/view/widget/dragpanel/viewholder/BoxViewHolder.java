/*
 * Shows a closed box cell with the surprise-box or plane-box picture, chosen by the model's type,
 * and offers that picture as what a drag of the cell carries.
 */
package com.daltedex.module_plane.view.widget.dragpanel.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;
import com.daltedex.plane_module.R;

/**
 * A closed paper-plane box or surprise box.
 */
public class BoxViewHolder extends BaseViewHolder {

    private final ImageView mBoxIv;

    public BoxViewHolder(View itemView) {
        super(itemView);
        mBoxIv = itemView.findViewById(R.id.content_iv);
    }

    @Override
    public void bind(ModelBase model) {
        // Any type other than TYPE_BOX_SURP gets the plane-box picture.
        mBoxIv.setImageResource(model.getType() == ModelBase.TYPE_BOX_SURP
                ? R.drawable.ic_item_box_surprise : R.drawable.ic_item_box_plane);
    }

    @Override
    public View getDraggableView() {
        return mBoxIv;
    }
}
