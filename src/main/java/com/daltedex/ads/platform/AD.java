package com.daltedex.ads.platform;

import android.view.View;

import com.daltedex.base.tplog.TLog;

/**
 * One ad delivered by a platform. The raw is the SDK's own ad object, which the caller shows through
 * that SDK; the rest describes the ad for the app's own drawing and for stats. Type 1 is a video ad.
 */
public class AD {
    private static final String TAG = "AD";

    private final int mPlatform;
    private final Object mRaw;
    private final String mPlacementId;
    private final String mS;
    private final int mType;
    private final boolean mExpress;
    private final String mTitle;
    private final String mDesc;
    private final String mIconUrl;
    private final String mImageUrl;

    /**
     * Every field is final and set only here. The raw is kept as given and never read by this
     * class.
     */
    public AD(int platform, Object raw, String placementId, String s, int type, boolean express,
              String title, String desc, String iconUrl, String imageUrl) {
        mPlatform = platform;
        mRaw = raw;
        mPlacementId = placementId;
        mS = s;
        mType = type;
        mExpress = express;
        mTitle = title;
        mDesc = desc;
        mIconUrl = iconUrl;
        mImageUrl = imageUrl;
    }

    /**
     * A copy of another ad, for subtypes that add to it.
     */
    protected AD(AD ad) {
        // The raw reference is copied, so the copy and the original share one SDK ad object.
        this(ad.mPlatform, ad.mRaw, ad.mPlacementId, ad.mS, ad.mType, ad.mExpress,
                ad.mTitle, ad.mDesc, ad.mIconUrl, ad.mImageUrl);
    }

    public int getPlatform() {
        return mPlatform;
    }

    public Object getRaw() {
        return mRaw;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    /**
     * The id of the request that delivered the ad.
     */
    public String getS() {
        return mS;
    }

    /**
     * The platforms here pass 1 for video ads and 0 for all others.
     */
    public int getType() {
        return mType;
    }

    /**
     * An express ad draws itself; the others are drawn by the app from the fields below.
     */
    public boolean isExpress() {
        return mExpress;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Tells the platform the ad was seen in the view (null for a full-screen ad).
     */
    public void onExposed(View view) {
        // Only logs platform, placement and request id. The view is not read, so null is accepted.
        TLog.i(TAG, "exposed platform=[%d] placement=[%s] request=[%s]", mPlatform, mPlacementId, mS);
    }

    /**
     * Tells the platform the ad was tapped in the view (null for a full-screen ad).
     */
    public void onClicked(View view) {
        // Logs like onExposed, under "clicked"; the view is not read here either.
        TLog.i(TAG, "clicked platform=[%d] placement=[%s] request=[%s]", mPlatform, mPlacementId, mS);
    }
}
