package com.daltedex.module_plane.manager;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.constants.PrefKeys;
import com.daltedex.module_plane.lottery.LotteryAccessDialog;
import com.daltedex.module_plane.util.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lottery prizes that take effect on the home page, kept in preferences until the home page
 * consumes them: super buff cards (minutes of five-times earnings) and plane gift packs. Also
 * decides when the home page invites the user to the lottery.
 */
public class LotteryManager {

    /**
     * Minutes of five-times earnings per super buff card (the airdrop's super buff lasts 60 s).
     */
    private static final int GIFT_REWARD_MINUTES = 1;
    private static final String KEY_GIFT_REWARD_TIME = "lottery_gift_reward_time";
    private static final String KEY_PLANE_REWARD_COUNT = "lottery_plane_reward_count";

    private static LotteryManager sInstance;

    private LotteryManager() {
    }

    public static synchronized LotteryManager getInstance() {
        if (sInstance == null) {
            sInstance = new LotteryManager();
        }
        return sInstance;
    }

    public void addGiftRewardTime() {
        // One card's minutes per call; for example, three cards won before the home page looks
        // give 3.
        PrefUtil.setKey(KEY_GIFT_REWARD_TIME, PrefUtil.getKeyInt(KEY_GIFT_REWARD_TIME, 0) + GIFT_REWARD_MINUTES);
    }

    public boolean hasGiftReward() {
        return PrefUtil.getKeyInt(KEY_GIFT_REWARD_TIME, 0) > 0;
    }

    /**
     * @return the minutes won so far, which are cleared
     */
    public int consumeGiftRewardTime() {
        // Minutes, not seconds; 0 when nothing was won.
        int minutes = PrefUtil.getKeyInt(KEY_GIFT_REWARD_TIME, 0);
        PrefUtil.setKey(KEY_GIFT_REWARD_TIME, 0);
        return minutes;
    }

    public void addPlaneRewardTime() {
        // Each call adds one gift pack.
        PrefUtil.setKey(KEY_PLANE_REWARD_COUNT, PrefUtil.getKeyInt(KEY_PLANE_REWARD_COUNT, 0) + 1);
    }

    public boolean hasPlaneReward() {
        return PrefUtil.getKeyInt(KEY_PLANE_REWARD_COUNT, 0) > 0;
    }

    /**
     * @return the plane gift packs won so far, which are cleared
     */
    public int consumePlaneReward() {
        int count = PrefUtil.getKeyInt(KEY_PLANE_REWARD_COUNT, 0);
        PrefUtil.setKey(KEY_PLANE_REWARD_COUNT, 0);
        return count;
    }

    public void receiveDiamondReward(int count) {
        DiamondManager.getInst().addDiamond(count);
    }

    /**
     * Invites the user to the lottery at most once a day, when the lottery is switched on, the
     * first-run intro is over and the activity is alive.
     *
     * @param from where it is asked: 1 back key on the main tab, 5 the plane panel was loaded
     * @return true when a dialog was shown (the caller then stops what it was doing)
     */
    public static boolean showDialogIfNecessary(Context context, int from) {
        if (!isAccessDialogDue(context)) {
            return false;
        }
        // Today is marked before showing, so a repeat call on the same day shows nothing.
        PrefUtil.setKey(PrefKeys.KEY_SHOW_LOTTERY_ACCESS, today());
        new LotteryAccessDialog(context).show();
        // from is recorded as the event's value.
        StatRecorder.record("plane_lottery", "lottery_dialog_show", from);
        return true;
    }

    private static boolean isAccessDialogDue(Context context) {
        // All four must hold. The day is compared as text, so the next calendar day makes the
        // dialog due again.
        return Controller.canShowLottery()
                && PrefUtil.getKeyBoolean("INTRO_TASK_FINISH_INTRO", false)
                && !today().equals(PrefUtil.getKeyString(PrefKeys.KEY_SHOW_LOTTERY_ACCESS, ""))
                && ContextUtil.activityIsAlive(context);
    }

    private static String today() {
        // Eight digits (year, month, day) in the device's time zone. Locale.US keeps the digits
        // Western.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
