package hsp.kojaro.helper;

import hsp.kojaro.persianmaterialdatetimepicker.utils.PersianCalendarUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Turns a Persian (Jalali) date into the Gregorian one. Months are one-based on both sides, and a
 * date prints as year-month-day without padding, e.g. 2020-3-20.
 */
public class JalaliCalendar {

    /** The Julian day number of 1970-01-01. */
    private static final long EPOCH_JULIAN_DAY = 2440588;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static YearMonthDate jalaliToGregorian(YearMonthDate jalali) {
        long julianDay = PersianCalendarUtils.persianToJulian(jalali.year, jalali.month - 1, jalali.date);
        Calendar gregorian = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gregorian.setTimeInMillis((julianDay - EPOCH_JULIAN_DAY) * DAY_MILLIS);
        return new YearMonthDate(gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH) + 1,
                gregorian.get(Calendar.DAY_OF_MONTH));
    }

    public static class YearMonthDate {

        private final int year;
        private final int month;
        private final int date;

        public YearMonthDate(int year, int month, int date) {
            this.year = year;
            this.month = month;
            this.date = date;
        }

        @Override
        public String toString() {
            return year + "-" + month + "-" + date;
        }
    }
}
