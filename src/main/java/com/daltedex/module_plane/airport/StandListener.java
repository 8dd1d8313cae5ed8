package com.daltedex.module_plane.airport;

import android.support.v4.util.Pair;

import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.model.CoinValue;

/**
 * Changes of single stands sent by AirportManager; a null model is an emptied stand.
 */
public interface StandListener {

    /**
     * Called with the plane now placed at position.
     */
    void onItemNewAdded(int position, StandModel model);

    /**
     * @param from the emptied source (model null)
     * @param to   the target with its new level
     */
    void onItemMerged(Pair<Integer, StandModel> from, Pair<Integer, StandModel> to);

    /**
     * A move or swap of two stands.
     */
    void onStatusChanged(Pair<Integer, StandModel> first, Pair<Integer, StandModel> second);

    /**
     * The one-stand form; the pair form covers a move or swap of two stands.
     */
    void onStatusChanged(int position, StandModel model);

    /**
     * Coins a plane just produced.
     */
    void showReward(int position, CoinValue coinValue);
}
