// Stands in for the game server's lottery (pixel_paint): totals, draws, awards, win and user info.
package com.game.matrix_planefactory.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Keeps the lottery totals of each "_token" in memory. Pieces of the phone prize are counted in
 * tenths (10 whole pieces win the phone); a draw picks a prize from PRIZES by weight.
 */
final class Lottery {

    static final String PATH = "/yellowpage_v3/matrix_general/pixel_paint";

    /** Pieces (in tenths) that win the phone. */
    private static final int PHONE_TENTHS = 100;
    /** Draws a day after which con ("today's chances are used up") is true. */
    private static final int DAILY_DRAWS = 10;

    /** One row of the prize table: code, pieces in tenths, hi_lucky, weight, weight of a VIP draw. */
    private record Prize(int code, int tenths, boolean hiLucky, int weight, int vipWeight) {
    }

    private static final Prize[] PRIZES = {
            new Prize(10, 10, false, 10, 20),  // 1 piece
            new Prize(20, 20, false, 4, 10),   // 2 pieces
            new Prize(30, 5, false, 15, 15),   // 0.5 piece
            new Prize(40, 2, false, 20, 15),   // 0.2 piece
            new Prize(50, 1, false, 25, 15),   // 0.1 piece
            new Prize(8, 0, false, 8, 8),      // plane pack
            new Prize(60, 0, false, 8, 8),     // super buff card
            new Prize(70, 0, false, 6, 6),     // diamond
            new Prize(600, 0, true, 1, 2),     // iPhone 11 chance
            new Prize(600, 0, false, 3, 1),    // iPhone 11 slot without luck: the app shows a diamond
    };

    private static final class Totals {
        int tenths;
        int phoneChances;
        int winCount;
        int winCountIphone11;
        long winTimePrize;
        long winTimeIphone11;
        String drawDay = "";
        int drawsToday;
        Prize lastPrize;
        boolean lastDoubled;
        JsonObject winInfo;
        JsonObject userInfo;
    }

    private final Map<String, Totals> mTotals = new HashMap<>();
    private final Random mRandom = new Random();

    void addTo(LocalServer server) {
        server.addHandler(PATH + "/lottery", new LocalServer.Handler() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                return lottery(request);
            }
        });
        server.addHandler(PATH + "/price/award", new LocalServer.Handler() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                return award(request);
            }
        });
        server.addHandler(PATH + "/lottery_win_info", new LocalServer.Handler() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                return winInfo(request);
            }
        });
        server.addHandler(PATH + "/user_info", new LocalServer.Handler() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                return userInfo(request);
            }
        });
    }

    /** GET: the totals (with win_time when need_win_time=1). POST: a draw (type, is_vip). */
    private synchronized MockResponse lottery(RecordedRequest request) {
        Totals totals = totals(request);
        if ("GET".equals(request.getMethod())) {
            JsonObject result = result(totals);
            if ("1".equals(LocalServer.query(request, "need_win_time"))) {
                JsonObject winTime = new JsonObject();
                winTime.addProperty("prize", totals.winTimePrize);
                winTime.addProperty("iphone11", totals.winTimeIphone11);
                result.add("win_time", winTime);
            }
            return LocalServer.ok(result);
        }
        if (!"POST".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        Prize prize = draw("1".equals(LocalServer.query(request, "is_vip")));
        totals.drawsToday++;
        totals.lastPrize = prize;
        totals.lastDoubled = false;
        addTenths(totals, prize.tenths);
        if (prize.code == 600 && prize.hiLucky) {
            totals.phoneChances++;
            totals.winTimeIphone11 = now();
        }
        JsonObject result = result(totals);
        result.addProperty("prize", prize.code);
        result.addProperty("hi_lucky", prize.hiLucky);
        result.addProperty("is_sup", prize.tenths > 0 ? 1 : 0);
        return LocalServer.ok(result);
    }

    /** Body {type, price, s_price}: "double_kill" doubles the pieces of the last draw, once. */
    private synchronized MockResponse award(RecordedRequest request) {
        Totals totals = totals(request);
        JsonObject body = form(request);
        String price = text(body, "price");
        Prize last = totals.lastPrize;
        boolean ok = "double_kill".equals(text(body, "type"))
                && sign("pixel_paint_" + price).equals(text(body, "s_price"))
                && last != null && last.tenths > 0 && !totals.lastDoubled
                && String.valueOf(last.code).equals(price);
        if (ok) {
            totals.lastDoubled = true;
            addTenths(totals, last.tenths);
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_ok", ok);
        return LocalServer.ok(result);
    }

    /**
     * Delivery info of a phone prize: the iPhone 11 when type=iphone11 (signed by s_ts), else the
     * phone won with 10 pieces. The prize is used up and the win counted.
     */
    private synchronized MockResponse winInfo(RecordedRequest request) {
        Totals totals = totals(request);
        JsonObject form = form(request);
        String msg = "";
        if ("iphone11".equals(LocalServer.query(request, "type"))) {
            String signed = "pixel_paint_win_" + text(form, "identify_card") + "_" + LocalServer.query(request, "_ts");
            if (!sign(signed).equals(LocalServer.query(request, "s_ts"))) {
                msg = "签名错误，请重试";
            } else if (totals.phoneChances < 1) {
                msg = "没有可兑换的iPhone 11";
            } else {
                totals.phoneChances--;
                totals.winCountIphone11++;
            }
        } else if (totals.tenths < PHONE_TENTHS) {
            msg = "手机碎片不足，不能兑换";
        } else {
            totals.tenths -= PHONE_TENTHS;
            totals.winCount++;
            if (totals.tenths >= PHONE_TENTHS) {
                totals.winTimePrize = now();
            }
        }
        if (msg.isEmpty()) {
            totals.winInfo = form;
        }
        JsonObject result = result(totals);
        result.addProperty("is_ok", msg.isEmpty());
        result.addProperty("msg", msg);
        return LocalServer.ok(result);
    }

    /** The personal info form; kept for the token. */
    private synchronized MockResponse userInfo(RecordedRequest request) {
        totals(request).userInfo = form(request);
        JsonObject result = new JsonObject();
        result.addProperty("is_ok", true);
        return LocalServer.ok(result);
    }

    private Totals totals(RecordedRequest request) {
        String token = LocalServer.query(request, "_token");
        String key = token == null ? "" : token;
        Totals totals = mTotals.get(key);
        if (totals == null) {
            totals = new Totals();
            mTotals.put(key, totals);
        }
        String today = LocalDate.now().toString();
        if (!today.equals(totals.drawDay)) {
            totals.drawDay = today;
            totals.drawsToday = 0;
        }
        return totals;
    }

    private static JsonObject result(Totals totals) {
        JsonObject result = new JsonObject();
        result.addProperty("prize_count", totals.tenths / 10.0);
        result.addProperty("win_count", totals.winCount);
        result.addProperty("win_count_iphone11", totals.winCountIphone11);
        result.addProperty("win_chance_iphone11", totals.phoneChances);
        result.addProperty("con", totals.drawsToday >= DAILY_DRAWS);
        return result;
    }

    private Prize draw(boolean vip) {
        int sum = 0;
        for (Prize prize : PRIZES) {
            sum += vip ? prize.vipWeight : prize.weight;
        }
        int pick = mRandom.nextInt(sum);
        for (Prize prize : PRIZES) {
            pick -= vip ? prize.vipWeight : prize.weight;
            if (pick < 0) {
                return prize;
            }
        }
        throw new IllegalStateException("empty prize table");
    }

    /** Adds pieces; reaching 10 pieces wins the phone and starts its win time. */
    private static void addTenths(Totals totals, int tenths) {
        boolean won = totals.tenths < PHONE_TENTHS && totals.tenths + tenths >= PHONE_TENTHS;
        totals.tenths += tenths;
        if (won) {
            totals.winTimePrize = now();
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The JSON object of the body; a String body comes JSON-quoted (Retrofit's Gson converter). */
    private static JsonObject form(RecordedRequest request) {
        JsonElement body = JsonParser.parseString(request.getBody().readUtf8());
        if (body.isJsonPrimitive()) {
            body = JsonParser.parseString(body.getAsString());
        }
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The first 10 lowercase hex characters of the MD5 of the text, as the app signs. */
    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
