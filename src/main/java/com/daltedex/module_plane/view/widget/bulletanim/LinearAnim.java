/*
 * Builds the five-bubble linear volley. Bubbles start at mContainerHeight minus dp2px(90), spread
 * about the centre by offsets from -30 to 30, and all rise by one thirtieth of the container
 * height per frame. They drift sideways by -2 to 2 px per frame and are tilted from 350 to 10
 * degrees.
 */
package com.daltedex.module_plane.view.widget.bulletanim;

import com.daltedex.module_plane.util.DimentionUtil;

import java.util.ArrayList;
import java.util.List;

public class LinearAnim implements IBubbleAnim {

    private List<BubbleRes> mBubblesRes;

    private int mContainerHeight;
    private int mContainerWidth;

    private int mResPosition;

    public LinearAnim(List<BubbleRes> bubblesRes, int heigth, int width,int resPos) {
        this.mBubblesRes = bubblesRes;
        mContainerHeight = heigth;
        mContainerWidth = width;
        mResPosition = resPos;
    }

    @Override
    public List<Bubble> createBubbleAnimItem() {
        List<Bubble> bubbles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            bubbles.add(new Bubble(getStartX(i), getStartY(),
                    getBubbleRes(), getSpeedX(i), getSpeedY(i), getDegree(i), mContainerWidth, mContainerHeight));
        }
        return bubbles;
    }

    @Override
    public void updateResPosition(int position) {
        mResPosition = position;
    }

    private float getDegree(int i){
        if(i == 0) return 350;
        if(i == 1) return 355;
        if(i == 2) return 0;
        if(i == 3) return 5;
        if(i == 4) return 10;
        return 0;
    }

    /**
     * With width 720 and a first bitmap 40 px wide, i 4 starts at 360 - 20 + 30 = 370; the first
     * bitmap's width is used whichever res is current.
     */
    private int getStartX(int i) {
        if (mBubblesRes.size() > 0) return mContainerWidth / 2 - mBubblesRes.get(0).getBitmap().getWidth()/2 + getOffset(i);
        else return mContainerWidth / 2;
    }

    /**
     * 获取偏移量
     */
    private int getOffset(int i){
        if (i == 0) return -30;
        if(i == 1) return -10;
        if(i == 2) return 0;
        if(i == 3) return 10;
        if(i == 4) return 30;
        return 0;
    }

    private int getStartY() {
        return mContainerHeight - DimentionUtil.dp2px(90);
    }

    /**
     * The outer bubbles drift 2 px per frame, so after 30 frames they are 60 px further out than
     * their starting offsets of ±30.
     */
    private int getSpeedX(int i) {
        if(i == 0) return -2;
        if(i == 1) return -1;
        if(i == 2) return 0;
        if(i == 3) return 1;
        if(i == 4) return 2;
        return 0;
    }

    private int getSpeedY(int i){
        return   mContainerHeight / 30;
    }

    /**
     * Read at each volley, so updateResPosition changes the bitmap from the next volley on.
     */
    private BubbleRes getBubbleRes() {
        return mBubblesRes.get(mResPosition);
    }
}
