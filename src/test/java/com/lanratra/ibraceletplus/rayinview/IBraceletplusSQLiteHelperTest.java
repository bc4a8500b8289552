/*
 * Robolectric tests of the app's SQLite helper that write through its insert methods and read back
 * through its query methods. They cover running-data pairs, minute sport records, heart and
 * blood-pressure samples, the bound device, alarms, contacts, SMS replies, cards and runs, plus
 * the scan-row comparator. Every test uses the helper from setUp and the fixed day start held in
 * day.
 */
package com.lanratra.ibraceletplus.rayinview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.ComparatorDevice;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

// The helper is a process-wide singleton, so its database outlives each test: each test uses its own device, member or keys.
@RunWith(RobolectricTestRunner.class)
public class IBraceletplusSQLiteHelperTest {
    private IBraceletplusSQLiteHelper h;
    /**
     * GregorianCalendar months are zero-based, so 2 is the third month; this is midnight of that
     * day in the default time zone, divided by 1000 into seconds as the helper's timestamps are.
     */
    private final long day = new GregorianCalendar(2024, 2, 10).getTimeInMillis() / 1000;

    @Before
    public void setUp() {
        h = IBraceletplusSQLiteHelper.getInstance(); // made by AppMng.onCreate
    }

    /**
     * Builds a minute record from a type, a timestamp in seconds and a step count, with a fixed
     * timezone so records differ only in those three.
     */
    private static SportHistoryItem sport(int type, long ts, int step) {
        SportHistoryItem item = new SportHistoryItem();
        item.setType(type);
        item.setTimestamp(ts);
        item.setStep(step);
        item.setTimezone("+0800");
        return item;
    }

    private static int steps(ArrayList<SportHistoryItem> list) {
        int sum = 0;
        for (SportHistoryItem item : list) sum += item.getStep();
        return sum;
    }

    @Test
    public void runningDataFallsBackToItsDefault() {
        assertEquals("4000", h.getRunningData("P_GOAL_STEP", "4000"));
        h.addRunningData("P_GOAL_STEP", "8000");
        h.addRunningData("P_GOAL_STEP", "9000");
        // The second add for the same key replaces the first rather than adding a row, and after
        // delete the caller's default comes back.
        assertEquals("9000", h.getRunningData("P_GOAL_STEP", "4000"));
        h.delRunningData("P_GOAL_STEP");
        assertEquals("4000", h.getRunningData("P_GOAL_STEP", "4000"));
    }

    @Test
    public void aStoredDayComesBackForTheStepCardAndCharts() {
        String mac = "AA:00:00:00:00:01";
        // Of these seven, three are type 1 inside the day: 100 and 50 steps at 08:00 and 08:01,
        // and 30 at the day's last second. The 999 at day + 86400 is the next day's first second,
        // outside the inclusive range queried below.
        SportHistoryItem[] batch = {sport(1, day + 8 * 3600, 100), sport(1, day + 8 * 3600 + 60, 50),
                sport(1, day + 86399, 30), sport(1, day + 86400, 999), sport(2, day + 2 * 3600, 90),
                sport(105, day + 9 * 3600, 20), sport(210, day + 9 * 3600 + 60, 40)};
        // DupMainActivity and FragmentMain both store what one sync brings
        for (int round = 0; round < 2; round++) for (SportHistoryItem item : batch) h.insertSportHistory(mac, "m1", item, round == 0, false);

        ArrayList<SportHistoryItem> walk = h.querySportHistory(mac, "m1", 1, day, day + 86399);
        // Three rows despite two rounds, so repeating a mac, member, type and timestamp adds no
        // row; 100 + 50 + 30 = 180 confirms it.
        assertEquals(3, walk.size());
        assertEquals(180, steps(walk));
        // Rows come back in ascending timestamp order.
        assertTrue(walk.get(0).getTimestamp() < walk.get(1).getTimestamp());
        ArrayList<SportHistoryItem> sports = h.querySportHistory(mac, "m1", 100, day, day + 86399);
        // Querying type 100 returns the 105 and 210 records first. Because order is by timestamp,
        // the earlier type 1 and type 2 rows are not in this list.
        assertEquals(105, sports.get(0).getType());
        assertEquals(210, sports.get(1).getType());
        assertEquals(90, steps(h.querySportHistory(mac, "m1", 2, day, day + 86399)));

        // the next sync re-sends the last minutes with their final values
        h.insertSportHistory(mac, "m1", sport(1, day + 86399, 60), true, false);
        // The re-sent last minute replaces its 30 steps with 60 instead of adding a row: 100 + 50
        // + 60 = 210.
        assertEquals(210, steps(h.querySportHistory(mac, "m1", 1, day, day + 86399)));
        // deleteSportHistory takes only the mac and removes that device's rows.
        h.deleteSportHistory(mac);
        assertEquals(0, h.querySportHistory(mac, "m1", 1, day, day + 86399).size());
    }

    @Test
    public void uploadedRowsLeaveTheUploadQueue() {
        SportHistoryItem fromServer = sport(1, day, 10);
        fromServer.setSync(1);
        h.insertSportHistory("AA:00:00:00:00:02", "m2", fromServer, false, false);
        // The record marked sync 1 stays out of the local list, so only the 20-step row written
        // here is returned.
        h.insertSportHistory("AA:00:00:00:00:02", "m2", sport(1, day + 60, 20), true, false);

        ArrayList<SportHistoryItem> local = h.querySportHistoryLocal("m2");
        assertEquals(1, local.size());
        assertEquals(20, local.get(0).getStep());
        // The test wraps updateSportHistory in its own committed transaction; after endTransaction
        // the row no longer appears in the local list.
        h.getWritableDatabase().beginTransaction();
        h.updateSportHistory(String.valueOf(local.get(0).getId()));
        h.getWritableDatabase().setTransactionSuccessful();
        h.getWritableDatabase().endTransaction();
        assertEquals(0, h.querySportHistoryLocal("m2").size());
    }

    @Test
    public void googleFitGetsEachMinuteOnceAndCorrectionsAfter() {
        h.insertSportHistory("AA:00:00:00:00:03", "m3", sport(1, day + 600, 40), true, true);
        // Written with the last flag true, the minute is counted among the state-0 rows for Google
        // Fit.
        assertEquals(1, h.getSportHistoryNeedSyncGoogleFitCnt("m3", "sport_history", 0));
        SportHistoryItem item = h.getSportHistoryNeedSyncGoogleFit("m3", "sport_history", 0, 1000).get(0);
        // The record's date is its minute formatted in the default time zone, so day + 600 reads
        // as 00:10 of that day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format((day + 600) * 1000), item.getDate());

        h.updateSportHistoryNeedSyncGoogleFitState("sport_history", item.getDate(), "m3", 1, item.getDate(), item.getStep());
        // Setting state 1 with the date as sync id removes the row from the state-0 count.
        assertEquals(0, h.getSportHistoryNeedSyncGoogleFitCnt("m3", "sport_history", 0));
        h.insertSportHistory("AA:00:00:00:00:03", "m3", sport(1, day + 600, 55), true, true);
        item = h.getSportHistoryNeedSyncGoogleFit("m3", "sport_history", 0, 1000).get(0);
        // Re-inserting the same minute with 55 steps puts it back in state 0 with the new count,
        // and the sync id set earlier is kept.
        assertEquals(55, item.getStep());
        assertEquals(item.getDate(), item.getSyncGoogleFitId());
    }

    @Test
    public void bodySamplesComeBackWithTheirStatistics() {
        String mac = "AA:00:00:00:00:04";
        h.insertHeart("m4", mac, 1, 60, 0, day + 10);
        h.insertHeart("m4", mac, 1, 80, 0, day + 20);
        // The identical 80 sample at day + 20 is stored once, and the type 4 sample is kept apart
        // from type 1.
        h.insertHeart("m4", mac, 1, 80, 0, day + 20);
        h.insertHeart("m4", mac, 1, 70, 0, day + 30);
        h.insertHeart("m4", mac, 4, 120, 80, day + 20);

        // The range includes both ends: the samples at day + 10 and day + 20 come back, and the
        // one at day + 30 does not.
        ArrayList<BodyInfoItem> items = h.queryBodyHistory(mac, "m4", 1, day, day + 20);
        assertEquals(2, items.size());
        assertEquals(day + 10, items.get(0).getTimestamp());
        assertEquals(80f, items.get(1).getValue1(), 0);
        // The values are the maximum 80, the minimum 60, 70 (both the mean of 60, 80 and 70 and
        // the latest sample), and a count of 3, which shows the duplicate 80 was stored once.
        assertArrayEquals(new float[]{80, 60, 70, 3}, h.queryHeartStats("m4", mac, 1), 0);
        // With last argument 1, a single map comes back, holding 70 as a Float under "value".
        assertEquals(70f, h.queryHeart("m4", mac, 1, 1).get(0).get("value"));
        HashMap<String, Object> bp = h.queryHeart("m4", mac, 4, 1).get(0);
        assertEquals(120f, bp.get("value"));
        // Blood pressure, type 4, keeps its second reading under "shrinkvalue".
        assertEquals(80f, bp.get("shrinkvalue"));

        h.deleteHealthHistory(mac);
        // With no rows left, the stats are four zeros rather than an error.
        assertArrayEquals(new float[]{0, 0, 0, 0}, h.queryHeartStats("m4", mac, 1), 0);
    }

    @Test
    public void theBoundDeviceRoundTrips() {
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName("W1");
        device.setBleDeviceAddress("AA:00:00:00:00:05");
        device.setVer("1.2");
        device.setCid("c");
        device.setDid("d");
        device.setBindFlag("1");
        device.setBindState("2");
        h.insertDeviceInfo(device);
        device.setBleDeviceAddress("AA:00:00:00:00:06");
        // Inserting with a second address replaces the stored device, so only the latest device is
        // returned.
        h.insertDeviceInfo(device);

        BleDeviceItem stored = h.getBleDeviceInfo();
        assertEquals("AA:00:00:00:00:06", stored.getBleDeviceAddress());
        assertEquals("W1|1.2|c|d|1|2", String.join("|", stored.getBleDeviceName(), stored.getVer(), stored.getCid(),
                stored.getDid(), stored.getBindFlag(), stored.getBindState()));
        h.deleteDeviceInfoData();
        // With no device stored, getBleDeviceInfo returns an item with an empty address.
        assertEquals("", h.getBleDeviceInfo().getBleDeviceAddress());
    }

    @Test
    public void alarmsAreKeptPerDeviceTypeAndId() {
        String mac = "AA:00:00:00:00:07";
        AlarmInfoItem alarm = new AlarmInfoItem();
        alarm.setType(258);
        alarm.setSnooze_repeat(60);
        h.insertAlarmInfo(alarm, mac);
        // The repeat insert for the same type and mac leaves one row. updateAlarmInfo then changes
        // that row in place, and snooze_repeat 60 survives the update.
        h.insertAlarmInfo(alarm, mac);
        alarm.setEnable(1);
        alarm.setStarthour(7);
        h.updateAlarmInfo(alarm, mac);

        ArrayList<AlarmInfoItem> alarms = h.queryAlarmInfos(258, mac);
        assertEquals(1, alarms.size());
        assertEquals(1, alarms.get(0).getEnable());
        assertEquals(7, alarms.get(0).getStarthour());
        assertEquals(60, alarms.get(0).getSnooze_repeat());
        // Another type or another device sees none of it.
        assertEquals(0, h.queryAlarmInfos(1, mac).size());
        assertEquals(0, h.queryAlarmInfos(258, "AA:00:00:00:00:08").size());
    }

    @Test
    public void contactsRepliesAndCardsKeepOneRowPerId() {
        // Each table is cleared first because the shared database may hold rows from earlier
        // tests.
        h.deleteContactInfoData();
        h.insertContactInfo(new ContactInfoItem(1, "222", "B"));
        h.insertContactInfo(new ContactInfoItem(0, "111", "A"));
        // Id 1 inserted again replaces B with C, and rows sort by id, so C lands second behind id
        // 0.
        h.insertContactInfo(new ContactInfoItem(1, "333", "C"));
        ArrayList<ContactInfoItem> contacts = h.queryContactInfos();
        assertEquals(2, contacts.size());
        assertEquals("333", contacts.get(1).getContactNumber());
        // With id 0 deleted, C is the only contact left.
        h.deleteContactItem(0);
        assertEquals("C", h.queryContactInfos().get(0).getContactName());

        h.deleteSmsRspInfoData();
        h.insertSmsRspInfo(new SmsRspInfoItem(1, "ok"));
        // "later" replaces "ok" under id 1, and deleting id 2 leaves one reply.
        h.insertSmsRspInfo(new SmsRspInfoItem(1, "later"));
        h.insertSmsRspInfo(new SmsRspInfoItem(2, "busy"));
        h.deleteSmsRspItem(2);
        assertEquals(1, h.querySmsRspInfos().size());
        assertEquals("later", h.querySmsRspInfos().get(0).getContent());

        h.deleteECardInfoData();
        h.insertECardInfo(new ECardInfoItem(1, "second"));
        h.insertECardInfo(new ECardInfoItem(0, "first"));
        // The repeat of id 0 adds nothing, and id 0 sorts before id 1 even though it was inserted
        // later.
        h.insertECardInfo(new ECardInfoItem(0, "first"));
        assertEquals(2, h.queryECardInfos().size());
        assertEquals("first", h.queryECardInfos().get(0).getContent());
    }

    @Test
    public void savedRunsComeBackPerMemberAndType() {
        // Start times follow the type (1000, 2000, 2000), so the two type-2 runs collide and only
        // one is kept. That is why -1, which takes every type, finds two runs and type 2 finds
        // one.
        for (int type : new int[]{1, 2, 2}) {
            RunRecordItem run = new RunRecordItem();
            run.setType(type);
            run.setStarttime(1000L * type);
            run.setTotaldistance(1.5f);
            h.insertRunRecord("m9", run);
        }
        assertEquals(2, h.queryRunRecord("m9", -1).size());
        assertEquals(1, h.queryRunRecord("m9", 2).size());
        // Another member sees none of these runs.
        assertEquals(0, h.queryRunRecord("m10", -1).size());
    }

    @Test
    public void scanRowsSortStrongestFirst() {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        for (int rssi : new int[]{-80, -40, -60}) {
            HashMap<String, Object> row = new HashMap<>();
            row.put("tvRssi", rssi);
            rows.add(row);
        }
        // ComparatorDevice orders rows by the Integer under "tvRssi", strongest (highest) first,
        // so -40 leads and -80 ends.
        Collections.sort(rows, new ComparatorDevice());
        assertEquals(-40, rows.get(0).get("tvRssi"));
        assertEquals(-80, rows.get(2).get("tvRssi"));
    }
}
