/*
 * Checks jalaliToGregorian against known dates. Jalali months are one-based, and the Gregorian
 * result prints as year-month-day without zero padding.
 */
package hsp.kojaro.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JalaliCalendarTest {

    private static String gregorian(int year, int month, int day) {
        return JalaliCalendar.jalaliToGregorian(new JalaliCalendar.YearMonthDate(year, month, day)).toString();
    }

    @Test
    public void convertsKnownDatesWithOneBasedMonths() {
        // The first day of Jalali 1399 is 20 March 2020. The last case checks the day before it,
        // the final day of the 29-day Esfand of 1398.
        assertEquals("2020-3-20", gregorian(1399, 1, 1));
        assertEquals("2023-9-23", gregorian(1402, 7, 1));
        assertEquals("2021-2-19", gregorian(1399, 12, 1));
        assertEquals("2020-3-19", gregorian(1398, 12, 29));
    }

    @Test
    public void leapYearEndsOnEsfandThirtieth() {
        // 1399 is a leap year, so Esfand has a 30th day, and the new year begins the next day.
        assertEquals("2021-3-20", gregorian(1399, 12, 30));
        assertEquals("2021-3-21", gregorian(1400, 1, 1));
    }
}
