package com.drarerio.video360.FrameUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the server's time stamps.
 */
public class StringUtils {

    /**
     * Parses text with the pattern; null when it can't be parsed.
     */
    public static Date ConvertToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * How long before currentTime postTime was: "Just now", "5 minutes ago", "2 hours ago",
     * "3 days ago", and so on, up to years.
     */
    public static String getFormattedRelativeTime(Date postTime, Date currentTime) {
        if (postTime == null || currentTime == null) {
            return "";
        }
        long seconds = Math.max(0, (currentTime.getTime() - postTime.getTime()) / 1000);
        long[] sizes = {365L * 24 * 3600, 30L * 24 * 3600, 7L * 24 * 3600, 24 * 3600, 3600, 60};
        String[] units = {"year", "month", "week", "day", "hour", "minute"};
        for (int i = 0; i < sizes.length; i++) {
            long n = seconds / sizes[i];
            if (n > 0) {
                return n + " " + units[i] + (n > 1 ? "s" : "") + " ago";
            }
        }
        return "Just now";
    }
}
