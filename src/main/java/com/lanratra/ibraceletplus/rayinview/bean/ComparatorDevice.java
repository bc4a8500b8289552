package com.lanratra.ibraceletplus.rayinview.bean;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders scan rows by their "tvRssi", strongest signal first.
 */
public class ComparatorDevice implements Comparator<HashMap<String, Object>> {
    @Override
    public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
        return Integer.compare((Integer) b.get("tvRssi"), (Integer) a.get("tvRssi"));
    }
}
