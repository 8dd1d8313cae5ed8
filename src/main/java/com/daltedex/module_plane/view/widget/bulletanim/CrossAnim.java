/*
 * Builds the twelve-bubble cross volley, with every bubble starting at mContainerHeight minus
 * dp2px(90) and using the current bitmap. Indices 0 to 4 rise in a narrow fan tilted from 350 to
 * 10 degrees. Indices 5 and 6 fly sideways, right and left, turned 90 and 270. Indices 7 to 11
 * fall with side speeds from 10 to -10, turned 170 to 190.
 */
package com.daltedex.module_plane.view.widget.bulletanim;

import com.daltedex.module_plane.util.DimentionUtil;

import java.util.ArrayList;
import java.util.List;

public class CrossAnim implements IBubbleAnim {

    private List<BubbleRes> mBubblesRes;

    private int mContainerHeight;
    private int mContainerWidth;

    private int mResPosition;

    private int BUBBLE_COUNT = 12;

    public CrossAnim(List<BubbleRes> bubblesRes, int heigth, int width, int resPos) {
        this.mBubblesRes = bubblesRes;
        mContainerHeight = heigth;
        mContainerWidth = width;
        mResPosition = resPos;
    }

    @Override
    public List<Bubble> createBubbleAnimItem() {
        List<Bubble> bubbles = new ArrayList<>();
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            bubbles.add(new Bubble(getStartX(i), getStartY(),
                    getBubbleRes(), getSpeedX(i), getSpeedY(i), getDegree(i), mContainerWidth, mContainerHeight));
        }
        return bubbles;
    }

    @Override
    public void updateResPosition(int position) {
        mResPosition = position;
    }

    private float getDegree(int i) {
        if (i == 0) return 350;
        if (i == 1) return 355;
        if (i == 2) return 0;
        if (i == 3) return 5;
        if (i == 4) return 10;
        if (i == 5) return 90;
        if (i == 6) return 270;
        if (i == 7) return 170;
        if (i == 8) return 175;
        if (i == 9) return 180;
        if (i == 10) return 185;
        if (i == 11) return 190;
        return 0;
    }

    /**
     * Centres on the first bitmap's width, whatever res is in use, then adds the offset for the
     * index: with width 1080, a first bitmap 50 px wide and i 0, this gives 540 - 25 - 30 = 485.
     */
    private int getStartX(int i) {
        if (mBubblesRes.size() > 0)
            return mContainerWidth / 2 - mBubblesRes.get(0).getBitmap().getWidth() / 2 + getOffset(i);
        else
            return mContainerWidth / 2;
    }

    /**
     * 获取偏移量
     */
    private int getOffset(int i) {
        if (i == 0) return -30;
        if (i == 1) return -10;
        if (i == 2) return 0;
        if (i == 3) return 10;
        if (i == 4) return 30;
        if (i == 5) return 0;
        if (i == 6) return 0;
        if (i == 7) return 30;
        if (i == 8) return 10;
        if (i == 9) return 0;
        if (i == 10) return -10;
        if (i == 11) return -30;
        return 0;
    }

    private int getStartY() {
        return mContainerHeight - DimentionUtil.dp2px(90);
    }

    private int getSpeedX(int i) {
        if (i == 0) return -2;
        if (i == 1) return -1;
        if (i == 3) return 1;
        if (i == 4) return 2;
        if (i == 5) return mContainerWidth / 30;
        if (i == 6) return -mContainerWidth / 30;
        if (i == 7) return 10;
        if (i == 8) return 5;
        if (i == 9) return 0;
        if (i == 10) return -5;
        if (i == 11) return -10;
        return 0;
    }

    /**
     * Positive values move up because Bubble subtracts ySpeed. With height 1800, indices 0 to 4
     * move 60 px up per frame, 7 to 11 move 60 px down, and 5 and 6 stay level.
     */
    private int getSpeedY(int i) {
        if (i < 5) return mContainerHeight / 30;
        if (i > 6) return -mContainerHeight / 30;
        return 0;
    }

    /**
     * Read at each volley, so updateResPosition takes effect from the next volley on, and every
     * bubble in one volley shares the same BubbleRes.
     */
    private BubbleRes getBubbleRes() {
        return mBubblesRes.get(mResPosition);
    }
}
