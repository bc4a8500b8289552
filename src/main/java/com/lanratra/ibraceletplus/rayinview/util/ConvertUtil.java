package com.lanratra.ibraceletplus.rayinview.util;

import com.lanratra.ibraceletplus.rayinview.CommonAttributes;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unit conversions with CommonAttributes' factors. Heights are in cm, distances in metres and
 * calories in kcal; the sport records pass distance * 1000 and so get cal, which formatCalor shows
 * as kcal.
 */
public class ConvertUtil {

    /** Distance of step steps with a stride of height x HEIGHT2STRIDE. */
    public static float getDistance(int step, float height) {
        return step * height * CommonAttributes.HEIGHT2STRIDE / 100f;
    }

    /** FUNCTION_NEW_DISTANCE: the pedometer rule stride = height x 0.415. */
    public static float getDistance2(int step, float height) {
        return step * height * 0.415f / 100f;
    }

    /** FUNCTION_NEW_DISTANCE3: stride = height - 100 cm. */
    public static float getDistance3(int step, float height) {
        return step * (height - 100f) / 100f;
    }

    /** Walking energy in kcal: weight (kg) x distance (km) x CALORIEQUOTE. */
    public static float getCalorie(float distance, float weight) {
        return weight * distance / 1000f * CommonAttributes.CALORIEQUOTE;
    }

    /** FUNCTION_NEW_DISTANCE3: the running factor 1.036 kcal per kg and km. */
    public static float getCalorie3(float distance, float weight) {
        return weight * distance / 1000f * 1.036f;
    }

    /** Calories (cal) shown as kcal with two decimals. */
    public static String formatCalor(int calor) {
        return String.format(Locale.getDefault(), "%.2f", calor / 1000f);
    }

    /** Seconds as [h sep]mm sep ss, e.g. 330 with "'" gives 05'30 (a pace), 3725 with ":" gives 1:02:05. */
    public static String formatTime(int seconds, String sep) {
        seconds = Math.max(seconds, 0);
        String ms = String.format(Locale.getDefault(), "%02d%s%02d", seconds / 60 % 60, sep, seconds % 60);
        return seconds >= 3600 ? seconds / 3600 + sep + ms : ms;
    }

    /** Little-endian flag word: bit i of the result is bit i % 8 of flags[i / 8]. */
    public static int byte2int(byte[] flags) {
        int value = 0;
        for (int i = 0; i < flags.length && i < 4; i++) {
            value |= (flags[i] & 0xff) << (8 * i);
        }
        return value;
    }

    // App sport types that the member server knows by its older mode ids. Walk steps (1), sleep (2)
    // and the other sport types (101..239) keep their number, which no mode id below uses.
    private static final int[][] SPORT_MODES = {
            {CommonAttributes.sport_run, CommonAttributes.mode_run_id},
            {CommonAttributes.sport_basketball, CommonAttributes.mode_basketball_id},
            {CommonAttributes.sport_football, CommonAttributes.mode_football_id},
            {CommonAttributes.sport_yoga, CommonAttributes.mode_yoga_id},
            {CommonAttributes.sport_martialarts, CommonAttributes.mode_kungfu_id},
            {CommonAttributes.sport_climb, CommonAttributes.mode_climb_id},
            {CommonAttributes.sport_golf, CommonAttributes.mode_golf_id},
            {CommonAttributes.sport_swim, CommonAttributes.mode_swim_id}};

    public static int getModeServer(int type) {
        return mapMode(type, 0);
    }

    public static int getModeClient(int mode) {
        return mapMode(mode, 1);
    }

    private static int mapMode(int value, int from) {
        for (int[] pair : SPORT_MODES) {
            if (pair[from] == value) return pair[1 - from];
        }
        return value;
    }

    // Capital of each country code that SysUtil.getNationName gives: {latitude, longitude}.
    private static final Map<String, double[]> NATIONS = new HashMap<>();
    static {
        NATIONS.put("CN", new double[]{39.9042, 116.4074});
        NATIONS.put("TW", new double[]{25.0330, 121.5654});
        NATIONS.put("HK", new double[]{22.3193, 114.1694});
        NATIONS.put("JP", new double[]{35.6762, 139.6503});
        NATIONS.put("KR", new double[]{37.5665, 126.9780});
        NATIONS.put("IN", new double[]{28.6139, 77.2090});
        NATIONS.put("RU", new double[]{55.7558, 37.6173});
        NATIONS.put("DE", new double[]{52.5200, 13.4050});
        NATIONS.put("FR", new double[]{48.8566, 2.3522});
        NATIONS.put("GB", new double[]{51.5074, -0.1278});
        NATIONS.put("US", new double[]{38.9072, -77.0369});
        NATIONS.put("BR", new double[]{-15.7939, -47.8828});
        NATIONS.put("AU", new double[]{-35.2809, 149.1300});
    }

    /** 0 for a country not in the table. */
    public static Double getNationLatitude(String nation) {
        double[] ll = NATIONS.get(nation);
        return ll == null ? 0.0 : ll[0];
    }

    public static Double getNationLongitude(String nation) {
        double[] ll = NATIONS.get(nation);
        return ll == null ? 0.0 : ll[1];
    }
}
