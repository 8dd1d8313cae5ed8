package com.daltedex.module_plane.lottery;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.plane_module.R;

/**
 * Addresses of the lottery's web pages.
 */
public class LotteryUrlConst {

    /**
     * The page with the lottery's rules (中奖规则).
     */
    public static String getLotteryRuleUrl() {
        // Read from resources through the application context on every call.
        return BaseUtil.getAppContext().getString(R.string.url_lottery_rules);
    }
}
