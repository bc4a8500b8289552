/*
 * Walks the AD structures of a raw scan record and collects, in record order, every UUID from the
 * incomplete and complete 16-bit and 128-bit service lists. All other structure types are skipped.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** Service UUIDs advertised in a BLE scan record (AD structures: length, type, data). */
public class Uuid {
    public static List<UUID> parseFromAdvertisementData(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        int i = 0;
        // A zero length byte marks the padding at the end. At least two bytes must remain so that
        // both the length and the type can be read.
        while (i < scanRecord.length - 1 && scanRecord[i] != 0) {
            int len = scanRecord[i] & 0xff;
            int type = scanRecord[i + 1] & 0xff;
            // len counts the type byte plus the data, so the data runs from i + 2 to i + 1 + len,
            // clipped to the record's end.
            int end = Math.min(i + 1 + len, scanRecord.length);
            // 0x02/0x03: 16-bit UUID lists, 0x06/0x07: 128-bit UUID lists; values are little-endian.
            if (type == 0x02 || type == 0x03) {
                for (int p = i + 2; p + 1 < end; p += 2) {
                    int v = (scanRecord[p] & 0xff) | (scanRecord[p + 1] & 0xff) << 8;
                    // A 16-bit value is placed into the Bluetooth base UUID. For example, bytes
                    // 0x0F 0x18 give 0x180F and 0000180f-0000-1000-8000-00805f9b34fb.
                    uuids.add(UUID.fromString(String.format(Locale.US, "%08x-0000-1000-8000-00805f9b34fb", v)));
                }
            } else if (type == 0x06 || type == 0x07) {
                for (int p = i + 2; p + 15 < end; p += 16) {
                    long lsb = 0, msb = 0;
                    // Reading from the high index down to the low one reverses the little-endian
                    // order, so byte p + 15 becomes the top byte of msb.
                    for (int k = 7; k >= 0; k--) lsb = lsb << 8 | (scanRecord[p + k] & 0xff);
                    for (int k = 15; k >= 8; k--) msb = msb << 8 | (scanRecord[p + k] & 0xff);
                    uuids.add(new UUID(msb, lsb));
                }
            }
            i += 1 + len;
        }
        return uuids;
    }
}
