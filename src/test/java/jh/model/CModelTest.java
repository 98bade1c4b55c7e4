/*
 * Tests that CModel.getPostTime and ReplyModel.getCreateTime turn a same-day timestamp into hours
 * or minutes ago. The default time zone is shifted so that the local time is a known 14:40, and
 * tearDown restores the zone afterwards.
 */
package jh.model;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class CModelTest {
    /**
     * Milliseconds in a day and in an hour.
     */
    private static final long DAY = 86400000L, H = 3600000L;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Moves the clock's zone so that it is now 14:40 (for a minute), and gives today's date. */
    private static String todayAt1440() {
        // The offset is the target time of day minus the current UTC time of day; at 03:00 UTC it
        // is 11h40.
        long offset = (14 * H + 40 * 60000L) - System.currentTimeMillis() % DAY;
        // Offsets beyond ±12h are folded back by a day: at 01:00 UTC, 13h40 becomes -10h20, which
        // is still 14:40 local on the previous UTC day.
        offset += offset > 12 * H ? -DAY : offset < -12 * H ? DAY : 0;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "T"));
        // The date is read after the zone change so that it is the local day; the trailing space
        // lets a time be appended.
        return new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
    }

    @Test
    public void sameDayTimesShowTheHoursOrMinutesGoneBy() {
        String today = todayAt1440();
        CModel post = new CModel();
        post.setPostTime(today + "09:00:00");
        // 09:00 is 5h40 before 14:40, and only the whole hours are shown.
        assertEquals("5小时前", post.getPostTime());
        post.setPostTime(today + "14:10:00");
        assertEquals("30分钟前", post.getPostTime());
        ReplyModel reply = new ReplyModel();
        reply.setCreateTime(today + "09:00:00");
        assertEquals("5小时前", reply.getCreateTime());
        reply.setCreateTime(today + "14:10:00");
        assertEquals("30分钟前", reply.getCreateTime());
    }
}
