/*
 * Checks XDateUtils conversions between text and Date, and its day checks against the current
 * clock, using daysAgo to step back whole calendar days.
 */
package jh.utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.*;

public class XDateUtilsTest {

    private static final String P = "yyyy-MM-dd HH:mm:ss";

    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    @Test
    public void convertsTextAndDates() {
        Date d = XDateUtils.string2Date("2025-06-01 19:50:00", P);
        assertEquals("06-01 19:50", XDateUtils.date2String(d, "MM-dd HH:mm"));
        // Text that doesn't match the full pattern gives null rather than throwing.
        assertNull(XDateUtils.string2Date("06-01", P));
    }

    @Test
    public void dayChecksAgainstNow() {
        assertTrue(XDateUtils.isThisYear(new Date()));
        // 366 days is used because 365 days before Dec 31 of a leap year is still Jan 1 of that
        // year, while 366 days always lands in an earlier year.
        assertFalse(XDateUtils.isThisYear(daysAgo(366)));
        assertTrue(XDateUtils.isYesterday(daysAgo(1)));
        assertFalse(XDateUtils.isYesterday(new Date()));
        assertFalse(XDateUtils.isYesterday(daysAgo(366)));
        assertTrue(XDateUtils.isSameDay(XDateUtils.date2String(new Date(), P), P));
        assertFalse(XDateUtils.isSameDay(XDateUtils.date2String(daysAgo(1), P), P));
    }
}
