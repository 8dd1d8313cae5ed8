package com.daltedex.module_plane.commercial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;

import java.util.List;

/**
 * Fetches the one ad of a feed or icon slot through a CommercialAdPresenter and tells the page:
 * FlowAdHelperCallback hears whether an ad came, ICallback gets the ad itself (an image ad, or a
 * video ad with its playing view). Exposures and clicks are counted through the presenter.
 */
public class InfoFlowAdHelper {

    public interface FlowAdHelperCallback {
        void onAdFetchSuccess();

        void onAdFetchFailed();
    }

    public interface ICallback {
        void onImageSuccess(AD ad);

        void onVideoSuccess(AD ad, View videoView);
    }

    private final Context mContext;
    private final CommercialAdPresenter mPresenter;
    private FlowAdHelperCallback mFetchCallback;
    private ICallback mCallback;
    /**
     * The last fetched ad; null after a fetch that brought none.
     */
    private AD mAd;

    public InfoFlowAdHelper(Context context, int tu) {
        mContext = context;
        mPresenter = new CommercialAdPresenter(context, tu, new IAdView() {
            @Override
            public void renderAd(List<AD> ads) {
                onAdFetched(ads);
            }
        }, 1);
    }

    public void setCallback(FlowAdHelperCallback callback) {
        mFetchCallback = callback;
    }

    /**
     * Each overload keeps one callback and replaces the previous one; a null argument must be cast
     * to pick an overload.
     */
    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    public void fetchAd() {
        mPresenter.fetchIfNeeded();
    }

    /**
     * Loads the icon of the last fetched ad into the view, counts its exposure, and makes a tap on it
     * a click of the ad.
     */
    public void showIconAd(ImageView imageView) {
        // Needs a fetched ad. The local copy keeps this view's clicks on this ad after a later
        // fetch replaces mAd.
        final AD ad = mAd;
        Glide.with(mContext).load(ad.getIconUrl()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, ad);
            }
        });
        expose(imageView, ad);
    }

    public void expose(View view, AD ad) {
        mPresenter.onNativeExposed(view, ad);
    }

    public void click(View view, AD ad) {
        mPresenter.onNativeClicked(view, ad);
    }

    private void onAdFetched(List<AD> ads) {
        // Only the first ad is used; a null or empty list counts as a failed fetch.
        mAd = ads != null && !ads.isEmpty() ? ads.get(0) : null;
        if (mAd == null) {
            if (mFetchCallback != null) {
                mFetchCallback.onAdFetchFailed();
            }
            return;
        }
        // The fetch callback is told before the ad itself is handed out.
        if (mFetchCallback != null) {
            mFetchCallback.onAdFetchSuccess();
        }
        if (mCallback != null) {
            // Type 1 is played into a new FrameLayout that fills its parent; any other type is
            // passed on as an image ad.
            if (mAd.getType() == 1) {
                FrameLayout videoView = new FrameLayout(mContext);
                mPresenter.showVideoAd(videoView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), mAd);
                mCallback.onVideoSuccess(mAd, videoView);
            } else {
                mCallback.onImageSuccess(mAd);
            }
        }
    }
}
