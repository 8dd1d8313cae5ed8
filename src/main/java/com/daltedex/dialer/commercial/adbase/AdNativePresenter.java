package com.daltedex.dialer.commercial.adbase;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.impl.PlatformHolder;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.adbase.bean.AdEx;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.model.ControlServerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Fetches the ads of one slot (tu): asks the control server which platforms and placements serve it,
 * asks those platforms by rising priority and renders what they deliver, in that order.
 *
 * adType is the kind of slot as the callers give it, which is also how many ads one fetch keeps:
 * 1 for a native slot that shows one ad, 10 for a reward slot that keeps a list to fall back on.
 * Serial requests ask one platform after another and stop once that many ads are in; concurrent
 * requests ask all platforms at once and keep the first ones by priority. A failed server request
 * renders (null, empty list); a server answer without ads renders (data, empty list).
 */
public class AdNativePresenter implements IRequestModel<AdNativePresenter> {
    private static final String TAG = "AdNativePresenter";

    public interface IView {
        void render(ControlServerData data, List<AD> ads);
    }

    private final Context mContext;
    private final IView mView;
    private final int mTu;
    private final int mAdType;
    private final ADListener mListener;
    /**
     * Serial by default. It is read when the server data arrives, so a setter called during a
     * fetch still applies to it.
     */
    private boolean mConcurrent;
    /**
     * True from the start of a fetch until render, so a second fetchIfNeeded in between is
     * ignored.
     */
    private boolean mFetching;
    private boolean mDestroyed;
    private Subscription mSubscription;

    public AdNativePresenter(Context context, IView view, int tu, int adType, ADListener listener) {
        mContext = context;
        mView = view;
        mTu = tu;
        mAdType = adType;
        mListener = listener;
    }

    @Override
    public AdNativePresenter setConcurrentRequest() {
        mConcurrent = true;
        return this;
    }

    @Override
    public AdNativePresenter setSerialRequestModel() {
        mConcurrent = false;
        return this;
    }

    /**
     * Starts a fetch unless one is still under way. Conditions go to the platforms (for example the
     * size of an express ad), null for none.
     */
    public void fetchIfNeeded(final String conditions) {
        // After destroy nothing fetches again; a destroyed presenter cannot be reused.
        if (mDestroyed || mFetching) {
            return;
        }
        mFetching = true;
        // The server answer and its error are handled on the main thread.
        mSubscription = ControlServerHttpHelper.getControlServerData(mTu)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlServerData>() {
                    @Override
                    public void call(ControlServerData data) {
                        requestAds(data, conditions);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        TLog.e(TAG, "control server tu=[%d]: %s", mTu, error.toString());
                        // A failed server request still ends the fetch through render, so a later
                        // fetchIfNeeded can try again.
                        render(null, new ArrayList<AD>());
                    }
                });
    }

    public void destroy() {
        mDestroyed = true;
        // Unsubscribing drops a pending server answer. Platform answers already asked for are
        // dropped by the mDestroyed check in requestItem.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    private void requestAds(final ControlServerData data, String conditions) {
        // Sorts a copy, so the data handed to render keeps the server's order. A null ads list
        // counts as empty.
        List<ControlServerData.AdItem> items = data.ads != null ? new ArrayList<>(data.ads) : new ArrayList<ControlServerData.AdItem>();
        Collections.sort(items, new Comparator<ControlServerData.AdItem>() {
            @Override
            public int compare(ControlServerData.AdItem a, ControlServerData.AdItem b) {
                // The lower priority value is asked first. Collections.sort is stable, so equal
                // priorities keep the server's order.
                return Integer.compare(a.priority, b.priority);
            }
        });
        if (items.isEmpty()) {
            render(data, new ArrayList<AD>());
        } else if (mConcurrent) {
            // One slot per item, null until that platform answers. Rendering waits for every slot,
            // so the result follows priority, not answer time.
            final List<List<AD>> answers = new ArrayList<>(Collections.nCopies(items.size(), (List<AD>) null));
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                requestItem(items.get(i), conditions, new Platform.FetchListener() {
                    @Override
                    public void onFetched(List<AD> ads) {
                        answers.set(index, ads);
                        // Only the last answer to arrive renders. For example, answers [a1] and
                        // [b1, b2] give [a1] for adType 1, and all three for adType 10.
                        if (!answers.contains(null)) {
                            List<AD> all = new ArrayList<>();
                            for (List<AD> answer : answers) {
                                all.addAll(answer);
                            }
                            // The sublist is copied, so the view holds a list of its own and not a
                            // view into all.
                            render(data, all.size() > mAdType ? new ArrayList<>(all.subList(0, mAdType)) : all);
                        }
                    }
                });
            }
        } else {
            requestSerially(data, items, 0, conditions, new ArrayList<>());
        }
    }

    private void requestSerially(final ControlServerData data, final List<ControlServerData.AdItem> items, final int index,
                                 final String conditions, final List<AD> collected) {
        requestItem(items.get(index), conditions, new Platform.FetchListener() {
            @Override
            public void onFetched(List<AD> ads) {
                for (AD ad : ads) {
                    // Ads beyond adType are dropped; with adType 1, a platform's second ad is
                    // ignored.
                    if (collected.size() < mAdType) {
                        collected.add(ad);
                    }
                }
                // Stops at adType ads or after the last item, and renders an empty list if nothing
                // came. For example, with adType 10 and items A, B, C giving 4, 0 and 8 ads, all
                // three are asked and 10 are kept.
                if (collected.size() >= mAdType || index + 1 == items.size()) {
                    render(data, collected);
                } else {
                    requestSerially(data, items, index + 1, conditions, collected);
                }
            }
        });
    }

    /**
     * Asks the item's platform for its ads; an uninstalled platform delivers none.
     */
    private void requestItem(final ControlServerData.AdItem item, String conditions, final Platform.FetchListener listener) {
        Platform platform = PlatformHolder.getPlatform(item.platform);
        if (platform == null) {
            TLog.e(TAG, "platform [%d] is not installed", item.platform);
            // Answered at once, so the serial chain goes on and the concurrent slot is filled.
            listener.onFetched(new ArrayList<>());
            return;
        }
        // One request id per placement request. It ties the filled stat to its request.
        final String requestId = SSPStat.getInst().request(item.platform, mTu, 1, item.placementId);
        platform.fetch(mContext, item.placementId, item.style, requestId, conditions, mListener, new Platform.FetchListener() {
            @Override
            public void onFetched(List<AD> ads) {
                // After destroy the answer is dropped and neither path goes on, so render is never
                // reached.
                if (mDestroyed) {
                    return;
                }
                List<AD> wrapped = new ArrayList<>();
                for (AD ad : ads) {
                    wrapped.add(new AdEx(ad, mTu));
                }
                // Filled is counted only when the placement delivered at least one ad.
                if (!wrapped.isEmpty()) {
                    SSPStat.getInst().filled(item.placementId, item.platform, mTu, wrapped.size(), requestId);
                }
                listener.onFetched(wrapped);
            }
        });
    }

    private void render(ControlServerData data, List<AD> ads) {
        // Clearing mFetching lets the next fetchIfNeeded start.
        mFetching = false;
        mSubscription = null;
        if (!mDestroyed) {
            mView.render(data, ads);
        }
    }
}
