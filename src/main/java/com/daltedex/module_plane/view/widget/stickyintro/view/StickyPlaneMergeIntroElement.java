/*
 * Builds an intro that shows a drag-to-merge. It collects stands with status 1 into a StandWrapper
 * and asks it for a pair of positions. Both positions are converted to grid cells and handed to
 * PlaneMergeIntroView as start and end. A new view is created on each call, and null is returned
 * when no pair exists.
 */
package com.daltedex.module_plane.view.widget.stickyintro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.util.Pair;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.db.StandModel;

import java.util.Map;

public class StickyPlaneMergeIntroElement extends StickyIntroElement {

    private static final String TAG = "StickyPlaneMergeIntroElement";

    public StickyPlaneMergeIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getIntroView(Activity container) {
        PlaneMergeIntroView introView = new PlaneMergeIntroView(container);
        final Rect self = getRect();
        Rect startRect = new Rect();
        Rect endRect = new Rect();
        Map<Integer, StandModel> allStandModels = AirportManager.getInstance().getAllStandModels();
        StandWrapper standWrapper = new StandWrapper();
        // Only stands with status 1 are considered, added in the map's iteration order.
        for(StandModel model : allStandModels.values()) {
            if(model.status == 1) {
                standWrapper.addItem(model);
            }
        }
        Pair<Integer, Integer> mergePair = standWrapper.findMaxLevelPairs();
        if(mergePair == null) {
            TLog.i(TAG, "no match items");
            return null;
        }
        // The pair's second position is the source and the first is the destination, so the
        // animation moves from second to first.
        final int startTarget = mergePair.second;
        final int endTarget = mergePair.first;
        TLog.i(TAG, "auto merge from %d to %d", startTarget, endTarget);
        RectUtil.getSubRectByPosition(view, self, startTarget, startRect);
        RectUtil.getSubRectByPosition(view, self, endTarget, endRect);
        introView.setStartRect(startRect);
        introView.setEndRect(endRect);
        return introView;
    }
}
