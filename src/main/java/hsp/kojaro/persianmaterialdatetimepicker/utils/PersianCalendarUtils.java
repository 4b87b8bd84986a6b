package hsp.kojaro.persianmaterialdatetimepicker.utils;

public class PersianCalendarUtils {

    /**
     * Month is zero-based here, so the month term counts the days of the months already passed:
     * month 3 adds 93, month 8 adds 8*30+6 = 246.
     */
    public static long persianToJulian(long year, int month, int day) {
        double epbase = year - 474;
        // mod is a floored modulo, so epyear always lands in 474..3293 even for
        // years before 474.
        long epyear = 474 + mod(epbase, 2820);

        return day +
                (month < 7 ?
                        month * 31 :
                        month * 30 + 6
                ) +
                (long) Math.floor(((epyear * 682) - 110) / 2816.0) +
                (epyear - 1) * 365 +
                (long) Math.floor(epbase / 2820) * 1029983 +
                1948320;
    }


    public static boolean isPersianLeapYear(int year) {
        // Also relies on mod being floored; the year is leap only when the remainder of that
        // product modulo 2816 is below 682.
        return mod((((mod(year - 474, 2820) + 474) + 38) * 682), 2816) < 682;
    }

    public static long julianToPersian(long timestamp) {
        // Day offset from the start of year 475, month 0, day 1; one 2820-year cycle spans 1029983
        // days.
        double rjd = timestamp - persianToJulian(475, 0, 1);
        long rdepoch = mod(rjd, 1029983);
        long hurdepoch;
        // The last day of a cycle falls outside the general formula, so it is pinned to year 2820
        // of the cycle.
        if (rdepoch == 1029982) {
            hurdepoch = 2820;
        } else {
            hurdepoch = (long) Math.floor((2816 * rdepoch + 1031337) / 1028522.0);
        }

        long year = 474 + 2820 * (long) Math.floor(rjd / 1029983) + hurdepoch;
        // Plus one turns the offset into a one-based day of the year, so day 1 of month 0 gives
        // rjd = 1.
        rjd = timestamp + 1 - persianToJulian(year, 0, 1);

        // The first 186 days are six 31-day months; for example rjd = 190 gives ceil(184/30) - 1 =
        // 6.
        int month = (int) (Math.ceil(rjd > 186 ? (rjd - 6) / 30 : rjd / 31) - 1);
        int day = (int) (timestamp - (persianToJulian(year, month, 1) - 1));

        // Packs year in bits 16 and up, month in bits 8-15 and day in bits 0-7; callers unpack
        // with shifts and 0xFF masks.
        return (long) year << 16 | month << 8 | day;
    }

    /**
     * Calculates a floored modulo, whose result takes the sign of the divisor,
     * unlike Java's % operator with negative arguments.
     *
     * @param x The first parameter of the modulo operation. Type: double
     * @param y The second parameter of the modulo operation. Type: double
     * @return The result of 'x mod y'. Type: long
     */
    public static long mod(double x, double y) {
        return (long) (x - y * Math.floor(x / y));
    }

}
