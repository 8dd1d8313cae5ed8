package com.daltedex.smartdialer.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.matrix_planefactory.server.LocalServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {

    @Test
    public void adDurationComesFromTheServerInTheEnvelope() {
        LocalServer server = LocalServer.start();
        try {
            BaseResponse<JsonObject> response = NetHandler.getInst().fetchAdDuration().toBlocking().first();
            assertEquals(LocalServer.RESULT_OK, response.resultCode);
            long duration = response.result.get("ad_duration").getAsLong();
            assertTrue(duration > 0 && duration <= 1800);
        } finally {
            server.shutdown();
        }
    }
}
