/*
 * Keeps the app's local data in one SQLite database of ten tables, all created together the first
 * time the file is opened. Each public method runs a single statement on a database obtained for
 * that call, and queries close their cursors through try-with-resources. Most inserts use
 * CONFLICT_REPLACE against a table's primary key or UNIQUE columns, so writing the same key again
 * overwrites the row. Sport history can instead keep the stored row. Query methods copy each row
 * into a bean or map in the column order of their SELECT.
 */
package com.lanratra.ibraceletplus.rayinview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.EcgRecord2;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The app's database: running data (settings and session), the bound device, sport history, body samples,
 * alarms, contacts, SMS replies, e-cards, ECG and run records. One instance, made by init() in AppMng.onCreate
 * before any screen loads (DupMainActivity keeps it in a static field), so init never replaces it.
 */
public class IBraceletplusSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Stays null until init runs, so getInstance returns null before that.
     */
    private static IBraceletplusSQLiteHelper instance;

    /**
     * These columns and their order match the UNIQUE constraint of sport_history, so an update
     * through this clause touches at most one row. Arguments must be given in the same order.
     */
    private static final String SPORT_KEY = "macid=? AND mid=? AND type=? AND timestamp=?";

    /**
     * The constructor is private; instances come only from init.
     */
    private IBraceletplusSQLiteHelper(Context context) {
        super(context, CommonAttributes.APP_DBNAME, null, CommonAttributes.APP_DBVER);
    }

    /**
     * The method is synchronized so that two first calls cannot both build a helper. The
     * application context is kept rather than the caller's, so an activity passed in is not
     * retained.
     */
    public static synchronized void init(Context context) {
        if (instance == null) instance = new IBraceletplusSQLiteHelper(context.getApplicationContext());
    }

    public static IBraceletplusSQLiteHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so addRunningData's replace gives one value per key.
        db.execSQL("CREATE TABLE running_data (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE device_info (id INTEGER PRIMARY KEY, name TEXT, address TEXT, ver TEXT, cid TEXT, did TEXT,"
                + " bind_flag TEXT, bind_state TEXT)");
        // The autoincrement id is the handle that updateSportHistory uses. The UNIQUE columns are
        // the ones that insertSportHistory conflicts on.
        db.execSQL("CREATE TABLE sport_history (id INTEGER PRIMARY KEY AUTOINCREMENT, macid TEXT, mid TEXT, type INTEGER,"
                + " timestamp INTEGER, timezone TEXT, date TEXT, step INTEGER, distance INTEGER, calorie INTEGER,"
                + " heartrate INTEGER, sync INTEGER, gf_state INTEGER, gf_id TEXT, UNIQUE (macid, mid, type, timestamp))");
        // This table has no primary key. The UNIQUE set is what CONFLICT_REPLACE matches in
        // insertHeart.
        db.execSQL("CREATE TABLE heart (mid TEXT, macid TEXT, type INTEGER, value REAL, value2 REAL, timestamp INTEGER,"
                + " UNIQUE (mid, macid, type, timestamp))");
        db.execSQL("CREATE TABLE alarm_info (macid TEXT, type INTEGER, alarm_id INTEGER, name TEXT, enable INTEGER,"
                + " hour INTEGER, minute INTEGER, weekly INTEGER, snooze INTEGER, snooze_repeat INTEGER, starthour INTEGER,"
                + " startminute INTEGER, endhour INTEGER, endminute INTEGER, UNIQUE (macid, type, alarm_id))");
        db.execSQL("CREATE TABLE contact_info (id INTEGER PRIMARY KEY, number TEXT, name TEXT)");
        db.execSQL("CREATE TABLE sms_rsp_info (id INTEGER PRIMARY KEY, content TEXT)");
        db.execSQL("CREATE TABLE ecard_info (id INTEGER PRIMARY KEY, content TEXT)");
        db.execSQL("CREATE TABLE ecg_record (macid TEXT, mid TEXT, timestamp INTEGER, heart_rate INTEGER, health_score INTEGER,"
                + " UNIQUE (macid, mid, timestamp))");
        // type is not part of the unique key, so a second run with the same member and start time
        // replaces the first, even if its type differs.
        db.execSQL("CREATE TABLE run_record (mid TEXT, type INTEGER, starttime INTEGER, totaldistance REAL, UNIQUE (mid, starttime))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // running data

    public String getRunningData(String key, String dflt) {
        // The default is returned only when no row exists. A row stored with a null value returns
        // null, not the default.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT value FROM running_data WHERE key=?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : dflt;
        }
    }

    public void addRunningData(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        // Replace deletes the old row for the key and inserts the new one.
        getWritableDatabase().insertWithOnConflict("running_data", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delRunningData(String key) {
        getWritableDatabase().delete("running_data", "key=?", new String[]{key});
    }

    // bound device: one row

    public void insertDeviceInfo(BleDeviceItem item) {
        ContentValues cv = new ContentValues();
        // The fixed id 1 makes every insert replace the single stored device.
        cv.put("id", 1);
        cv.put("name", item.getBleDeviceName());
        cv.put("address", item.getBleDeviceAddress());
        cv.put("ver", item.getVer());
        cv.put("cid", item.getCid());
        cv.put("did", item.getDid());
        cv.put("bind_flag", item.getBindFlag());
        cv.put("bind_state", item.getBindState());
        getWritableDatabase().insertWithOnConflict("device_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public BleDeviceItem getBleDeviceInfo() {
        // No ORDER BY is needed, because the fixed id keeps at most one row.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, address, ver, cid, did, bind_flag, bind_state"
                + " FROM device_info", null)) {
            BleDeviceItem item = new BleDeviceItem(); // no device: empty address, as the callers test
            if (!c.moveToFirst()) return item;
            item.setBleDeviceName(c.getString(0));
            item.setBleDeviceAddress(c.getString(1));
            item.setVer(c.getString(2));
            item.setCid(c.getString(3));
            item.setDid(c.getString(4));
            item.setBindFlag(c.getString(5));
            item.setBindState(c.getString(6));
            return item;
        }
    }

    public void deleteDeviceInfoData() {
        getWritableDatabase().delete("device_info", null, null);
    }

    // sport history

    /**
     * A record already stored (same device, member, type and minute) is overwritten with the new values when
     * replace is set (the sync's overlap with the previous one), otherwise kept. googleFit marks it for Google Fit.
     */
    public void insertSportHistory(String macid, String mid, SportHistoryItem item, boolean replace, boolean googleFit) {
        ContentValues cv = new ContentValues();
        cv.put("timezone", item.getTimezone());
        // The timestamp is in seconds, so it is multiplied by 1000 for Date. The text is
        // minute-precision local time, so samples within the same minute share a date string.
        // updateSportHistoryNeedSyncGoogleFitState matches rows on this string.
        cv.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(item.getTimestamp() * 1000)));
        cv.put("step", item.getStep());
        cv.put("distance", item.getDistance());
        cv.put("calorie", item.getCalorie());
        cv.put("heartrate", item.getHeartrate());
        cv.put("sync", item.getSync());
        // The mapping is inverted: googleFit true stores state 0 and false stores 1. Rows marked
        // for Google Fit are therefore read back with state 0.
        cv.put("gf_state", googleFit ? 0 : 1);
        String[] key = {macid, mid, String.valueOf(item.getType()), String.valueOf(item.getTimestamp())};
        SQLiteDatabase db = getWritableDatabase();
        // The identity columns are not in cv yet, so the update rewrites only the data columns of
        // the matching row. If no row matched, or replace is false, the method falls through to
        // the insert.
        if (replace && db.update("sport_history", cv, SPORT_KEY, key) > 0) return;
        cv.put("macid", macid);
        cv.put("mid", mid);
        cv.put("type", item.getType());
        cv.put("timestamp", item.getTimestamp());
        // IGNORE keeps an existing row untouched when replace is false. When the update above
        // found nothing, the insert adds the new row.
        db.insertWithOnConflict("sport_history", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Rows of one type in [from, to] seconds, oldest first; type 100 means every sport mode (type 100 and above).
     */
    public ArrayList<SportHistoryItem> querySportHistory(String macid, String mid, int type, long from, long to) {
        // With type 100, the comparison becomes ">=", so the query returns types 100, 101 and so
        // on. Any other type matches exactly. BETWEEN includes both from and to.
        return querySport("sport_history", "WHERE macid=? AND mid=? AND type" + (type == 100 ? ">=?" : "=?") + " AND timestamp BETWEEN ? AND ?"
                + " ORDER BY timestamp", macid, mid, String.valueOf(type), String.valueOf(from), String.valueOf(to));
    }

    /**
     * The member's rows not yet uploaded to the server.
     */
    public ArrayList<SportHistoryItem> querySportHistoryLocal(String mid) {
        // Rows with sync=0 are those that updateSportHistory has not yet set to 1.
        return querySport("sport_history", "WHERE mid=? AND sync=0 ORDER BY timestamp", mid);
    }

    public void updateSportHistory(String id) {
        ContentValues cv = new ContentValues();
        cv.put("sync", 1);
        // id is the autoincrement id that querySport copies into each item.
        getWritableDatabase().update("sport_history", cv, "id=?", new String[]{id});
    }

    public void deleteSportHistory(String macid) {
        // Removes the device's sport rows for every member.
        getWritableDatabase().delete("sport_history", "macid=?", new String[]{macid});
    }

    public int getSportHistoryNeedSyncGoogleFitCnt(String mid, String table, int state) {
        // A table name cannot be a bound argument, so it is concatenated, and the table must have
        // mid and gf_state columns. COUNT(*) always returns one row, which is why moveToFirst is
        // not checked.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table + " WHERE mid=? AND gf_state=?",
                new String[]{mid, String.valueOf(state)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    public ArrayList<SportHistoryItem> getSportHistoryNeedSyncGoogleFit(String mid, String table, int state, int limit) {
        // The LIMIT value is bound as a string argument, like the other parameters.
        return querySport(table, "WHERE mid=? AND gf_state=? ORDER BY timestamp LIMIT ?", mid, String.valueOf(state), String.valueOf(limit));
    }

    /**
     * Marks the member's rows of that minute as sent to Google Fit under the given id, unless their steps
     * changed since they were read.
     */
    public void updateSportHistoryNeedSyncGoogleFitState(String table, String date, String mid, int state, String googleFitId, int step) {
        ContentValues cv = new ContentValues();
        cv.put("gf_state", state);
        cv.put("gf_id", googleFitId);
        // date must be the stored text as read back through getDate. Every row of that member with
        // the same minute and step count is updated, whatever its device or type.
        getWritableDatabase().update(table, cv, "date=? AND mid=? AND step=?", new String[]{date, mid, String.valueOf(step)});
    }

    /**
     * where must begin with "WHERE". The column indexes in the loop follow the SELECT order, so
     * adding a column means shifting the indexes after it.
     */
    private ArrayList<SportHistoryItem> querySport(String table, String where, String... args) {
        ArrayList<SportHistoryItem> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, macid, timestamp, timezone, type, step, distance, calorie,"
                + " heartrate, sync, date, gf_id FROM " + table + " " + where, args)) {
            // With no matching rows the loop does not run, and an empty list is returned.
            while (c.moveToNext()) {
                SportHistoryItem item = new SportHistoryItem();
                item.setId(c.getLong(0));
                item.setMacid(c.getString(1));
                item.setTimestamp(c.getLong(2));
                item.setTimezone(c.getString(3));
                item.setType(c.getInt(4));
                item.setStep(c.getInt(5));
                item.setDistance(c.getInt(6));
                item.setCalorie(c.getInt(7));
                item.setHeartrate(c.getInt(8));
                item.setSync(c.getInt(9));
                item.setDate(c.getString(10));
                item.setSyncGoogleFitId(c.getString(11));
                list.add(item);
            }
        }
        return list;
    }

    // body samples: type 1 heart rate, 4 blood pressure (value2 diastolic), 13 fatigue, 15 SpO2, 16 temperature

    public void insertHeart(String mid, String macid, int type, float value, float value2, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put("mid", mid);
        cv.put("macid", macid);
        cv.put("type", type);
        cv.put("value", value);
        cv.put("value2", value2);
        cv.put("timestamp", timestamp);
        // Writing the same member, device, type and timestamp again replaces the earlier sample.
        getWritableDatabase().insertWithOnConflict("heart", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The newest samples, as maps with "value" and "shrinkvalue" (value2) holding Floats.
     */
    public ArrayList<HashMap<String, Object>> queryHeart(String mid, String macid, int type, int limit) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        // Descending order with LIMIT returns the newest samples, e.g. limit 1 returns only the
        // latest one.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT value, value2 FROM heart WHERE mid=? AND macid=? AND type=?"
                + " ORDER BY timestamp DESC LIMIT ?", new String[]{mid, macid, String.valueOf(type), String.valueOf(limit)})) {
            while (c.moveToNext()) {
                HashMap<String, Object> hm = new HashMap<>();
                hm.put("value", c.getFloat(0));
                hm.put("shrinkvalue", c.getFloat(1));
                list.add(hm);
            }
        }
        return list;
    }

    /**
     * {max, min, average, count} of all samples of the type; zeros when there are none.
     */
    public float[] queryHeartStats(String mid, String macid, int type) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MAX(value), MIN(value), AVG(value), COUNT(*) FROM heart"
                + " WHERE mid=? AND macid=? AND type=?", new String[]{mid, macid, String.valueOf(type)})) {
            // An aggregate query always returns one row. For samples 60, 70 and 80 the result is
            // {80, 60, 70, 3}, with the count returned as a float.
            c.moveToFirst();
            return new float[]{c.getFloat(0), c.getFloat(1), c.getFloat(2), c.getFloat(3)};
        }
    }

    public ArrayList<BodyInfoItem> queryBodyHistory(String macid, String mid, int type, long from, long to) {
        ArrayList<BodyInfoItem> list = new ArrayList<>();
        // Results come oldest first, and both bounds are included.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT timestamp, value FROM heart WHERE macid=? AND mid=? AND type=?"
                        + " AND timestamp BETWEEN ? AND ? ORDER BY timestamp",
                new String[]{macid, mid, String.valueOf(type), String.valueOf(from), String.valueOf(to)})) {
            while (c.moveToNext()) list.add(new BodyInfoItem(c.getLong(0), c.getFloat(1)));
        }
        return list;
    }

    public void deleteHealthHistory(String macid) {
        getWritableDatabase().delete("heart", "macid=?", new String[]{macid});
    }

    // alarms and reminders, per device, type and alarm id

    public ArrayList<AlarmInfoItem> queryAlarmInfos(int type, String macid) {
        // Alarms come back in alarm_id order. The type is not selected, so each item gets the type
        // from the argument.
        ArrayList<AlarmInfoItem> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT alarm_id, name, enable, hour, minute, weekly, snooze, snooze_repeat,"
                        + " starthour, startminute, endhour, endminute FROM alarm_info WHERE type=? AND macid=? ORDER BY alarm_id",
                new String[]{String.valueOf(type), macid})) {
            while (c.moveToNext()) {
                AlarmInfoItem item = new AlarmInfoItem();
                item.setType(type);
                item.setAlarm_id(c.getLong(0));
                item.setName(c.getString(1));
                item.setEnable(c.getInt(2));
                item.setHour(c.getInt(3));
                item.setMinute(c.getInt(4));
                item.setWeekly(c.getInt(5));
                item.setSnooze(c.getInt(6));
                item.setSnooze_repeat(c.getInt(7));
                item.setStarthour(c.getInt(8));
                item.setStartminute(c.getInt(9));
                item.setEndhour(c.getInt(10));
                item.setEndminute(c.getInt(11));
                list.add(item);
            }
        }
        return list;
    }

    public void insertAlarmInfo(AlarmInfoItem item, String macid) {
        // This replaces any alarm with the same device, type and alarm_id.
        getWritableDatabase().insertWithOnConflict("alarm_info", null, alarmValues(item, macid), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateAlarmInfo(AlarmInfoItem item, String macid) {
        // Unlike insertAlarmInfo, this changes nothing when no row with that key exists. The key
        // columns are rewritten with the same values they are matched on.
        getWritableDatabase().update("alarm_info", alarmValues(item, macid), "macid=? AND type=? AND alarm_id=?",
                new String[]{macid, String.valueOf(item.getType()), String.valueOf(item.getAlarm_id())});
    }

    private ContentValues alarmValues(AlarmInfoItem item, String macid) {
        ContentValues cv = new ContentValues();
        cv.put("macid", macid);
        cv.put("type", item.getType());
        cv.put("alarm_id", item.getAlarm_id());
        cv.put("name", item.getName());
        cv.put("enable", item.getEnable());
        cv.put("hour", item.getHour());
        cv.put("minute", item.getMinute());
        cv.put("weekly", item.getWeekly());
        cv.put("snooze", item.getSnooze());
        cv.put("snooze_repeat", item.getSnooze_repeat());
        cv.put("starthour", item.getStarthour());
        cv.put("startminute", item.getStartminute());
        cv.put("endhour", item.getEndhour());
        cv.put("endminute", item.getEndminute());
        return cv;
    }

    // contacts, SMS quick replies and e-cards, in id order

    public ArrayList<ContactInfoItem> queryContactInfos() {
        ArrayList<ContactInfoItem> list = new ArrayList<>();
        // Rows come back ordered by id, and an empty table gives an empty list.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, number, name FROM contact_info ORDER BY id", null)) {
            while (c.moveToNext()) list.add(new ContactInfoItem(c.getInt(0), c.getString(1), c.getString(2)));
        }
        return list;
    }

    public void insertContactInfo(ContactInfoItem item) {
        ContentValues cv = new ContentValues();
        // The caller's contact id is the primary key, so reusing an id overwrites that contact.
        cv.put("id", item.getContactId());
        cv.put("number", item.getContactNumber());
        cv.put("name", item.getContactName());
        getWritableDatabase().insertWithOnConflict("contact_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes a single contact by id; deleteContactInfoData below empties the table.
     */
    public void deleteContactItem(int id) {
        getWritableDatabase().delete("contact_info", "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteContactInfoData() {
        getWritableDatabase().delete("contact_info", null, null);
    }

    public ArrayList<SmsRspInfoItem> querySmsRspInfos() {
        ArrayList<SmsRspInfoItem> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, content FROM sms_rsp_info ORDER BY id", null)) {
            while (c.moveToNext()) list.add(new SmsRspInfoItem(c.getInt(0), c.getString(1)));
        }
        return list;
    }

    public void insertSmsRspInfo(SmsRspInfoItem item) {
        ContentValues cv = new ContentValues();
        // The reply id is the primary key, so an existing id is replaced.
        cv.put("id", item.getSmsRspId());
        cv.put("content", item.getContent());
        getWritableDatabase().insertWithOnConflict("sms_rsp_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteSmsRspItem(int id) {
        getWritableDatabase().delete("sms_rsp_info", "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteSmsRspInfoData() {
        getWritableDatabase().delete("sms_rsp_info", null, null);
    }

    public ArrayList<ECardInfoItem> queryECardInfos() {
        ArrayList<ECardInfoItem> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, content FROM ecard_info ORDER BY id", null)) {
            while (c.moveToNext()) list.add(new ECardInfoItem(c.getInt(0), c.getString(1)));
        }
        return list;
    }

    public void insertECardInfo(ECardInfoItem item) {
        ContentValues cv = new ContentValues();
        // The card id is the primary key, so an existing id is replaced.
        cv.put("id", item.getId());
        cv.put("content", item.getContent());
        getWritableDatabase().insertWithOnConflict("ecard_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteECardInfoData() {
        getWritableDatabase().delete("ecard_info", null, null);
    }

    // ECG and run records

    /**
     * The day's ECG results, newest first.
     */
    public ArrayList<EcgRecord2> queryEcgRecords2(String macid, String mid, long from, long to) {
        ArrayList<EcgRecord2> list = new ArrayList<>();
        // Only heart rate and health score are read, so the records carry no timestamp; their
        // order is the only sign of time. Both bounds are included.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT heart_rate, health_score FROM ecg_record WHERE macid=? AND mid=?"
                        + " AND timestamp BETWEEN ? AND ? ORDER BY timestamp DESC",
                new String[]{macid, mid, String.valueOf(from), String.valueOf(to)})) {
            while (c.moveToNext()) {
                EcgRecord2 record = new EcgRecord2();
                record.heartRate = c.getInt(0);
                record.healthScore = c.getInt(1);
                list.add(record);
            }
        }
        return list;
    }

    public void insertRunRecord(String mid, RunRecordItem item) {
        ContentValues cv = new ContentValues();
        cv.put("mid", mid);
        cv.put("type", item.getType());
        cv.put("starttime", item.getStarttime());
        cv.put("totaldistance", item.getTotaldistance());
        // This replaces any run with the same member and start time.
        getWritableDatabase().insertWithOnConflict("run_record", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The member's runs of one type, or of every type when type is -1.
     */
    public ArrayList<RunRecordItem> queryRunRecord(String mid, int type) {
        ArrayList<RunRecordItem> list = new ArrayList<>();
        // The argument array and the optional type clause change together, so the number of
        // placeholders always matches the arguments.
        String[] args = type == -1 ? new String[]{mid} : new String[]{mid, String.valueOf(type)};
        try (Cursor c = getReadableDatabase().rawQuery("SELECT type, totaldistance, starttime FROM run_record WHERE mid=?"
                + (type == -1 ? "" : " AND type=?") + " ORDER BY starttime", args)) {
            while (c.moveToNext()) {
                RunRecordItem item = new RunRecordItem();
                item.setType(c.getInt(0));
                item.setTotaldistance(c.getFloat(1));
                item.setStarttime(c.getLong(2));
                list.add(item);
            }
        }
        return list;
    }
}
