package hsp.kojaro.persianmaterialdatetimepicker.utils;

import java.util.Calendar;

/**
 * Today's date in the Persian calendar, worked out with PersianCalendarUtils. The month is
 * zero-based (0 is Farvardin), as in PersianCalendarUtils.
 */
public class PersianCalendar {

    /** The Julian day number of 1970-01-01. */
    private static final long EPOCH_JULIAN_DAY = 2440588;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final int persianYear;
    private final int persianMonth;
    private final int persianDay;

    public PersianCalendar() {
        Calendar now = Calendar.getInstance();
        long localMillis = now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
        long packed = PersianCalendarUtils.julianToPersian(localMillis / DAY_MILLIS + EPOCH_JULIAN_DAY);
        persianYear = (int) (packed >> 16);
        persianMonth = (int) ((packed >> 8) & 0xFF);
        persianDay = (int) (packed & 0xFF);
    }

    public int getPersianYear() {
        return persianYear;
    }

    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }
}
