/*
 * Hosts the BubbleView, which it creates 100 ms after construction through postDelayed and adds so
 * that it fills the layout. updateSpeedRate keeps the given plane and passes its level to the view
 * at once if the view exists. Otherwise initViewReally passes the kept level when it builds the
 * view, so a level given during the delay is not lost.
 */
package com.daltedex.module_plane.view.widget.bulletanim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daltedex.module_plane.model.Plane;

public class BulletAnimContainer extends RelativeLayout {

    private BubbleView mBubbleView;

    public BulletAnimContainer(Context context) {
        super(context);
        initView();
    }

    public BulletAnimContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BulletAnimContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewReally();
            }
        },100);
    }

    private Plane mPlane;

    private void initViewReally(){
        mBubbleView = new BubbleView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mBubbleView,layoutParams);
        if(mPlane!=null){
            mBubbleView.updatePlaneLevel(mPlane.level);
        }
    }

    /**
     * Only plane.level is read here.
     */
    public void updateSpeedRate(Plane plane){
        mPlane = plane;
        if(mBubbleView!=null){
            mBubbleView.updatePlaneLevel(plane.level);
        }
    }

}
