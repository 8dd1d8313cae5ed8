/*
 * Binds a cell that shows the plus image. The image view is looked up once in the constructor, and
 * bind sets the plus drawable only when the model's type is TYPE_PLUS.
 */
package com.daltedex.module_plane.view.widget.dragpanel.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;
import com.daltedex.plane_module.R;

public class PlusViewHolder extends BaseViewHolder {

    private ImageView ivBg;

    public PlusViewHolder(View itemView) {
        super(itemView);
        ivBg = itemView.findViewById(R.id.content_iv);
    }

    @Override
    public void bind(ModelBase base) {

        // Any other model type leaves the image view untouched, so it keeps whatever image it last
        // showed.
        if (base.getType() == ModelBase.TYPE_PLUS) {
            ivBg.setImageResource(R.drawable.ic_item_empty_plus);
        }

    }
}
