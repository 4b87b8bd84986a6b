/*
 * Checks that a PersianCalendar made for now converts back through JalaliCalendar to today's
 * Gregorian date.
 */
package hsp.kojaro.persianmaterialdatetimepicker.utils;

import static org.junit.Assert.assertTrue;

import hsp.kojaro.helper.JalaliCalendar;

import java.time.LocalDate;

import org.junit.Test;

public class PersianCalendarTest {

    private static String text(LocalDate date) {
        // Built without zero padding so it matches the text of the JalaliCalendar result.
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }

    @Test
    public void todayTurnsBackIntoTheGregorianToday() {
        // The date is taken both before and after, so the test passes even if midnight falls while
        // it runs.
        LocalDate before = LocalDate.now();
        PersianCalendar today = new PersianCalendar();
        LocalDate after = LocalDate.now();
        // the month is zero-based here and one-based in JalaliCalendar
        String gregorian = JalaliCalendar.jalaliToGregorian(new JalaliCalendar.YearMonthDate(
                today.getPersianYear(), today.getPersianMonth() + 1, today.getPersianDay())).toString();
        assertTrue(gregorian, gregorian.equals(text(before)) || gregorian.equals(text(after)));
    }
}
