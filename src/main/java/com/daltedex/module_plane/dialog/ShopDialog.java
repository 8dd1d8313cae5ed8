/*
 * Lists PlaneFactoryManager's shop items through the inner ShopAdapter and ShopHolder, whose buy
 * button calls buy. buy first checks airport space, then takes one of three payment paths by
 * buyType: PlaneManager.buyPlane for coins, DiamondManager.useDiamond for diamonds, or a rewarded
 * video through RewardAdPresenter. Each successful path ends in onBought, which adds the plane,
 * plays the sound and reloads the list. The video path saves the level in mAdLevel because its
 * success arrives later, in onAdClose. The presenter is created in init and released in dismiss.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.event.BuyPlaneByCoinEvent;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.PlaneFactoryManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.manager.TaskManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.model.PlaneInShop;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.module_plane.util.PlaneIconUtil;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.plane_module.R;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The plane shop: PlaneFactoryManager's list, each open level bought for coins, diamonds or a
 * rewarded video as the list says. A bought plane goes to the airport; a coin purchase is posted
 * as BuyPlaneByCoinEvent (the home page refreshes its price).
 */
public class ShopDialog extends BaseDialog implements IRwardAdListener {

    /**
     * Created with the dialog; its list stays empty until refresh loads the manager's items.
     */
    private final ShopAdapter mAdapter = new ShopAdapter();
    private RewardAdPresenter mAdPresenter;
    /** Level paid for by the video that is playing. */
    private int mAdLevel;

    public ShopDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop, null);
        setContentView(view);
        // The cast requires an Activity context, and the dialog itself receives the video
        // callbacks.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.TU_BUY_PLANE_IN_SHOP, this);
        RecyclerView list = view.findViewById(R.id.recycle_view);
        list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(mAdapter);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                dismiss();
            }
        });
        // First load of the list; onBought reloads it after each purchase.
        mAdapter.refresh();
        StatRecorder.record("path_home_page", StatConst.SHOW_PLANE_FACTORY, 1);
    }

    private void buy(PlaneInShop item) {
        SoundManager.getSoundManager().playClick();
        // Checked before any payment, so a full airport never costs coins, diamonds or a video.
        if (AirportManager.getInstance().isAirportFull()) {
            ToastUtil.showMessage(mContext, "没有足够的停机位了");
            return;
        }
        // Captured as final so the callbacks that arrive later use the level of the item that was
        // clicked.
        final int level = item.plane.level;
        if (item.buyType == PlaneInShop.BUY_TYPE_COIN) {
            StatRecorder.record("path_home_page", StatConst.CLICK_BUY_PLANE_BY_COIN_IN_SHOP, level);
            // Only the coin path adds task progress to "task_shopping_crazy", records the
            // bought-plane stat and posts BuyPlaneByCoinEvent.
            PlaneManager.getInst().buyPlane(level).subscribe(new Action1<CoinValue>() {
                @Override
                public void call(CoinValue nextPrice) {
                    // null: too few coins (PlaneManager has said so)
                    if (nextPrice != null) {
                        onBought(level);
                        TaskManager.getInstance().updateProgress("task_shopping_crazy", 1L);
                        DataStatManager.getInstance().onBuyPlane(1);
                        RxBus.getIns().post(new BuyPlaneByCoinEvent());
                    }
                }
            });
        } else if (item.buyType == PlaneInShop.BUY_TYPE_DIAMOND) {
            StatRecorder.record("path_home_page", StatConst.CLICK_BUY_PLANE_BY_DIAMOND_IN_SHOP, level);
            // The price string shown for the item is parsed as the number of diamonds, so "20"
            // spends 20.
            DiamondManager.getInst().useDiamond(Long.parseLong(item.coin)).subscribe(new Action1<ActionResult>() {
                @Override
                public void call(ActionResult actionResult) {
                    // Any result other than SUCCESS shows the not-enough-diamonds toast and buys
                    // nothing.
                    if (actionResult == ActionResult.SUCCESS) {
                        onBought(level);
                    } else {
                        ToastUtil.showMessage(mContext, "您的钻石不够啦");
                    }
                }
            });
        } else {
            StatRecorder.record("path_home_page", StatConst.CLICK_BUY_PLANE_BY_AD_IN_SHOP, level);
            // Kept for onAdClose, because the video's reward arrives only after it plays.
            mAdLevel = level;
            // Hands the video to the presenter; the plane is given only in onAdClose.
            mAdPresenter.fetchIfNeeded();
        }
    }

    private void onBought(int level) {
        // The plane is added first, then the stat and the sound; the reload comes last so the rows
        // show the changed state.
        AirportManager.getInstance().addPlane(level);
        DataStatManager.getInstance().onGetPlane(level, 1);
        SoundManager.getSoundManager().playBuyPlane();
        mAdapter.refresh();
    }

    /**
     * The video pays for the plane when it closes; for ten minutes after it that level is sold for
     * diamonds.
     */
    @Override
    public void onAdClose() {
        // The watch time is recorded before onBought, so the reload there already sees it.
        PlaneFactoryManager.getInstance().recordTimeWatchAd();
        onBought(mAdLevel);
    }

    @Override
    public void dismiss() {
        // The presenter is released after the window closes; the null check covers a presenter
        // that was never created.
        super.dismiss();
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    /**
     * Only the video's close matters here; the other ad events are ignored.
     */
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onSkippedVideo() {
    }

    private class ShopAdapter extends RecyclerView.Adapter<ShopHolder> {
        private ArrayList<PlaneInShop> mItems = new ArrayList<>();

        /**
         * Takes a new list from the manager instead of editing the old one, then redraws every
         * row.
         */
        void refresh() {
            mItems = PlaneFactoryManager.getInstance().getPlaneList();
            notifyDataSetChanged();
        }

        @Override
        public ShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShopHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_plane, parent, false));
        }

        @Override
        public void onBindViewHolder(ShopHolder holder, int position) {
            holder.bind(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private class ShopHolder extends RecyclerView.ViewHolder {
        private final ImageView mPlane;
        private final TextView mName;
        private final ImageView mPriceType;
        private final TextView mPrice;
        private final TextView mBuy;

        ShopHolder(View itemView) {
            super(itemView);
            mPlane = itemView.findViewById(R.id.iv_plane);
            mName = itemView.findViewById(R.id.tv_plane_name);
            mPriceType = itemView.findViewById(R.id.iv_price_type);
            mPrice = itemView.findViewById(R.id.tv_price);
            mBuy = itemView.findViewById(R.id.btn_buy);
        }

        void bind(final PlaneInShop item) {
            // A locked item shows the lock icon, "???" as its name and a disabled button; a
            // disabled button fires no clicks, so buy is reached only for unlocked items.
            mPlane.setImageResource(item.isUnLocked ? PlaneIconUtil.getPlaneIconByLevel(item.plane.level) : R.drawable.ic_plane_locked);
            mName.setText(String.format("Lv.%d %s", item.plane.level, item.isUnLocked ? item.plane.name : "???"));
            // Icon by buyType: coin, diamond, or otherwise the video icon, so any other type is
            // drawn as a video.
            mPriceType.setImageResource(item.buyType == PlaneInShop.BUY_TYPE_COIN ? R.drawable.coin_produce_icon
                    : item.buyType == PlaneInShop.BUY_TYPE_DIAMOND ? R.drawable.icon_diamond : R.drawable.shop_video);
            // Video items show a fixed label in place of item.coin.
            mPrice.setText(item.buyType == PlaneInShop.BUY_TYPE_AD ? "免费" : item.coin);
            mBuy.setEnabled(item.isUnLocked);
            // Set again on each bind, so a recycled holder buys the item it shows now.
            mBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(item);
                }
            });
        }
    }
}
