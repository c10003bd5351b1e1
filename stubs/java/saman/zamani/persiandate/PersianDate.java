/*
 * Stand-in for the PersianDate library's saman.zamani.persiandate.PersianDate (not on Maven Central):
 * an instant (epoch milliseconds) read in the device's time zone as a Persian (Jalali, solar hijri)
 * date and time. The Gregorian-to-Jalali conversion is the arithmetic one with the table of years
 * where the 33-year leap cycle breaks (valid for Jalali years -61 to 3177).
 */
package saman.zamani.persiandate;

import java.util.Calendar;
import java.util.TimeZone;

public class PersianDate {

    private static final int[] BREAKS = {
            -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178
    };

    private final long timeInMillis;
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;

    public PersianDate() {
        this(System.currentTimeMillis());
    }

    public PersianDate(Long timeInMillis) {
        this.timeInMillis = timeInMillis;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(timeInMillis);
        int[] jalali = toJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        year = jalali[0];
        month = jalali[1];
        day = jalali[2];
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    public long getTime() { return timeInMillis; }
    public int getShYear() { return year; }
    public int getShMonth() { return month; }
    public int getShDay() { return day; }
    public int getHour() { return hour; }
    public int getMinute() { return minute; }
    public int getSecond() { return second; }

    /** Whether a Jalali year has 366 days (Esfand 30 exists). */
    public static boolean isLeap(int jalaliYear) {
        return leapInfo(jalaliYear)[0] == 0;
    }

    /** Gregorian (year, month 1-12, day) to Jalali {year, month 1-12, day}. */
    static int[] toJalali(int gy, int gm, int gd) {
        int jdn = gregorianToJdn(gy, gm, gd);
        int jy = gy - 621;
        int[] info = leapInfo(jy);
        int march = info[2];
        int nowruz = gregorianToJdn(gy, 3, march);
        int k = jdn - nowruz;
        if (k >= 0) {
            if (k <= 185) {
                return new int[]{jy, 1 + k / 31, 1 + k % 31};
            }
            k -= 186;
        } else {
            jy -= 1;
            k += 179;
            if (info[0] == 1) { // the previous Jalali year was leap
                k += 1;
            }
        }
        return new int[]{jy, 7 + k / 30, 1 + k % 30};
    }

    /**
     * For a Jalali year: {years since the last leap year (0 = leap), its Gregorian year, the day of
     * March its Nowruz falls on}.
     */
    private static int[] leapInfo(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        if (jy < jp || jy >= BREAKS[BREAKS.length - 1]) {
            throw new IllegalArgumentException("Jalali year out of range: " + jy);
        }
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) {
                break;
            }
            leapJ += (jump / 33) * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += (n / 33) * 8 + ((n % 33) + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ += 1;
        }
        int leapG = gy / 4 - ((gy / 100 + 1) * 3) / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) {
            n = n - jump + ((jump + 4) / 33) * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, gy, march};
    }

    private static int gregorianToJdn(int gy, int gm, int gd) {
        int a = (14 - gm) / 12;
        int y = gy + 4800 - a;
        int m = gm + 12 * a - 3;
        return gd + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }
}
