package com.daltedex.smartdialer.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.matrix_planefactory.server.LocalServer;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {

    @Test
    public void adDurationComesFromTheServerInTheEnvelope() {
        LocalServer server = LocalServer.start();
        // a release build logs no request: the auth token stays out of the log
        List<String> logged = new CopyOnWriteArrayList<>();
        // The handler keeps only the message text of each record; the list is copy-on-write
        // because publish may be called from whichever thread does the logging.
        Handler log = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(log);
        try {
            // toBlocking().first() waits on the test thread for the first emission, so the request
            // has completed and any logging has happened before the checks.
            BaseResponse<JsonObject> response = NetHandler.getInst().fetchAdDuration().toBlocking().first();
            // This check holds when nothing was logged at all as well as when the logged lines
            // lack the token.
            assertFalse(logged.toString().contains(AccountUtil.getAuthToken()));
            assertEquals(LocalServer.RESULT_OK, response.resultCode);
            long duration = response.result.get("ad_duration").getAsLong();
            // The duration must be positive and at most 1800, so 0, a negative value or 1801 would
            // all fail.
            assertTrue(duration > 0 && duration <= 1800);
        } finally {
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(log);
            server.shutdown();
        }
    }
}
