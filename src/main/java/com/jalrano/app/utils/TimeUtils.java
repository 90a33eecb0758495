/*
 * Formats millisecond values as text: an elapsed duration as hours, minutes and seconds, and a
 * 24-hour clock time in the device's default time zone.
 */
package com.jalrano.app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static String getDurationFromMiliSeconds(long milliSeconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliSeconds);
        // Minutes and seconds are remainders after the larger units. For example, 3,725,000 ms
        // gives 1 h, 62−60 = 2 min and 3725−3720 = 5 s, so "01:02:05". For 125,000 ms, hours is 0,
        // so the result is "02:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds));
        String hh = "%02d:%02d:%02d",
                mm = "%02d:%02d";
        return (hours == 0) ? String.format(mm, minutes, seconds)
                : String.format(hh, hours, minutes, seconds);
    }

    public static String getTimeFromMiliSeconds(long miliSeconds) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());

        calendar.setTimeInMillis(miliSeconds);
        return sdf.format(calendar.getTime());
    }




}
