/*
 * Shows one card per Plane in a RecyclerView. Each card has the plane's icon, a level title,
 * attack and speed bonuses, a clipped intro and a button that makes a level the one in use. Cards
 * read shared adapter state. mSelectPos decides which card shows the previous/next arrows and
 * which level the set button acts on, while maxPlaneLevel and mCurrentUsedLevel are read from
 * AirportManager at construction. User actions go out through OnScrollListener; without one, the
 * arrows do nothing and tapping the intro opens a TujianDialog instead. Callers set the selection
 * with setSelectPosition and then rebind or call refreshData so cards pick it up.
 */
package com.daltedex.module_plane.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.dialog.TujianDialog;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.Plane;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.PlaneIconUtil;
import com.daltedex.module_plane.view.widget.CenterAlignImageSpan;
import com.daltedex.module_plane.view.widget.HanRoundedTextView;
import com.daltedex.plane_module.R;

import java.util.ArrayList;
import java.util.List;

public class PlaneArchiveCardAdapter extends RecyclerView.Adapter<PlaneArchiveCardAdapter.ViewHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<Plane> mDataList;

    /**
     * Snapshot of the highest online level, taken once in the constructor; levels above it are
     * drawn as locked for the adapter's lifetime.
     */
    private int maxPlaneLevel;
    /**
     * Level the player uses, kept in step with AirportManager by the set button's click handler.
     */
    int mCurrentUsedLevel;

    /**
     * Zero-based index of the selected card, shared by all holders; comparisons treat it as level
     * mSelectPos + 1.
     */
    int mSelectPos;

    OnScrollListener mScrollListener;

    public PlaneArchiveCardAdapter(Context context, ArrayList<Plane> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = dataList;
        this.maxPlaneLevel = AirportManager.getInstance().getMaxOnlinePlaneLevel();
        this.mCurrentUsedLevel = AirportManager.getInstance().getCurrentUsedLevel();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_plane_archive_card, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Empty and non-empty payloads both end in a full bindData, so a partial update still
        // redoes the whole card.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    /**
     * Stores the index only; cards show the new selection after a rebind or a refreshData call.
     */
    public void setSelectPosition(int selectPosition) {
        this.mSelectPos = selectPosition;
    }

    /**
     * Holds one card's views and, in curPos, the position it was last bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView preIv;
        private ImageView nextIv;
        private ImageView planeIv;
        private TextView titleTv;
        private HanRoundedTextView propertyTv;
        private HanRoundedTextView propertyTv2;
        private HanRoundedTextView descTv;
        ImageView ivSet;

        private int curPos;

        ViewHolder(View itemView) {
            super(itemView);
            preIv = itemView.findViewById(R.id.iv_pre);
            nextIv = itemView.findViewById(R.id.iv_next);
            planeIv = itemView.findViewById(R.id.iv_plane);
            titleTv = itemView.findViewById(R.id.tv_plane_name);
            propertyTv = itemView.findViewById(R.id.tv_plane_property);
            propertyTv2 = itemView.findViewById(R.id.tv_plane_property_2);
            descTv = itemView.findViewById(R.id.tv_desc);
            ivSet = itemView.findViewById(R.id.iv_set);
        }

        /**
         * The icon follows the selected level, not this card's level. With mSelectPos 2, level 3
         * shows the lock icon if it is in use, the plain button if 3 <= maxPlaneLevel, and the
         * unlock icon otherwise.
         */
        private void refreshIvSet() {
            if (mSelectPos + 1 == mCurrentUsedLevel) {
                ivSet.setImageResource(R.drawable.ic_plane_archive_lock_btn);
            } else {
                if (mSelectPos + 1 <= maxPlaneLevel) {
                    ivSet.setImageResource(R.drawable.ic_plane_archive_btn);
                } else {
                    ivSet.setImageResource(R.drawable.ic_plane_archive_unlock_btn);
                }
            }
        }

        /**
         * Redoes arrow visibility and the set icon for the already bound curPos, so a selection
         * change shows without reloading text and listeners; the pos argument is not read.
         */
        public void refreshData(int pos) {
            if (curPos == mSelectPos) {
                preIv.setVisibility(View.VISIBLE);
                nextIv.setVisibility(View.VISIBLE);
            } else {
                preIv.setVisibility(View.INVISIBLE);
                nextIv.setVisibility(View.INVISIBLE);
            }
            // The first card never offers a previous arrow and the last never a next arrow, even
            // when selected.
            if (curPos == 0) {
                preIv.setVisibility(View.INVISIBLE);
            }
            if (curPos == getItemCount() - 1) {
                nextIv.setVisibility(View.INVISIBLE);
            }
            refreshIvSet();
        }

        /**
         * Sets up the card for pos in this order: arrows, arrow listeners, icon and title, intro
         * with its deferred clipping, bonuses, then the set button.
         */
        public void bindData(int pos) {
            curPos = pos;
            if (curPos == mSelectPos) {
                preIv.setVisibility(View.VISIBLE);
                nextIv.setVisibility(View.VISIBLE);
            } else {
                preIv.setVisibility(View.INVISIBLE);
                nextIv.setVisibility(View.INVISIBLE);
            }
            if (curPos == 0) {
                preIv.setVisibility(View.INVISIBLE);
            }
            if (curPos == getItemCount() - 1) {
                nextIv.setVisibility(View.INVISIBLE);
            }
            // Listeners are replaced on every bind and capture this bind's pos, so a recycled
            // holder reports its new position.
            preIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mScrollListener != null) {
                        SoundManager.getSoundManager().playClick();
                        mScrollListener.onScroll(pos, false);
                    }
                }
            });
            nextIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mScrollListener != null) {
                        SoundManager.getSoundManager().playClick();
                        mScrollListener.onScroll(pos, true);
                    }
                }
            });
            final Plane plane = mDataList.get(pos);
            // Levels above the cached maxPlaneLevel hide the name and icon behind a locked image
            // and question marks.
            if (plane.level <= maxPlaneLevel) {
                planeIv.setImageResource(PlaneIconUtil.getPlaneIconByLevel(plane.level));
                titleTv.setText(String.format("Lv.%d %s", plane.level, plane.name));
            } else {
                planeIv.setImageResource(R.drawable.ic_plane_locked);
                titleTv.setText(String.format("Lv.%d ???", plane.level));
            }
            // The full intro is set first so the posted task can measure its layout once the view
            // has been laid out.
            descTv.setText(plane.intro);
            descTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stat is recorded before routing, whether a listener handles the tap or a
                    // dialog opens.
                    StatRecorder.record("path_home_page", "key_tujian_dialog_full_text_click", plane.level);

                    if (mScrollListener != null) {
                        mScrollListener.onClick(view, plane, pos);
                    } else {
                        new TujianDialog(view.getContext(), plane).show();
                    }
                }
            });
            // Cut the intro at the ellipsis of the third line and append a highlighted "view full text" hint
            descTv.post(new Runnable() {
                @Override
                public void run() {
                    // Zero-based index of the third line, where the cut is made.
                    int line = 2;
                    // An intro that ends within three lines is shown whole, with nothing to cut.
                    if (descTv.getLayout().getLineCount() <= line || descTv.getLayout().getEllipsisCount(line) == 0) {
                        return;
                    }
                    int subLen = descTv.getLayout().getEllipsisStart(line) + descTv.getLayout().getLineStart(line);
                    String showStr = plane.intro.substring(0, subLen - 1);
                    // Twenty filler characters keep the third line overflowing, so the ellipsis
                    // point can be measured again on the trimmed text.
                    String designedShowStr = showStr + "\u4E3A\u4E86\u5145\u6EE1\u5269\u4E0B\u7684\u7A7A\u95F4\u589E\u52A0\u4E00\u4E9B\u5B57\u7B26\u5E94\u8BE5\u53EF\u4EE5\u5566";
                    descTv.setText(designedShowStr);
                    subLen = descTv.getLayout().getEllipsisStart(line) + descTv.getLayout().getLineStart(line);

                    // A boolean preference keyed by the level number as a string decides whether
                    // the hint is plain text or text followed by an icon.
                    if (PrefUtil.getKeyBoolean(String.valueOf(plane.level), false)) {
                        // Cuts 12 more characters and appends "...  " plus the hint; substring
                        // throws StringIndexOutOfBoundsException if subLen is below 12.
                        String endStr = plane.intro.substring(0, subLen - 12) + "...  \u70b9\u51fb\u67e5\u770b\u5168\u6587";
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        spannableString.append(endStr);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3B8801"));
                        // The last six characters are the hint, so only they turn green.
                        spannableString.setSpan(colorSpan, spannableString.length() - 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        descTv.setText(spannableString);
                    } else {
                        String endStr = plane.intro.substring(0, subLen - 12) + "...  \u70b9\u51fb\u67e5\u770b\u5168\u6587\u56fe\u56fe\u56fe";
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        spannableString.append(endStr);

                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.tujian_ad_icon);
                        drawable.setBounds(0, 0, DimentionUtil.dp2px(13), DimentionUtil.dp2px(13));
                        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);

                        // The three trailing placeholder characters are drawn as the 13dp icon.
                        spannableString.setSpan(imageSpan, spannableString.length() - 3, spannableString.length(), 1);
                        descTv.setText(spannableString);

                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3B8801"));
                        // Colours the six hint characters that sit between "...  " and the icon.
                        spannableString.setSpan(colorSpan, spannableString.length() - 9, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        descTv.setText(spannableString);
                    }
                }
            });
            // Fractions become whole percents by truncation: 0.157 gives 15.7, shown as 15%.
            propertyTv.setText("攻击力 +" + (int) (plane.attack_percent * 100) + "%");
            propertyTv2.setText("攻速 +" + (int) (plane.speed_percent * 100) + "%");
            refreshIvSet();
            ivSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping while the selected level is already in use does nothing.
                    if (mCurrentUsedLevel == mSelectPos + 1) {
                        return;
                    }

                    mCurrentUsedLevel = mSelectPos + 1;
                    // Rechecks the live maximum rather than the cached one; a locked level
                    // restores the previous level from AirportManager and leaves the icon
                    // unchanged.
                    if (mCurrentUsedLevel > AirportManager.getInstance().getMaxOnlinePlaneLevel()) {
                        mCurrentUsedLevel = AirportManager.getInstance().getCurrentUsedLevel();
                        return;
                    }

                    // The icon changes only on this card; other cards keep theirs until they are
                    // rebound or refreshed.
                    ivSet.setImageResource(R.drawable.ic_plane_archive_lock_btn);
                    AirportManager.getInstance().setCurrentUsedLevel(mCurrentUsedLevel);
                    if (mScrollListener != null) {
                        mScrollListener.onActionClick();
                    }
                    StatRecorder.record("path_home_page", "key_tujian_dialog_set_click", mCurrentUsedLevel);
                }
            });
        }
    }

    /**
     * Callbacks for card actions. onScroll gets the card's position, with true for next and false
     * for previous. onClick receives the tapped intro view with its plane. onActionClick follows a
     * successful level change.
     */
    public interface OnScrollListener {
        void onScroll(int position, boolean next);

        void onClick(View view, Plane plane, int pos);

        void onActionClick();
    }
}
