/*
 * Shows one prize cell of the lottery panel: an image and a label from its own layout. bind fills
 * them, and setFocus switches the background between the selected and normal drawables.
 */
package com.daltedex.module_plane.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.plane_module.R;

public class LotteryPanelItemView extends FrameLayout implements ItemView {
    private ImageView mImgAward;
    private TextView mTxtAward;

    public LotteryPanelItemView(Context context) {
        this(context, null);
    }

    public LotteryPanelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryPanelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_panel_item_new, this);
        mImgAward = (ImageView) findViewById(R.id.img_award);
        mTxtAward = (TextView) findViewById(R.id.txt_award);
    }

    public void bind(int drawableRes, String title) {
        // A drawable id of -1 means text only and hides the image; any other id is loaded and
        // shown. Both branches reset the normal background.
        if (drawableRes == -1) {
            mImgAward.setVisibility(View.GONE);
            mTxtAward.setText(title);
            setBackgroundResource(R.drawable.bg_panel_item_view);
        } else {
            mImgAward.setVisibility(View.VISIBLE);
            mImgAward.setImageDrawable(getResources().getDrawable(drawableRes));
            mTxtAward.setText(title);
            setBackgroundResource(R.drawable.bg_panel_item_view);
        }
    }

    /**
     * Ignores its argument and only restores the normal background.
     */
    public void bind(Object drawable) {
        setBackgroundResource(R.drawable.bg_panel_item_view);
    }

    @Override
    public void setFocus(boolean hasFocus) {
        // Focus is shown by the background alone; the image and text stay as they were bound.
        if(hasFocus){
            setBackgroundResource(R.drawable.bg_lucky_view_selected_new);
        }else{
            setBackgroundResource(R.drawable.bg_panel_item_view);
        }
    }

}
