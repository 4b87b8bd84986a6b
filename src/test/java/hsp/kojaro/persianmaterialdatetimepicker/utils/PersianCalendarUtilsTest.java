/*
 * Checks the Persian calendar utility against known Gregorian dates, which it reaches through
 * their Julian day numbers, and checks its leap-year rule.
 */
package hsp.kojaro.persianmaterialdatetimepicker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.temporal.JulianFields;

import org.junit.Test;

public class PersianCalendarUtilsTest {

    private static long julianDay(int year, int month, int day) {
        return LocalDate.of(year, month, day).getLong(JulianFields.JULIAN_DAY);
    }

    private static String persian(long julianDay) {
        long packed = PersianCalendarUtils.julianToPersian(julianDay);
        // Unpacks the result: bits from 16 up hold the year, bits 8 to 15 the zero-based month and
        // the low 8 bits the day. One is added to the month, so a packed 1399, 0, 1 reads
        // "1399/1/1".
        return (packed >> 16) + "/" + (((packed >> 8) & 0xFF) + 1) + "/" + (packed & 0xFF);
    }

    @Test
    public void convertsKnownDatesBothWays() {
        // months are zero-based in the utility
        assertEquals(julianDay(2020, 3, 20), PersianCalendarUtils.persianToJulian(1399, 0, 1));
        assertEquals("1399/1/1", persian(julianDay(2020, 3, 20)));
        // 1398 is not a leap year, so its last month ends on day 29, while leap year 1395 reaches
        // day 30 on the next line.
        assertEquals("1398/12/29", persian(julianDay(2020, 3, 19)));
        assertEquals("1395/12/30", persian(julianDay(2017, 3, 20)));
        assertEquals("1402/7/1", persian(julianDay(2023, 9, 23)));
    }

    @Test
    public void leapYears() {
        assertTrue(PersianCalendarUtils.isPersianLeapYear(1395));
        assertFalse(PersianCalendarUtils.isPersianLeapYear(1398));
    }
}
