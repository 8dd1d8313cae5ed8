/*
 * Shows a plane cell whose picture comes from the model plane's level, and plays a rising, fading
 * coin text when a coin amount is passed in. The plane picture is what a drag of the cell carries.
 */
package com.daltedex.module_plane.view.widget.dragpanel.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.PlaneIconUtil;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelPlane;
import com.daltedex.plane_module.R;

/**
 * A plane of its level; the coins it produces float up over it.
 */
public class PlaneViewHolder extends BaseViewHolder {

    private final ImageView mPlaneIv;
    private final TextView mCoinTv;
    private AnimatorSet mCoinAnim;

    public PlaneViewHolder(View itemView) {
        super(itemView);
        mPlaneIv = itemView.findViewById(R.id.content_iv);
        mCoinTv = itemView.findViewById(R.id.tv_coin);
    }

    @Override
    public void bind(ModelBase model) {
        // The model must be a ModelPlane; any other type fails the cast.
        mPlaneIv.setImageResource(PlaneIconUtil.getPlaneIconByLevel(((ModelPlane) model).getPlaneLevel()));
    }

    @Override
    public View getDraggableView() {
        return mPlaneIv;
    }

    /**
     * Each call replays the coin float, replacing any run still in progress.
     */
    public void showCoin(CoinValue coinValue) {
        // Cancelling comes first because cancel runs the old run's end listener, which hides the
        // text; done after the text is made visible, it would hide the new amount.
        if (mCoinAnim != null) {
            mCoinAnim.cancel();
        }
        mCoinTv.setText("+" + coinValue.toString());
        mCoinTv.setVisibility(View.VISIBLE);
        mCoinAnim = new AnimatorSet();
        // Over 800 ms the text rises 24 dp and fades out. Both animators start from fixed values,
        // an offset of 0 and full alpha, so each replay starts from rest whatever the last run
        // left.
        mCoinAnim.playTogether(
                ObjectAnimator.ofFloat(mCoinTv, "translationY", 0, -DimentionUtil.dp2px(24)),
                ObjectAnimator.ofFloat(mCoinTv, "alpha", 1f, 0f));
        mCoinAnim.setDuration(800);
        mCoinAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCoinTv.setVisibility(View.GONE);
            }
        });
        mCoinAnim.start();
    }
}
