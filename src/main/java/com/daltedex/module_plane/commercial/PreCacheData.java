/*
 * Pairs a pre-cached ad list with the placement id it came from.
 */
package com.daltedex.module_plane.commercial;

import com.daltedex.ads.platform.AD;

import java.util.ArrayList;
import java.util.List;

public class PreCacheData {
    public int tu = 0;
    public List<AD> list = new ArrayList<>();
}
