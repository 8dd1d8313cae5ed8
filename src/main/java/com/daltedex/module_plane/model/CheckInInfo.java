package com.daltedex.module_plane.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The days checked in (or notified), stored as JSON in preferences through Gson.
 */
public class CheckInInfo {

    /**
     * Gson reads and writes this field under its own name as the JSON key, so renaming it loses
     * the days already stored.
     */
    private List<DailyCheckInInfo> checkin_info = new ArrayList<>();

    public List<DailyCheckInInfo> getcheckin_info() {
        return checkin_info;
    }

    public void setcheckin_info(List<DailyCheckInInfo> checkinInfo) {
        checkin_info = checkinInfo;
    }

    /**
     * One day: its date (yyyyMMdd) and its position in the list.
     */
    public static class DailyCheckInInfo {
        private String today;
        /**
         * The list size when the day was added, so the first day is 0 and the second is 1.
         */
        private int index;

        public DailyCheckInInfo(String today, int index) {
            this.today = today;
            this.index = index;
        }

        public String getToday() {
            return today;
        }
    }
}
