/*
 * Holds the plane game's configuration and pricing as a process-wide singleton. initPlane parses a
 * cached or bundled JSON config into mPlaneMap and mBeatPlaneInfo, then asks the server for a
 * fresh one, which on success is re-parsed and cached in preferences. Purchase cost grows
 * exponentially with a per-level buy count that is kept in memory and mirrored to preferences, and
 * buyPlane spends coins through CoinManager before raising that count. Price and output both pass
 * through PrivilegeCardManager percentages, output is further scaled by the double and five-times
 * flags, and changes to those flags are pushed to AirportManager.
 */
package com.daltedex.module_plane.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.BeatPlaneInfo;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.model.Plane;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.PlaneService;
import com.daltedex.module_plane.util.FileUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlaneManager {

    /**
     * Highest plane level found in the last parsed config; buyPlane rejects any level above it,
     * and it stays 0 until parsePlaneInfo first runs.
     */
    public static int MAX_PLANE_LEVEL ;

    /**
     * Reward multipliers applied in getPlaneReward; both can be on at once, which gives ten times
     * the output.
     */
    private boolean mRewardDouble;
    private boolean mRewardFiveTimes;

    /**
     * Plane definitions keyed by level; parsePlaneInfo replaces the whole map rather than editing
     * it.
     */
    public HashMap<Integer, Plane> mPlaneMap = new HashMap<>();

    private static PlaneManager sInst;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized PlaneManager getInst() {
        if (sInst == null) {
            sInst = new PlaneManager();
        }
        return sInst;
    }

    private BeatPlaneInfo mBeatPlaneInfo = new BeatPlaneInfo();
    /**
     * In-memory cache of purchase counts, keyed by the same "count_plane_buy_<level>" string used
     * as the preference key.
     */
    private HashMap<String, Integer> mPlaneBuyCountMap = new HashMap<>();

    /**
     * Consecutive failed fetch attempts; reset to 0 on a successful reply or after the last retry.
     */
    private int mFetchNetCount;

    /**
     * Accepts a server payload only when all four required keys are present; a rejected payload
     * leaves the current config and its cached copy untouched.
     */
    private boolean checkNetResult(JSONObject result) {
        if (result == null) {
            return false;
        }
        if (!result.containsKey("bullet_speed") || !result.containsKey("enemy_grow_duration") || !result.containsKey("planeinfo") || !result.containsKey("ememyInforList")) {
            return false;
        }
        return true;
    }

    /**
     * Requests the config on an IO thread and handles the reply on the main thread. A reply with
     * code 2000 is parsed and cached when valid, and the fetch time is recorded even when it is
     * not. Any other reply schedules a retry, and a transport error reaches onError, where it is
     * only logged and not retried.
     */
    private void doFetchFromNet() {
        NetHandler.createService(PlaneService.class).getPlaneInfo(AccountUtil.getAuthToken(), "new")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<BaseResponse<JSONObject>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e("chao", e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<JSONObject> baseResponse) {
                        if (baseResponse != null && baseResponse.resultCode == 2000) {
                            JSONObject result = baseResponse.result;
                            if (checkNetResult(result)) {
                                String planeInfo = result.toJSONString();
                                parsePlaneInfo(planeInfo);
                                PrefUtil.setKey("game_plane_info", planeInfo);
                            }
                            PrefUtil.setKey("last_fetch_game_plane_info", System.currentTimeMillis());
                            mFetchNetCount = 0;
                        } else {
                            // 失败重试
                            if (mFetchNetCount < 2) {
                                // With the counter at 0 and then 1, two retries run 5 seconds
                                // apart on an IO thread, three attempts in all; the third failure
                                // reaches the else branch and resets the counter.
                                mFetchNetCount++;
                                BackgroundExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        doFetchFromNet();
                                    }
                                }, 5000, BackgroundExecutor.ThreadType.IO);
                            } else {
                                mFetchNetCount = 0;
                            }
                        }

                    }
                });
    }

    /**
     * Prefers the in-memory count; a missing or zero entry falls back to the stored preference, so
     * counts survive restarts before the map is filled again.
     */
    private int getPlaneBuyCount(int planeLevel) {
        Integer countInMap = mPlaneBuyCountMap.get("count_plane_buy_" + planeLevel);
        if (countInMap == null || countInMap == 0) {
            return PrefUtil.getKeyInt("count_plane_buy_" + planeLevel, 0);
        }
        return countInMap;
    }

    /**
     * 根据飞机等级，求下一次购买花费
     */
    private BigInteger getPlaneCostByLevel(int planeLevel) {

        // 购买次数
        int count = getPlaneBuyCount(planeLevel);
        // 原始价值
        String coin = getPlaneByLevel(planeLevel).coin;

        // 计算指数
        BigDecimal cost = new BigDecimal(coin);
        // Growth factor per past purchase: 1.175 from level 3 upward, 1.07 below. Example: base
        // coin 100 at level 3 with 2 purchases gives 100 × 1.175 × 1.175 = 138.0625; a 10%
        // discount then gives 124.25625, rounded half-up to 124.
        double exp = planeLevel >= 3 ? 1.175 : 1.07;
        while (count > 0) {
            cost = cost.multiply(BigDecimal.valueOf(exp));
            count -= 1;
        }
        // 算上折扣
        cost = cost.multiply(BigDecimal.valueOf(getPlaneDiscount() / 100.0)).setScale(0, BigDecimal.ROUND_HALF_UP);

        return cost.toBigInteger();
    }

    /**
     * Percentage of full price to charge: a 10% card discount yields 90, applied as 0.9 in the
     * cost.
     */
    private int getPlaneDiscount() {
        return 100 - PrivilegeCardManager.getInstance().getDiscountPercent();
    }

    /**
     * Percentage of base output to pay out: a 20% income bonus yields 120.
     */
    private int getPlaneGain() {
        return PrivilegeCardManager.getInstance().getIncomingPercent() + 100;
    }

    public void init() {
        initPlane();
    }

    /**
     * Fills mBeatPlaneInfo from the top-level fields, then builds the plane table. The optional
     * prop fields and the pass limits keep their previous values when their keys are absent.
     */
    private void parsePlaneInfo(String jsonStr) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);

        mBeatPlaneInfo.bulletSpeed = jsonObject.getInteger("bullet_speed");
        mBeatPlaneInfo.propsAppearIntervals = jsonObject.getInteger("props_appear_intervals");
        mBeatPlaneInfo.enemyGrowDuration = jsonObject.getInteger("enemy_grow_duration");
        if (jsonObject.containsKey("blood_prop")) {
            mBeatPlaneInfo.propBlood = jsonObject.getInteger("blood_prop");
        }
        if (jsonObject.containsKey("gold_prop")) {
            mBeatPlaneInfo.propGold = jsonObject.getInteger("gold_prop");
        }
        if (jsonObject.containsKey("upgrade_prop")) {
            mBeatPlaneInfo.propUpgrade = jsonObject.getInteger("upgrade_prop");
        }
        JSONObject planeInfoJSON = jsonObject.getJSONObject("planeinfo");
        mBeatPlaneInfo.planeInfo = planeInfoJSON.toJSONString();
        JSONArray enemyInfoArray = jsonObject.getJSONArray("ememyInforList");
        // 关卡
        if (enemyInfoArray != null && enemyInfoArray.size() >= 1) {
            // The list's last entry is taken as the final stage, so its group and level become the
            // pass limits.
            JSONObject enemyLastInfo = enemyInfoArray.getJSONObject(enemyInfoArray.size() - 1);
            if (enemyLastInfo.containsKey("group")) {
                mBeatPlaneInfo.maxGroupPass = enemyLastInfo.getInteger("group");
            }
            if (enemyLastInfo.containsKey("level")) {
                mBeatPlaneInfo.maxLevelPass = enemyLastInfo.getInteger("level");
            }
        } else {
            // With no enemy list, the game is treated as a single group and a single level.
            mBeatPlaneInfo.maxGroupPass = 1;
            mBeatPlaneInfo.maxLevelPass = 1;
        }
        // Rewraps the list under its original key so that enemyInfo is a standalone JSON object
        // string.
        JSONObject enemyInfoJSON = new JSONObject();
        enemyInfoJSON.put("ememyInforList", enemyInfoArray);
        mBeatPlaneInfo.enemyInfo = enemyInfoJSON.toJSONString();

        // 飞机介绍
        String planeIntroString = FileUtil.readAssetsFile("planeintro.json", BaseUtil.getAppContext());
        // Intros come from a bundled asset keyed by the same level strings as planeinfo.
        JSONObject planeIntroObject = JSON.parseObject(planeIntroString);
        JSONObject introObject = planeIntroObject.getJSONObject("planeIntro");

        // Built aside and swapped in at the end, so mPlaneMap is replaced only after the whole
        // table has been parsed.
        HashMap<Integer, Plane> tempPlaneMap = new HashMap<>();

        // 飞机配置
        int maxPlaneLevel = 1 ;
        for (String planeLevel : planeInfoJSON.keySet()) {
            try{
                JSONObject planeInfo = planeInfoJSON.getJSONObject(planeLevel);
                // Copies the matching intro into the plane's JSON before binding it to Plane.
                planeInfo.put("intro", introObject.getJSONObject(planeLevel).getString("intro"));

                Plane plane = JSON.parseObject(planeInfo.toJSONString(), Plane.class);
                if (plane != null) {
                    tempPlaneMap.put(plane.level, plane);
                    if (plane.level  >  maxPlaneLevel ){
                        maxPlaneLevel = plane.level ;
                    }
                }
            }catch (NumberFormatException  e){
                // Only NumberFormatException is caught here: that plane is skipped and the rest
                // still load.
                e.printStackTrace();
            }

        }

        mPlaneMap = new HashMap<>(tempPlaneMap);
        // Starts from 1, so a config with no planes still reports level 1 as the maximum.
        MAX_PLANE_LEVEL = maxPlaneLevel ;
    }

    /**
     * Updates memory at once so that an immediately following cost lookup sees the new count, and
     * writes the preference on an IO thread.
     */
    private void updatePlaneBuyCount(final int planeLevel, final int newCount) {
        mPlaneBuyCountMap.put("count_plane_buy_" + planeLevel, newCount);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PrefUtil.setKey("count_plane_buy_" + planeLevel, newCount);
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    /**
     * Levels above MAX_PLANE_LEVEL yield an Observable emitting null and spend nothing. Otherwise
     * the price is fixed before spending, and the mapped result is either null after a "not enough
     * coins" toast, or the price of the next purchase. Example: base 100 at level 1 with no
     * discount and no prior buys costs 100, and the returned next cost is 107.
     */
    public Observable<CoinValue> buyPlane(final int planeLevel) {
        if (planeLevel > MAX_PLANE_LEVEL ){
            return Observable.just(null);
        }
        BigInteger cost = getPlaneCostByLevel(planeLevel);

        return CoinManager.getInst().useCoin(cost.toString()).map(new Func1<ActionResult, CoinValue>() {
            @Override
            public CoinValue call(ActionResult actionResult) {
                if (actionResult == ActionResult.NOT_ENOUGH) {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "金币不足");
                    return null;
                }
                // 买一个飞机，增加购买次数
                int newCount = getPlaneBuyCount(planeLevel) + 1;
                // The count is raised only after CoinManager has accepted the spend.
                updatePlaneBuyCount(planeLevel, newCount);
                // 返回下一次购买花费
                BigInteger nextCost = getPlaneCostByLevel(planeLevel);
                return new CoinValue(nextCost.toString());
            }
        });
    }

    public BeatPlaneInfo getBeatPlaneInfo() {
        return mBeatPlaneInfo;
    }

    /**
     * 获取飞机基础产量
     */
    public BigInteger getPlaneBasicReward(final int planeLevel, final long seconds) {
        String outputString = getPlaneByLevel(planeLevel).output;
        // Output is per second: a rate of 3 over 2 seconds gives 6.
        return new BigInteger(outputString).multiply(BigInteger.valueOf(seconds));
    }

    /**
     * 根据飞机等级获取飞机
     */
    public Plane getPlaneByLevel(int planeLevel) {
        // Returns null for a level that is absent from the config.
        if (mPlaneMap.containsKey(planeLevel)) {
            return mPlaneMap.get(planeLevel);
        }
        return null;
    }

    /**
     * Price of the next purchase at this level, as a decimal string, without spending anything.
     */
    public CoinValue getPlaneCoinCostByLevel(final int planeLevel) {
        BigInteger cost = getPlaneCostByLevel(planeLevel);
        return new CoinValue(cost.toString());
    }

    /**
     * 外部调用获取指定等级钻石价格
     *
     * @param planeLevel 飞机等级
     * @return 钻石
     */
    public int getPlaneDiamondCostByLevel(int planeLevel) {
        // Diamond price rises by one every two levels: level 1 costs 1, and levels 4 and 5 both
        // cost 3.
        return planeLevel / 2 + 1;
    }

    public ArrayList<Plane> getPlaneList() {
        ArrayList<Plane> retPlaneList = new ArrayList<>();
        // Reads levels 1 to size in order, so it relies on levels being numbered consecutively
        // from 1.
        for (int i = 0; i < mPlaneMap.size() ; i++) {
            retPlaneList.add(mPlaneMap.get(i + 1));
        }
        return retPlaneList;
    }


    /**
     * 获取飞机产量, 包含放大倍数等加成
     */
    public BigInteger getPlaneReward(final int planeLevel, final long seconds) {

        String outputString = getPlaneByLevel(planeLevel).output;
        // Example: output 3 over 10 seconds gives 30; a 120 gain makes 36 (dividing by 100
        // truncates), double makes 72, and five-times on top makes 360.
        BigInteger output = new BigInteger(outputString).multiply(BigInteger.valueOf(seconds));

        // 加成
        output = output.multiply(BigInteger.valueOf(getPlaneGain())).divide(BigInteger.valueOf(100));

        // 双倍特权
        if (mRewardDouble) {
            output = output.multiply(BigInteger.valueOf(2));
        }

        // 特权加成5x
        if (mRewardFiveTimes) {
            output = output.multiply(BigInteger.valueOf(5));
        }
        return output;
    }

    public void initPlane() {
        // Uses the last server config cached in preferences and falls back to the bundled asset
        // when none is cached. It is parsed synchronously so planes are available before the
        // network reply arrives.
        String planeInfo = PrefUtil.getKeyString("game_plane_info", "");
        if (TextUtils.isEmpty(planeInfo)) {
            // 兜底
            planeInfo = FileUtil.readAssetsFile("planeinfo.json", BaseUtil.getAppContext());
        }
        parsePlaneInfo(planeInfo);

        //fetch from net in background
        doFetchFromNet();
    }

    /**
     * Only a real change notifies AirportManager, so repeated calls with the same value do
     * nothing.
     */
    public void setRewardDouble(boolean rewardDouble) {
        if (mRewardDouble != rewardDouble) {
            mRewardDouble = rewardDouble;
            AirportManager.getInstance().notifyRewardChanged();
        }
    }

    /**
     * As with the double flag, AirportManager is told only when the value actually changes.
     */
    public void setRewardFiveTimes(boolean rewardFiveTimes) {
        if (mRewardFiveTimes != rewardFiveTimes) {
            mRewardFiveTimes = rewardFiveTimes;
            AirportManager.getInstance().notifyRewardChanged();
        }
    }
}
