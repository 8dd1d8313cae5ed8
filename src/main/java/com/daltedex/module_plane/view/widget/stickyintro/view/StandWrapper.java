package com.daltedex.module_plane.view.widget.stickyintro.view;

import android.support.v4.util.Pair;

import com.daltedex.module_plane.db.StandModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Earning planes collected to find two that can merge.
 */
public class StandWrapper {

    /** Planes of this level do not merge any further. */
    private static final int TOP_LEVEL = 30;

    /**
     * Stands are kept in the order added; duplicates are not filtered.
     */
    private final List<StandModel> mStands = new ArrayList<>();

    public void addItem(StandModel model) {
        mStands.add(model);
    }

    /**
     * Two stands whose planes share the highest level that two planes have: first is the target
     * (the lower position), second the source. Null when no two planes can merge.
     */
    public Pair<Integer, Integer> findMaxLevelPairs() {
        Pair<Integer, Integer> best = null;
        int bestLevel = 0;
        for (int i = 0; i < mStands.size(); i++) {
            StandModel a = mStands.get(i);
            // Only a level above the best pair so far can replace it, so the result is the highest
            // level held by two planes. Levels 0 and below are never paired.
            if (a.planeLevel >= TOP_LEVEL || a.planeLevel <= bestLevel) {
                continue;
            }
            for (int j = i + 1; j < mStands.size(); j++) {
                StandModel b = mStands.get(j);
                // The first match ends the search for this level; for example, levels 3, 5, 3, 5
                // give the pair of the two 5s.
                if (b.planeLevel == a.planeLevel) {
                    bestLevel = a.planeLevel;
                    // Ordered by position, not by order of addition: the lower position first.
                    best = new Pair<>(Math.min(a.position, b.position), Math.max(a.position, b.position));
                    break;
                }
            }
        }
        return best;
    }
}
