/*
 * Shows a seven-day check-in strip with a button and a progress bar. The constructor inflates the
 * layout, wires the views and loads the check-in dates; the loaded data decides which cells are
 * checked, which cell is today's and whether the button is active. A tap on the active button goes
 * through CheckinClickListener to CheckInUtil.checkIn, and a successful result calls
 * onCheckInResponse, which grants the pending cell's reward and disables the button.
 * waitToCheckItem carries the pending cell between these steps.
 */
package com.daltedex.module_plane.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.CheckInInfo;
import com.daltedex.module_plane.util.CheckInUtil;
import com.daltedex.plane_module.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CheckinView extends FrameLayout{
    private static final String TAG = "CheckinView";
    private CheckinItemView itemView1, itemView2, itemView3, itemView4, itemView5, itemView6, itemView7;
    /**
     * Cells in day order, with index 0 as the first day; initData relies on this order and on
     * exactly seven entries.
     */
    private CheckinItemView[] mCheckinItemViews = new CheckinItemView[7];
    private ProgressBar mCheckinProgress;
    private ImageView mCheckinBtn;
    private TextView mCheckinTips;
    private LinearLayout mCheckinView;
    private List<CheckInInfo.DailyCheckInInfo> mCheckInfo;
    private Context mContext;
    /**
     * Set by initData only when today is not yet checked; onCheckInResponse and
     * CheckinResultCallback do nothing while it is null.
     */
    ICheckinItemView waitToCheckItem;//待领取的那个item
    private boolean todayChecked;

    private View.OnClickListener checkinClickListener = new CheckinClickListener(this);

    public CheckinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        FrameLayout.inflate(context, R.layout.view_lottery_checkin_new, this);
        initView();
        initData();
    }

    private void initView() {
        itemView1 = (CheckinItemView) findViewById(R.id.checkin1);
        itemView2 = (CheckinItemView) findViewById(R.id.checkin2);
        itemView3 = (CheckinItemView) findViewById(R.id.checkin3);
        itemView4 = (CheckinItemView) findViewById(R.id.checkin4);
        itemView5 = (CheckinItemView) findViewById(R.id.checkin5);
        itemView6 = (CheckinItemView) findViewById(R.id.checkin6);
        itemView7 = (CheckinItemView) findViewById(R.id.checkin7);
        mCheckinProgress = (ProgressBar) findViewById(R.id.checkin_progress);
        mCheckinBtn = (ImageView) findViewById(R.id.iv_checkin_btn);
        mCheckinTips = (TextView) findViewById(R.id.tv_tips);

        mCheckinItemViews[0] = itemView1;
        mCheckinItemViews[1] = itemView2;
        mCheckinItemViews[2] = itemView3;
        mCheckinItemViews[3] = itemView4;
        mCheckinItemViews[4] = itemView5;
        mCheckinItemViews[5] = itemView6;
        mCheckinItemViews[6] = itemView7;
        mCheckinBtn.setOnClickListener(checkinClickListener);
        mCheckinView  = (LinearLayout)findViewById(R.id.ll_checkin_view);
    }

    /**
     * Swaps both the image and the listener. The disabled state gets an UncheckinClickListener, so
     * taps after check-in never reach CheckinClickListener.
     */
    private void setCheckBtnEnable(boolean enable) {
        if (mCheckinBtn == null) {
            return;
        }
        if (enable) {
            mCheckinBtn.setImageResource(R.drawable.btn_checkin);
            mCheckinBtn.setOnClickListener(checkinClickListener);
        } else {
            mCheckinBtn.setImageResource(R.drawable.btn_uncheckin);
            mCheckinBtn.setOnClickListener(new UncheckinClickListener(this));
        }
    }

    private void setCheckTips(int checkedDayCount) {
        // Progress is one less than the number of checked days; for example, three checked days
        // set progress 2.
        mCheckinProgress.setProgress(checkedDayCount-1);
    }


    public void initData() {
        // The callback builds the whole strip; until it runs, the cells keep their inflated
        // defaults and waitToCheckItem stays null.
        CheckInUtil.getCheckInDate(new CheckInUtil.IOnDateUpdate() {
            @Override
            public void updateUI(boolean success) {
                if(!success){
                    //1.获取失败不展示任何内容
                    mCheckinView.setVisibility(GONE);
                    return;
                }
                //2.正常展示界面内容
                if(CheckInUtil.getCheckInInfo()!=null&&CheckInUtil.getCheckInInfo().getcheckin_info()!=null){
                    mCheckInfo = CheckInUtil.getCheckInInfo().getcheckin_info();
                }else{
                    // A missing info list counts as zero checked days.
                    mCheckInfo = new ArrayList<>();
                }
                todayChecked = CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString());
                // Seven stored days with today unchecked means the previous cycle is complete, so
                // the stored data is cleared and the strip restarts at day one.
                if(!todayChecked&&mCheckInfo.size()==7){
                    //3.已签满7天且今天未签到，清空重新开始
                    CheckInUtil.clearCheckInfo();
                    mCheckInfo = new ArrayList<>();
                }
                int checkedDayCount = mCheckInfo != null ? mCheckInfo.size() : 0;
                TLog.i("Rdy", "getCheckInfo: mCheckInfo = " + mCheckInfo+", todayChecked = "+todayChecked+", checkedDayCount = "+checkedDayCount);

                setCheckBtnEnable(!todayChecked);
                setCheckTips(checkedDayCount);
                // Cell 0 gets reward type 0, cells 1 to 5 type 1 and cell 6 type 2. Example: with
                // three checked days and today unchecked, cells 0 to 2 are marked checked and cell
                // 3 becomes pending with today's title. If today is already checked, cell 2 gets
                // today's title instead.
                for (int i = 0; i < mCheckinItemViews.length; i++) {
                    ICheckinItemView iCheckinItemView = mCheckinItemViews[i];
                    if(i == 0){
                        iCheckinItemView.setPrize(0,i);
                    }else if(i<6){
                        iCheckinItemView.setPrize(1,i);
                    }else if(i == 6){
                        iCheckinItemView.setPrize(2,i);
                    }
                    if(i < checkedDayCount){
                        iCheckinItemView.setChecked();
                    }
                    if(!todayChecked&&(i == checkedDayCount)){
                        waitToCheckItem = iCheckinItemView;
                        iCheckinItemView.setTodayTitle();
                    }else if(todayChecked&&(i == checkedDayCount-1)){
                        iCheckinItemView.setTodayTitle();
                    }
                }
            }
        });
    }

    public void onCheckInResponse() {
        // Without a pending cell there is no reward to grant, so the method stops before touching
        // the button or the progress bar.
        if (waitToCheckItem == null) {
            Log.d(TAG, "onCheckInResponse() called,waitToCheckItem == null,return");
            return;
        }
        if (waitToCheckItem.getRewardType()==0) {
            // Type 0 adds 10 diamonds and shows its toast when the returned observable emits.
            // Types 1 and 2 pass 1 or 2 to mIOnCheckInSuccess.addReward and show a toast, but only
            // if that listener is set.
            DiamondManager.getInst().addDiamond(10L).subscribe(new Action1<ActionResult>() {
                @Override
                public void call(ActionResult actionResult) {
                    Toast.makeText(mContext,"恭喜获得10钻石奖励",Toast.LENGTH_SHORT).show();
                }
            });
        } else if (waitToCheckItem.getRewardType()==1) {
            if(mIOnCheckInSuccess!=null){
                mIOnCheckInSuccess.addReward(1);
                Toast.makeText(mContext,"恭喜获得抽奖机会 +1",Toast.LENGTH_SHORT).show();
            }
        }else if(waitToCheckItem.getRewardType()==2){
            if(mIOnCheckInSuccess!=null){
                mIOnCheckInSuccess.addReward(2);
                Toast.makeText(mContext,"恭喜获得抽奖机会 +2",Toast.LENGTH_SHORT).show();
            }
        }
        setCheckBtnEnable(false);
        todayChecked = true;
        // Re-reads the stored info so the progress bar reflects what CheckInUtil now holds.
        mCheckInfo = CheckInUtil.getCheckInInfo().getcheckin_info();
        int checkedDayCount = mCheckInfo != null ? mCheckInfo.size() : 0;
        waitToCheckItem.setChecked();
        setCheckTips(checkedDayCount);
        // Cleared last, so a repeated successful result is ignored by CheckinResultCallback.
        waitToCheckItem = null;
    }

    /**
     * Marks today as checked without granting any reward, applying the same button, cell and
     * progress updates as onCheckInResponse.
     */
    public void setCheckInStatus(){
        setCheckBtnEnable(false);
        todayChecked = true;
        mCheckInfo = CheckInUtil.getCheckInInfo().getcheckin_info();
        int checkedDayCount = mCheckInfo != null ? mCheckInfo.size() : 0;
        // No day is pending once today was checked in through the strip's own button.
        if (waitToCheckItem != null) {
            waitToCheckItem.setChecked();
        }
        setCheckTips(checkedDayCount);
        waitToCheckItem = null;
    }

    /**
     * Optional listener. When it is null, type 1 and 2 rewards are not passed on and success is
     * not reported.
     */
    CheckInUtil.IOnCheckInSuccess mIOnCheckInSuccess;
    public void setIOnCheckInSuccess(CheckInUtil.IOnCheckInSuccess mIOnCheckInSuccess) {
        this.mIOnCheckInSuccess = mIOnCheckInSuccess;
    }
}
