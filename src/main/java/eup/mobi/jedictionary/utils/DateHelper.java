/*
 * Converts between epoch milliseconds and date text in the default locale and time zone, creating
 * a new SimpleDateFormat on each call.
 */
package eup.mobi.jedictionary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    public static String MillisecondsToString(long Milliseconds){
        Date date = new Date(Milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    public static String MillisecondsToString2(long Milliseconds){
        Date date = new Date(Milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * On a parse error it prints the trace and returns the current time.
     */
    private static Date string2Date(String date){
        Date convertedDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            convertedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static double string2Double(String date){
        return string2Date(date).getTime();
    }

    /**
     * The long cast drops any fractional milliseconds; the output uses the format string2Date
     * parses.
     */
    public static String double2String(double Milliseconds){
        Date date = new Date((long) Milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * True when now is later than midnight of the given day in a hard-coded year and month index 2
     * (Calendar months start at 0); because Calendar is lenient by default, out-of-range days roll
     * over into later months.
     */
    public static boolean compareDate(int day){
        Date date = new Date();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(2018, 2, day, 0, 0, 0);
        return date.compareTo(cal.getTime())> 0 ;
    }
}
