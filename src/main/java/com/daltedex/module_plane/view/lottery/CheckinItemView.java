/*
 * Shows one day cell of the seven-day check-in strip. The cell inflates its own layout, then
 * CheckinView sets its reward icon and day title through setPrize and later marks it checked or as
 * today. The reward type and day given to setPrize are stored so that onCheckInResponse can read
 * which reward this cell grants.
 */
package com.daltedex.module_plane.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.plane_module.R;

public class CheckinItemView extends LinearLayout implements ICheckinItemView{

    private TextView mDayTitle;
    private ImageView mDayImage;
    private Context mContext;
    private int mCheckinDay;
    private int mRewardType;

    @Override
    public int getCheckinDay() {
        return mCheckinDay;
    }

    @Override
    public int getRewardType() {
        return mRewardType;
    }

    public CheckinItemView(Context context) {
        this(context, null);
    }

    public CheckinItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckinItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }



    @Override
    public void initView() {
        // Inflating with this as root attaches the layout to this LinearLayout, so the title and
        // image lookups must come after it.
        View checkinItem = LayoutInflater.from(mContext).inflate(R.layout.item_checkin_new, this);
        mDayTitle = checkinItem.findViewById(R.id.item_title);
        mDayImage = checkinItem.findViewById(R.id.item_image);
    }

    @Override
    public void setChecked(){
        // Replaces the reward icon with the checked icon; the stored reward type stays unchanged.
        mDayImage.setImageResource(R.drawable.ic_checkin);
    }

    @Override
    public void setPrize(int rewardType,int day){
        // Reward types 0, 1 and 2 each map to one drawable; any other value keeps the current
        // image but is still stored below.
        switch (rewardType){
            case 0:
                mDayImage.setImageResource(R.drawable.ic_diamond);
                break;
            case 1:
                mDayImage.setImageResource(R.drawable.ic_shouji);
                break;
            case 2:
                mDayImage.setImageResource(R.drawable.ic_gift);
                break;
            default:
                break;
        }
        // Day is a zero-based index shown one higher: day 0 gives the 1-day title and day 6 the
        // 7-day title. Values outside 0 to 6 keep the old text.
        switch (day){
            case 0:
                mDayTitle.setText("1天");
                break;
            case 1:
                mDayTitle.setText("2天");
                break;
            case 2:
                mDayTitle.setText("3天");
                break;
            case 3:
                mDayTitle.setText("4天");
                break;
            case 4:
                mDayTitle.setText("5天");
                break;
            case 5:
                mDayTitle.setText("6天");
                break;
            case 6:
                mDayTitle.setText("7天");
                break;
        }
        mRewardType = rewardType;
        mCheckinDay = day;
    }

    @Override
    public void setTodayTitle(){
        mDayTitle.setText("今天");
        mDayTitle.setTextColor(Color.parseColor("#FF5B00"));
    }
}
