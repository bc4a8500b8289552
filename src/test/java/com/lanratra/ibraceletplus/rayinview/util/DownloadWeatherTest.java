/*
 * Serves HTTP from a JDK HttpServer on loopback, on a free port, started and stopped around each
 * test. "/forecast" gets a fixed two-day JSON forecast, "/missing" gets a 404, and any other path
 * gets the body "firmware". The handler keeps the query of the latest request. download runs a
 * DownloadFile task against the server and returns the "code" extra of the last broadcast. The
 * weather test points WeatherUtil at "/forecast" through a system property and collects whatever
 * its listener receives in answers.
 */
package com.lanratra.ibraceletplus.rayinview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.sxr.sdk.ble.keepfit.aidl.Weather;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadWeatherTest {
    private HttpServer server;
    private String base;
    private String query;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Overwritten on each request, so the weather test sees the query of the last one.
            query = exchange.getRequestURI().getQuery();
            byte[] body = (path.equals("/forecast")
                    ? "{\"daily\":[{\"time\":1707868800,\"code\":2,\"temp\":11.6,\"min\":8,\"max\":14},{\"time\":1707955200,\"code\":1,\"temp\":9,\"min\":7,\"max\":12}]}"
                    : "firmware").getBytes(StandardCharsets.UTF_8);
            // A 404 still carries the "firmware" body, so the test's file check shows DownloadFile
            // does not save an error reply.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so a URL set by the weather test does not carry over to other tests.
        System.clearProperty(WeatherUtil.URL_PROPERTY);
    }

    private String download(String path, File file) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadFile task = new DownloadFile(app, base + path, file.getPath(), "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
        task.execute();
        // Waits up to 10 s for the task to finish. The broadcasts are read only after the main
        // looper is idled, so anything the task posted there has run.
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last broadcast, so the second download in a test reads its own 404 rather than
        // the earlier 200.
        return sent.get(sent.size() - 1).getStringExtra("code");
    }

    @Test
    public void downloadBroadcastsItsCode() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "firmware.bin");
        // OtaActivity goes on only for "200"
        assertEquals("200", download("/fw.bin", file));
        assertEquals("firmware", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Deleted before the failing download, so exists() afterwards can only be true if that
        // download wrote the file.
        file.delete();
        assertEquals("404", download("/missing", file));
        assertFalse(file.exists());
    }

    @Test
    public void weatherForThePlaceReachesTheListener() throws Exception {
        // Points WeatherUtil at the local "/forecast" instead of its default address.
        System.setProperty(WeatherUtil.URL_PROPERTY, base + "/forecast");
        WeatherUtil weatherUtil = new WeatherUtil(RuntimeEnvironment.getApplication());
        weatherUtil.setAPI_KEY("k1");
        weatherUtil.setOnWeatherListener(new WeatherUtil.OnWeatherListener() {
            @Override
            public void getCurrentWeather(ArrayList<Weather> weeklyForecast) {
                answers.add(weeklyForecast);
            }

            @Override
            public void getWeatherError(VolleyError error) {
                answers.add(error);
            }
        });
        weatherUtil.getWeatherSpecial(25.03, 121.56);
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round until
        // a listener call has added an answer.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The request must carry latitude, longitude and the API key, in that order.
        assertEquals("lat=25.03&lon=121.56&key=k1", query);
        @SuppressWarnings("unchecked")
        ArrayList<Weather> forecast = (ArrayList<Weather>) answers.get(0);
        assertEquals(2, forecast.size());
        // The first day's temp of 11.6 must come out as 12, rounded rather than truncated to 11.
        assertEquals(12, forecast.get(0).getCurT());
        assertNotNull(forecast.get(1));
    }
}
