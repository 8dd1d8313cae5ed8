package com.daltedex.module_plane.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.plane_module.R;

/**
 * The lottery wheel: eight prize cells around a start button. startGame() sends the highlight
 * round the cells; tryToStop(slot) lets it run one more lap, slowing down, and rest on that slot,
 * then the listener hears onPanelStateStop(). Slots go clockwise from the top left; the server's
 * prize codes sit on them as 10→0, 20→1, 30→2, 50→3, 8→4, 600→5, 70→6, 40→7.
 */
public class LuckyMonkeyPanelView extends FrameLayout {

    private static final int SLOT_COUNT = 8;
    /**
     * A prize with no cell of its own (the super buff card, code 60) rests on the props cell.
     */
    private static final int SLOT_FOR_UNMAPPED = 4;
    /**
     * Each step takes 60 ms while spinning; during the stopping lap it eases up towards 360 ms.
     */
    private static final long STEP_MS = 60;
    private static final long LAST_STEP_MS = 360;

    /**
     * The three arrays are indexed by slot and must each hold SLOT_COUNT entries in clockwise
     * order.
     */
    private static final int[] ITEM_IDS = {R.id.panel_item_0, R.id.panel_item_1, R.id.panel_item_2,
            R.id.panel_item_3, R.id.panel_item_4, R.id.panel_item_5, R.id.panel_item_6, R.id.panel_item_7};
    private static final int[] ITEM_DRAWABLES = {R.drawable.idiom_xscj_mate30_piece,
            R.drawable.idiom_xscj_mate30_piece, R.drawable.idiom_xscj_mate30_piece,
            R.drawable.idiom_xscj_mate30_piece, R.drawable.idiom_xscj_gift_package,
            R.drawable.idiom_xscj_iphone11, R.drawable.idiom_xscj_jewel, R.drawable.idiom_xscj_mate30_piece};
    private static final String[] ITEM_TITLES = {"碎片x1", "碎片x2", "碎片x0.5", "碎片x0.1", "道具礼包",
            "iPhone 11", "钻石x1", "碎片x0.2"};

    private final LotteryPanelItemView[] mItems = new LotteryPanelItemView[SLOT_COUNT];
    private final TextView mStartBtn;
    private LotteryPanelStateListener mListener;
    private int mCurrentSlot;
    private boolean mRunning;
    /**
     * Steps still to go before resting; -1 while spinning with no stop asked for.
     */
    private int mStepsLeft = -1;
    private int mStopSteps;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_lucky_monkey_panel, this);
        for (int i = 0; i < SLOT_COUNT; i++) {
            mItems[i] = findViewById(ITEM_IDS[i]);
            mItems[i].bind(ITEM_DRAWABLES[i], ITEM_TITLES[i]);
        }
        mStartBtn = findViewById(R.id.panel_start);
        mStartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses during a spin are ignored. The listener decides whether to call
                // startGame.
                if (!mRunning && mListener != null) {
                    mListener.onPanelStateStart(v);
                }
            }
        });
    }

    public void setPanelStateListener(LotteryPanelStateListener listener) {
        mListener = listener;
    }

    /**
     * Shows the draws left on the start button.
     */
    public void updateActionButton(int count) {
        mStartBtn.setText("抽奖\n剩余" + count + "次");
    }

    /**
     * With no draws left (count -1) the button tells how to get one: tasks once today's videos
     * are used up (con), otherwise a video.
     */
    public void updateActionButton(int count, boolean con) {
        // Any count of 0 or more shows the draws left; only a negative count picks one of the
        // hints.
        if (count >= 0) {
            updateActionButton(count);
        } else if (con) {
            mStartBtn.setText("做任务\n得机会");
        } else {
            mStartBtn.setText("看视频\n抽一次");
        }
    }

    public void changeStartBtnStatus(boolean enabled) {
        mStartBtn.setEnabled(enabled);
    }

    public void startGame() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // Clears a stop left over from an earlier spin, so tryToStop accepts a new target.
        mStepsLeft = -1;
        changeStartBtnStatus(false);
        // The current cell lights up at once; the first move follows after 60 ms.
        mItems[mCurrentSlot].setFocus(true);
        postDelayed(mStep, STEP_MS);
    }

    /**
     * Rests on the slot after one more lap; a null slot (a prize with no cell) rests on the props
     * cell.
     */
    public void tryToStop(Integer slot) {
        // Ignored when not spinning or when a stop is already scheduled, so the first target wins.
        if (!mRunning || mStepsLeft >= 0) {
            return;
        }
        int target = slot == null ? SLOT_FOR_UNMAPPED : slot;
        // From slot 6 to target 2: 8 + floorMod(-4, 8) = 12 steps, a full lap plus 4. A target
        // equal to the current slot takes 8. floorMod keeps the offset within 0..7, where % could
        // be negative.
        mStopSteps = SLOT_COUNT + Math.floorMod(target - mCurrentSlot, SLOT_COUNT);
        mStepsLeft = mStopSteps;
    }

    private void step() {
        mItems[mCurrentSlot].setFocus(false);
        // Wraps from slot 7 back to 0.
        mCurrentSlot = (mCurrentSlot + 1) % SLOT_COUNT;
        mItems[mCurrentSlot].setFocus(true);
        long delay = STEP_MS;
        if (mStepsLeft > 0) {
            mStepsLeft--;
            if (mStepsLeft == 0) {
                // mRunning is cleared before the listener runs, so it may call startGame right
                // away. The start button stays disabled until re-enabled from outside.
                mRunning = false;
                if (mListener != null) {
                    mListener.onPanelStateStop();
                }
                return;
            }
            // slows down towards the last step
            float done = (float) (mStopSteps - mStepsLeft) / mStopSteps;
            // Quadratic ease over the lap. With 12 steps, after 6 the delay is 60 + 300 × 0.25 =
            // 135 ms; after 11 it is about 312 ms.
            delay = STEP_MS + (long) ((LAST_STEP_MS - STEP_MS) * done * done);
        }
        postDelayed(mStep, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending step, so no step runs on a detached view.
        removeCallbacks(mStep);
    }
}
