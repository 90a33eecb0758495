/*
 * Small static helpers shared across the app: UTF-8 text to and from Base64, an object to an
 * org.json object by way of Gson, a blank-text check, Cyrillic-to-Latin transliteration, and a
 * check whether a service class is among the running services. The methods hold no state and do
 * not call one another.
 */
package com.jalrano.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class Utils {

    /**
     * Lowercase alphabet of 33 letters. A letter's index here picks its spelling from LATIN, so
     * both must keep the same length and order.
     */
    private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    /**
     * The two empty entries drop their letters from the output.
     */
    private static final String[] LATIN = {"a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "y",
            "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "h", "ts", "ch", "sh", "sch", "",
            "y", "", "e", "yu", "ya"};

    /**
     * UTF-8 text to Base64 without line breaks; null stays null.
     */
    public static String stringToBase64(String text) {
        if (text == null) return null;
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base64ToString(String base64) {
        if (base64 == null) return null;
        // Android's Base64.decode throws IllegalArgumentException if the input is not valid
        // Base64.
        return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * The object's fields as Gson writes them; an empty object if that is not valid JSON.
     */
    public static JSONObject objectToJSON(Object object) {
        try {
            // A value that Gson writes as something other than an object makes JSONObject throw,
            // which returns the empty object. Examples are a String, written as a quoted string,
            // and null, written as the text null.
            return new JSONObject(new Gson().toJson(object));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public static boolean stringIsEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Transliterates Cyrillic letters to Latin ones, keeping the case of the first letter.
     */
    public static String convertCyrilic(String text) {
        StringBuilder builder = new StringBuilder();
        // text must not be null. Example: "Жук" gives "Zhuk". Ж lowers to ж at index 7, which maps
        // to "zh"; because Ж is uppercase, the z is raised. Then у gives "u" and к gives "k".
        for (char c : text.toCharArray()) {
            int index = CYRILLIC.indexOf(Character.toLowerCase(c));
            if (index < 0) {
                builder.append(c);
            } else if (Character.isUpperCase(c) && !LATIN[index].isEmpty()) {
                builder.append(Character.toUpperCase(LATIN[index].charAt(0))).append(LATIN[index].substring(1));
            } else {
                builder.append(LATIN[index]);
            }
        }
        return builder.toString();
    }

    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
