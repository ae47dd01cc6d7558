/*
 * Holds a holiday-calendar response made of a status code, a list of dated days and a message.
 * inRegionAndEnable decides whether to enable something now. It is false outside 20:00–20:59 local
 * time. Within that hour it is true on Friday, Saturday and Sunday, and on other days it returns
 * the isOffDay flag of the entry whose date equals today.
 */
package com.prilevik.appmanager.entity;

import android.util.Log;

import com.prilevik.appmanager.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HolidayData {
    public static final String TAG = "HolidayData";
    private static final String TIME_FORMAT = "yyyy-MM-dd";
    private static final int DATA_SUCCESS = 0;
    private Integer code;
    private DayData data;
    private String message;

    public boolean isValid() {
        // Valid only with code 0 and a non-empty day list. code is unboxed for the comparison, so
        // a null code throws NullPointerException instead of returning false.
        return this.code == DATA_SUCCESS && this.data != null && this.data.days != null && !this.data.days.isEmpty();
    }

    /**
     * 晚上8点-9点
     */
    private static final int HOUR_START = 20;
    private static final int HOUR_END = 21;

    public boolean inRegionAndEnable() {
        // Formatted as yyyy-MM-dd so it can be matched by string equality against Day.date, and
        // the entries must use the same format to ever match.
        String today = TimeUtils.getFormatTime(new Date().getTime(), TIME_FORMAT);
        Log.i(TAG, "inRegionAndEnable: inRegionAndEnable called , the day is " + today);
        if (!inHoursRegion()) {
            Log.i(TAG, "inRegionAndEnable: inWeekRegion not in 20:00 ~ 21:00");
            return false;
        }
        // Weekend days pass without consulting the data, so they are enabled even when the list is
        // empty or invalid.
        if (inWeekRegion()) {
            Log.i(TAG, "inRegionAndEnable: inWeekRegion");
            return true;
        }
        if (this.data == null || this.data.days == null || this.data.days.isEmpty()) {
            Log.i(TAG, "inRegionAndEnable: data is null or empty");
            return false;
        }
        boolean isOffDay = false;
        // The first entry whose date matches decides. If no entry matches, isOffDay stays false. A
        // matching entry with a null isOffDay throws when it is unboxed.
        for (DayData.Day day : this.data.days) {
            if (today.equals(day.date)) {
                isOffDay = day.isOffDay;
                break;
            }
        }
        return isOffDay;
    }

    private boolean inHoursRegion() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        Log.i(TAG, "inHoursRegion: hourOfDay = " + hourOfDay);
        // The end is exclusive. Hour 20 gives true and hour 21 gives false, so the window is
        // 20:00:00 to 20:59:59 in the device's default time zone.
        return hourOfDay >= HOUR_START && hourOfDay < HOUR_END;
    }

    private boolean inWeekRegion() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Log.i(TAG, "inHoursRegion: dayOfWeek = " + dayOfWeek);
        // Friday, Saturday and Sunday all count, using the default Calendar's local day.
        return dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    public static class DayData {
        private List<Day> days;

        public static class Day {
            private String name;
            private String date;
            private Boolean isOffDay;
        }
    }
}
