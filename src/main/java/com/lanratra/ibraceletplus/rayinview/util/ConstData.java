/*
 * Holds broadcast message strings for notifications being posted or removed.
 */
package com.lanratra.ibraceletplus.rayinview.util;

public class ConstData {

    public interface BroadCastMsg {
        String NOTIFY_POSTED = "notify_posted";
        String NOTIFY_REMOVED = "notify_removed";
    }
}
