package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Decides whether a splash ad screen opens, and turns the control server's answer into the list
 * of ad sources that screen tries.
 */
public class StartupCommercialManager {

    /**
     * Opens StartupCommercialActivity for the slot tu and returns true, or returns false when no ad
     * can be shown: there is no network, or it is the splash on a return from the background and
     * the startup ad has never been tried yet (pref first_show_startup_ad).
     */
    public static boolean decideShowCommercialAdAndCacheInfo(Context context, int tu) {
        // Checked first: with no network, no screen opens and no pref is read.
        if (!NetworkUtil.isNetworkAvailable()) {
            return false;
        }
        // The pref defaults to true, so a splash never opens until something sets it to false.
        if (tu == AdsConstant.TYPE_SPLASH_ADS && PrefUtil.getKeyBoolean("first_show_startup_ad", true)) {
            return false;
        }
        Intent intent = new Intent(context, StartupCommercialActivity.class);
        intent.putExtra(StartupCommercialActivity.EXTRA_TU, tu);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The server's ad sources, lowest priority number first.
     */
    public static List<CsDataItem> map(ControlServerData data) {
        // data must not be null; its null ads list gives an empty list.
        List<CsDataItem> list = new ArrayList<>();
        if (data.ads != null) {
            for (ControlServerData.AdItem ad : data.ads) {
                list.add(new CsDataItem(ad.platform, ad.style, ad.placementId, ad.priority));
            }
        }
        Collections.sort(list, new Comparator<CsDataItem>() {
            @Override
            public int compare(CsDataItem left, CsDataItem right) {
                // Integer.compare cannot overflow as subtraction could. Collections.sort is
                // stable, so equal priorities keep the server's order. Example: 3, 1, 2 becomes 1,
                // 2, 3.
                return Integer.compare(left.priority, right.priority);
            }
        });
        return list;
    }
}
