package com.daltedex.module_plane.manager;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The airdrop box's state in preferences: which reward the next box brings (0 super buff, 1 plane
 * gift, taking turns) and how many gift planes are still owed to the airport.
 */
public class AirdropBoxManager {

    public static final int TYPE_SUPER_BUFF = 0;
    public static final int TYPE_PLANE_GIFT = 1;

    private static final String KEY_AIRDROP_BOX_TYPE = "airdrop_box_type";
    private static final String KEY_LEFT_PLANE_COUNT = "airdrop_left_plane_count";

    private static AirdropBoxManager sInstance;

    private AirdropBoxManager() {
    }

    public static synchronized AirdropBoxManager getInstance() {
        if (sInstance == null) {
            sInstance = new AirdropBoxManager();
        }
        return sInstance;
    }

    public int getAirdropBoxType() {
        // With nothing stored yet, the first box brings the super buff.
        return PrefUtil.getKeyInt(KEY_AIRDROP_BOX_TYPE, TYPE_SUPER_BUFF);
    }

    /**
     * Called once a box was opened: the next box brings the other reward.
     */
    public void saveAirdropBoxType() {
        // Any stored value other than 0 flips to super buff, so the type always settles back into
        // 0 and 1.
        int next = getAirdropBoxType() == TYPE_SUPER_BUFF ? TYPE_PLANE_GIFT : TYPE_SUPER_BUFF;
        PrefUtil.setKey(KEY_AIRDROP_BOX_TYPE, next);
    }

    public int getLeftPlaneCount() {
        return PrefUtil.getKeyInt(KEY_LEFT_PLANE_COUNT, 0);
    }

    /**
     * @param count the number of gift planes won
     */
    public void addOnePlaneGift(int count) {
        // Added to what is already owed; for example, 2 owed plus a pack of 3 gives 5.
        PrefUtil.setKey(KEY_LEFT_PLANE_COUNT, getLeftPlaneCount() + count);
    }

    /**
     * One owed plane was placed in the airport.
     */
    public void sendOnePlane() {
        // Never goes below 0, even when called with nothing owed.
        PrefUtil.setKey(KEY_LEFT_PLANE_COUNT, Math.max(0, getLeftPlaneCount() - 1));
    }
}
