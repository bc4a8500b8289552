package com.lanratra.ibraceletplus.rayinview.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sxr.sdk.ble.keepfit.aidl.Weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the weather service for the forecast at a place and hands it on as the watch's Weather list.
 * The service answers GET {url}?lat=&lon=&key= with
 * {"daily":[{"time":day start (unix s),"code":weather code,"temp":°C,"min":°C,"max":°C}, ...]},
 * today first. Its address is the system property rayinview.weather.url.
 */
public class WeatherUtil {
    public static final String URL_PROPERTY = "rayinview.weather.url";
    private static final String DEFAULT_URL = "https://api.weather.example:8081/forecast";

    public interface OnWeatherListener {
        void getCurrentWeather(ArrayList<Weather> weeklyForecast);

        void getWeatherError(VolleyError error);
    }

    private final RequestQueue queue;
    private String apiKey = "";
    private OnWeatherListener onWeatherListener;

    public WeatherUtil(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /** The key the data centre hands out with gps_upload. */
    public void setAPI_KEY(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setOnWeatherListener(OnWeatherListener listener) {
        onWeatherListener = listener;
    }

    /** Requests the forecast; the answer comes to the listener on the main thread. */
    public void getWeatherSpecial(Double latitude, Double longitude) {
        String url = Uri.parse(System.getProperty(URL_PROPERTY, DEFAULT_URL)).buildUpon()
                .appendQueryParameter("lat", String.valueOf(latitude))
                .appendQueryParameter("lon", String.valueOf(longitude))
                .appendQueryParameter("key", apiKey).build().toString();
        queue.add(new JsonObjectRequest(url, null, response -> {
            try {
                onWeatherListener.getCurrentWeather(toWeather(response.getJSONArray("daily")));
            } catch (JSONException e) {
                onWeatherListener.getWeatherError(new ParseError(e));
            }
        }, error -> onWeatherListener.getWeatherError(error)));
    }

    private static ArrayList<Weather> toWeather(JSONArray daily) throws JSONException {
        ArrayList<Weather> list = new ArrayList<>();
        for (int i = 0; i < daily.length(); i++) {
            JSONObject day = daily.getJSONObject(i);
            list.add(new Weather(day.getLong("time"), day.getInt("code"), (int) Math.round(day.getDouble("temp")),
                    (int) Math.round(day.getDouble("min")), (int) Math.round(day.getDouble("max"))));
        }
        return list;
    }
}
