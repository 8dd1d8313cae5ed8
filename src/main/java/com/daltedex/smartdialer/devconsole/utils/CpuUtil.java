package com.daltedex.smartdialer.devconsole.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuUtil {

    /**
     * CPU time a process has used, user plus system, in clock ticks, read from /proc/[pid]/stat
     * (fields 14 utime and 15 stime). 0 when it cannot be read.
     */
    public static long getProcCpuTime(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String line = reader.readLine();
            // The command name (field 2) is in brackets and may hold spaces: count from after it.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // Counting from after ')' and its space, field 3 is index 0, so utime (14) is index 11
            // and stime (15) is index 12.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            // Any failure, such as a process that is gone, gives 0.
            return 0;
        }
    }
}
