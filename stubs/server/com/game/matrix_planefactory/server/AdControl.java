// Stands in for the ad control server (which platforms and placements serve each ad slot) and the
// host's ad-duration endpoint.
package com.game.matrix_planefactory.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Control server: GET CONTROL_PATH?tu=..&_token=.. answers
 * {"tu":..,"expid":..,"ads":[{"platform":107,"style":"reward","placement_id":"107_reward_100201","priority":1},..]}
 * from SLOTS, keyed by the slot's offset (tu % 1000: slot ids are the manifest prefix plus an offset);
 * an unknown slot gets no ads. The experiment id is the token's bucket (1..10).
 * Ad duration: GET DURATION_PATH?_token=.. answers result {"ad_duration": s}, the seconds left of the
 * AD_FREE_SECONDS a user is kept free of ads, counted from the first request with the token.
 */
final class AdControl {

    static final String CONTROL_PATH = "/ad/control_server";
    static final String DURATION_PATH = "/yellowpage_v3/matrix_general/ad_duration";
    static final long AD_FREE_SECONDS = 1800;

    static final int GDT = 101;
    static final int TT = 107;
    static final int KS = 109;
    static final int NAGA = 118;

    /** One ad source: a platform and the kind of ad it serves. */
    private record Source(int platform, String style) {
    }

    private static final Source TT_REWARD = new Source(TT, "reward");
    private static final Source GDT_REWARD = new Source(GDT, "reward");
    private static final Source KS_REWARD = new Source(KS, "reward");
    private static final Source NAGA_REWARD = new Source(NAGA, "reward");
    private static final Source TT_FULLSCREEN = new Source(TT, "fullscreen");
    private static final Source NAGA_INTERSTITIAL = new Source(NAGA, "interstitial");

    /** Sources of each slot offset, by priority. */
    private static final Map<Integer, Source[]> SLOTS = new HashMap<>();

    static {
        // reward slots (module_plane AdConstants)
        slot(new Source[]{TT_REWARD, GDT_REWARD}, 1, 201, 205, 208, 209, 213, 215, 221, 230, 603, 700);
        slot(new Source[]{GDT_REWARD, TT_REWARD}, 15, 202, 211, 224, 225);
        slot(new Source[]{TT_REWARD, KS_REWARD}, 203, 210);
        slot(new Source[]{TT_REWARD, NAGA_REWARD}, 22, 212, 216, 702);
        slot(new Source[]{NAGA_REWARD, TT_REWARD}, 23);
        slot(new Source[]{NAGA_REWARD, GDT_REWARD}, 204);
        slot(new Source[]{KS_REWARD, TT_REWARD}, 206);
        slot(new Source[]{GDT_REWARD, NAGA_REWARD}, 207);
        slot(new Source[]{KS_REWARD, GDT_REWARD}, 214);
        slot(new Source[]{GDT_REWARD, KS_REWARD}, 280);
        // special slots: no TT, they stand in after a TT video that never showed
        slot(new Source[]{GDT_REWARD, NAGA_REWARD, KS_REWARD}, 290);
        slot(new Source[]{NAGA_REWARD, KS_REWARD}, 291);
        // full-screen and interstitial slots
        slot(new Source[]{TT_FULLSCREEN}, 19);
        slot(new Source[]{TT_FULLSCREEN, NAGA_INTERSTITIAL}, 20);
        slot(new Source[]{NAGA_INTERSTITIAL}, 17);
        slot(new Source[]{NAGA_INTERSTITIAL, TT_FULLSCREEN}, 704);
        // native slots: prize dialog, lottery banner, lottery icon
        slot(new Source[]{new Source(GDT, "unified"), new Source(TT, "express")}, 31);
        slot(new Source[]{new Source(TT, "express"), new Source(GDT, "express"), new Source(GDT, "unified"),
                new Source(GDT, "unified_video"), new Source(TT, "feed_video"), new Source(GDT, "media"),
                new Source(NAGA, "video")}, 70);
        slot(new Source[]{new Source(NAGA, "native")}, 85);
        // start-up and hot-start splash (smartdialer AdsConstant)
        slot(new Source[]{new Source(NAGA, "splash")}, 26, 93);
    }

    private final Map<String, Long> mFirstSeen = new HashMap<>();

    private static void slot(Source[] sources, int... offsets) {
        for (int offset : offsets) {
            SLOTS.put(offset, sources);
        }
    }

    void addTo(LocalServer server) {
        server.addHandler(CONTROL_PATH, new LocalServer.Handler() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                return control(request);
            }
        });
        server.addHandler(DURATION_PATH, new LocalServer.Handler() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                return duration(request);
            }
        });
    }

    private MockResponse control(RecordedRequest request) {
        String tuText = LocalServer.query(request, "tu");
        if (tuText == null) {
            return new MockResponse().setResponseCode(400);
        }
        int tu = Integer.parseInt(tuText);
        String token = LocalServer.query(request, "_token");
        JsonObject answer = new JsonObject();
        answer.addProperty("tu", tu);
        answer.addProperty("expid", Math.floorMod(token == null ? 0 : token.hashCode(), 10) + 1);
        JsonArray ads = new JsonArray();
        Source[] sources = SLOTS.getOrDefault(Math.floorMod(tu, 1000), new Source[0]);
        for (int i = 0; i < sources.length; i++) {
            JsonObject ad = new JsonObject();
            ad.addProperty("platform", sources[i].platform());
            ad.addProperty("style", sources[i].style());
            ad.addProperty("placement_id", sources[i].platform() + "_" + sources[i].style() + "_" + tu);
            ad.addProperty("priority", i + 1);
            ads.add(ad);
        }
        answer.add("ads", ads);
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(answer.toString());
    }

    private synchronized MockResponse duration(RecordedRequest request) {
        String token = String.valueOf(LocalServer.query(request, "_token"));
        long now = System.currentTimeMillis() / 1000;
        Long firstSeen = mFirstSeen.get(token);
        if (firstSeen == null) {
            firstSeen = now;
            mFirstSeen.put(token, firstSeen);
        }
        JsonObject result = new JsonObject();
        result.addProperty("ad_duration", Math.max(0, AD_FREE_SECONDS - (now - firstSeen)));
        return LocalServer.ok(result);
    }
}
