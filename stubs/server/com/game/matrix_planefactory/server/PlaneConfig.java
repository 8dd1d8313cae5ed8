// Stands in for the game server's plane configuration (get_matrix_plane_config).
package com.game.matrix_planefactory.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The plane table in the shape PlaneManager parses: game settings, "planeinfo" with one entry
 * per level "1".."30", and "ememyInforList" with the stages (group-level, ten levels a group).
 * Each level costs 2.5 times the one below and makes 2.3 times its output.
 */
final class PlaneConfig {

    static final int LEVELS = 30;
    static final int GROUPS = 5;
    static final int LEVELS_PER_GROUP = 10;

    private static final BigDecimal BASE_COIN = new BigDecimal(100);
    private static final BigDecimal COIN_RATE = new BigDecimal("2.5");
    private static final BigDecimal BASE_OUTPUT = new BigDecimal(2);
    private static final BigDecimal OUTPUT_RATE = new BigDecimal("2.3");

    private PlaneConfig() {
    }

    static JsonObject build() {
        JsonObject config = new JsonObject();
        config.addProperty("bullet_speed", 8);
        config.addProperty("props_appear_intervals", 15);
        config.addProperty("enemy_grow_duration", 30);
        config.addProperty("blood_prop", 10);
        config.addProperty("gold_prop", 30);
        config.addProperty("upgrade_prop", 10);

        JsonObject planes = new JsonObject();
        for (int level = 1; level <= LEVELS; level++) {
            planes.add(String.valueOf(level), plane(level));
        }
        config.add("planeinfo", planes);

        JsonArray stages = new JsonArray();
        for (int group = 1; group <= GROUPS; group++) {
            for (int level = 1; level <= LEVELS_PER_GROUP; level++) {
                JsonObject stage = new JsonObject();
                stage.addProperty("group", group);
                stage.addProperty("level", level);
                stages.add(stage);
            }
        }
        config.add("ememyInforList", stages);
        return config;
    }

    private static JsonObject plane(int level) {
        int step = level - 1;
        JsonObject plane = new JsonObject();
        plane.addProperty("level", level);
        plane.addProperty("name", "战机" + level + "号");
        plane.addProperty("attack", 10 + 6 * step);
        // shown as "攻击力 +N%" and "攻速 +N%"; sixteenths, so the float read by the app is exact
        plane.addProperty("attack_percent", step / 16.0);
        plane.addProperty("speed", 1 + step / 10.0);
        plane.addProperty("speed_percent", step / 32.0);
        plane.addProperty("blood", 3 + step / 5);
        // ten bullet sets, one for every three levels
        plane.addProperty("bullet_type", step / 3 + 1);
        plane.addProperty("enemy", level);
        // coin: the base price in coins; output: coins per second
        plane.addProperty("coin", grow(BASE_COIN, COIN_RATE, step).toPlainString());
        plane.addProperty("output", grow(BASE_OUTPUT, OUTPUT_RATE, step).toPlainString());
        return plane;
    }

    private static BigDecimal grow(BigDecimal base, BigDecimal rate, int steps) {
        return base.multiply(rate.pow(steps)).setScale(0, RoundingMode.HALF_UP);
    }
}
