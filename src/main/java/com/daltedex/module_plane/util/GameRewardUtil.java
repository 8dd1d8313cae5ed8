/*
 * Grants diamond rewards through DiamondManager and plays the diamond sound only when the addition
 * reports success. It also builds a fixed reward cell for a finished game.
 */
package com.daltedex.module_plane.util;

import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.model.GameRewardCell;

import rx.functions.Action1;

public class GameRewardUtil {

    public static GameRewardCell getGameRewardByScore(long score) {
        // The cell always holds 2 diamonds and a coin value built from the string "0".
        GameRewardCell cell = new GameRewardCell();
        cell.diamond = 2;
        cell.coinValue = new CoinValue(String.valueOf(0));
        return cell;
    }

    public static void addDiamondReward(int count) {
        // addDiamond returns an observable of ActionResult, and the sound plays inside the success
        // callback. A result other than SUCCESS, or an error, therefore stays silent.
        DiamondManager.getInst().addDiamond(count)
                .subscribe(new Action1<ActionResult>() {
                               @Override
                               public void call(ActionResult result) {
                                   if (ActionResult.SUCCESS == result) {
                                       SoundManager.getSoundManager().playDiamondGot();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
    }

    /**
     * 添加金钻奖励且没有音效
     */
    public static void addDiamondRewardWithoutSound(int count) {
        // Same subscription as addDiamondReward, but no branch plays a sound, so the outcome
        // triggers nothing here.
        DiamondManager.getInst().addDiamond(count)
                .subscribe(new Action1<ActionResult>() {
                               @Override
                               public void call(ActionResult result) {
                                   if (ActionResult.SUCCESS == result) {
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
    }
}
