/*
 * Checks that ad slot ids are the manifest's tu_prefix plus a fixed offset: with 102000,
 * TU_BUY_QUICKLY is 102216 and AD_SPECIAL_TU_1 is 102290.
 */
package com.daltedex.module_plane.commercial;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConstantsTest {

    @Test
    public void slotIdsAreTheManifestPrefixPlusTheirOffsets() {
        Context app = BaseUtil.getAppContext();
        // <meta-data android:name="tu_prefix" android:value="102000"/> in the manifest
        assertEquals(102000, ManifestMetaInfoUtil.getTuPrefix(app));
        assertEquals(102216, AdConstants.TU_BUY_QUICKLY);
        assertEquals(102290, AdConstants.AD_SPECIAL_TU_1);

        // A context that reports a package that is not installed makes the manifest lookup fail,
        // and the prefix falls back to 0.
        Context otherApp = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.not_installed";
            }
        };
        assertEquals(0, ManifestMetaInfoUtil.getTuPrefix(otherApp));
    }
}
