/*
 * Moves a member's fitness rows in both directions between the app and the data-centre service
 * that StandIn.start launches once per class. Each test registers a fresh member through an RPC
 * and stores its token and member id as the login would. It then connects the wearable and polls
 * until the app's background sync has changed the database. One test uploads a row as another
 * phone would and expects the app to download it. The other stores an unsent row and expects the
 * next history sync to upload it.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import static com.lanratra.ibraceletplus.rayinview.Wearable.historyEnd;
import static com.lanratra.ibraceletplus.rayinview.Wearable.wearableMac;
import static com.lanratra.ibraceletplus.rayinview.main.PersonTabJobsTest.connectSynced;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandIn;

// Member and fitness data between DupMainActivity and the data centre (the keeprapid serverdataload stand-in against
// the server stand-in), for a member registered on the server and signed in on the phone.
@RunWith(RobolectricTestRunner.class)
public class CloudSyncJobsTest {
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Posts a JSON envelope made of action_cmd and body, then returns the body object of the JSON
     * reply. setDoOutput turns the request into a POST.
     */
    private static JSONObject rpc(String url, String action, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        // Try-with-resources closes the request stream before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("action_cmd", action).put("body", body).toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("body");
    }

    private static JSONObject dataCentre(String action, JSONObject body) throws Exception {
        return rpc("https://api.service.example:8081/data-center", action, body);
    }

    /** A new member of the server, signed in on the phone as the login leaves it. */
    private JSONObject signedIn() throws Exception {
        // nanoTime makes the username unique, so each call registers a new member.
        JSONObject m = rpc("https://api.wristband-cloud.example:8081/ronaldo-member", "register_login",
                new JSONObject().put("username", "m" + System.nanoTime() + "@example.com").put("pwd", "0123"));
        db.addRunningData("Token", m.getString("tid"));
        db.addRunningData("memberid", m.getString("memberid"));
        // This is the identity object the data-centre actions take. The vid value is sent exactly
        // as given.
        return new JSONObject().put("tid", m.getString("tid")).put("vid", "00000100112B").put("memberid", m.getString("memberid"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 60 s. Each round advances the main looper by 200 ms, so
        // posted and delayed callbacks run while the network work goes on.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void startUpDownloadsTheMembersFitnessRowsAsSynced() throws Exception {
        JSONObject ids = signedIn();
        // Seconds rounded down to the minute, minus one hour. For example, 1000000123 becomes
        // 1000000080 and then 999996480.
        long time = System.currentTimeMillis() / 1000 / 60 * 60 - 3600;
        JSONObject row = new JSONObject().put("id", "1").put("timestamp", time).put("mac_id", "C0FFEE000001")
                .put("mode", ConvertUtil.getModeServer(1)).put("step", 321).put("distance", 200).put("calorie", 9);
        // The ids are copied through toString, so the shared object stays free of the datalist.
        dataCentre("fitness_upload", new JSONObject(ids.toString()).put("datalist", new JSONArray().put(row))); // another phone
        String mid = ids.getString("memberid"), mac = wearableMac();

        connectSynced();
        // Waits for a type 1 row at exactly that timestamp, stored for the device and member.
        await(() -> !db.querySportHistory(mac, mid, 1, time, time).isEmpty());
        SportHistoryItem stored = db.querySportHistory(mac, mid, 1, time, time).get(0);
        assertEquals(321, stored.getStep());
        assertTrue(db.querySportHistoryLocal(mid).isEmpty()); // not sent back
        // After the download, the running-data entry source holds origin.
        assertEquals("origin", db.getRunningData("source", ""));
    }

    @Test
    public void historySyncEndUploadsTheUnsentRows() throws Exception {
        JSONObject ids = signedIn();
        String mid = ids.getString("memberid"), mac = wearableMac();
        long time = System.currentTimeMillis() / 1000 / 60 * 60 - 2 * 86400; // from a sync before
        SportHistoryItem unsent = new SportHistoryItem();
        unsent.setType(1);
        unsent.setTimestamp(time);
        unsent.setStep(77);
        // The first flag is false, so the row is stored as not yet sent, which is how
        // querySportHistoryLocal lists it.
        db.insertSportHistory(mac, mid, unsent, false, false);
        // The history-end value is cleared before connecting, so this connection runs a history
        // sync again.
        db.delRunningData(historyEnd());
        connect();
        // The upload is done once the row has left the unsent list.
        await(() -> db.querySportHistoryLocal(mid).stream().noneMatch(row -> row.getTimestamp() == time));

        JSONArray onServer = dataCentre("fitness_download", ids).getJSONArray("datalist");
        // The server row's id is the local row's database id, so the uploaded row is matched by
        // that id.
        String id = String.valueOf(db.querySportHistory(mac, mid, 1, time, time).get(0).getId());
        JSONObject sent = null;
        for (int i = 0; i < onServer.length(); i++) if (onServer.getJSONObject(i).getString("id").equals(id)) sent = onServer.getJSONObject(i);
        assertEquals(time, sent.getLong("timestamp"));
        assertEquals(77, sent.getInt("step"));
        // The server holds the device address as C0FFEE000001.
        assertEquals("C0FFEE000001", sent.getString("mac_id"));
    }
}
