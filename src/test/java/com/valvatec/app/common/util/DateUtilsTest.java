/*
 * Checks the date helpers of DateUtils under Robolectric: timestamp scaling and validity,
 * formatting and parsing with the class's own pattern constants, strict date comparison, weekday
 * names read from the app's string resources, and English month and ordinal labels. The march7
 * helper builds the one fixed local date that these tests and ExifTest compare against. Its
 * expected strings hold in any time zone, because march7 and the formatters both use the default
 * zone.
 */
package com.valvatec.app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /** 2015-03-07 09:05:02 in the default time zone, as the formatters use it. */
    static Date march7() {
        // Calendar.getInstance starts at the current instant, so clear() is needed to zero the
        // milliseconds and every unset field. Without it, march7 would carry the running clock's
        // milliseconds and never equal a date parsed or read back at whole-second precision.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2015, Calendar.MARCH, 7, 9, 5, 2);
        return c.getTime();
    }

    // Timestamps are scaled to the 13-digit millisecond clock in both directions.
    @Test
    public void normalizeTimestampScalesToClockDigits() {
        // Worked cases: 10 digits (seconds) are multiplied by 1000, 16 digits (microseconds) are
        // divided by 1000 so the trailing 456 is dropped, and 13 digits pass through unchanged.
        assertEquals(1700000000000L, DateUtils.normalizeTimestamp(1700000000L));
        assertEquals(1700000000123L, DateUtils.normalizeTimestamp(1700000000123456L));
        assertEquals(1700000000123L, DateUtils.normalizeTimestamp(1700000000123L));
    }

    @Test
    public void isValidTimestampRejectsZeroAndFuture() {
        // The past value is a second old and the future one a minute ahead, so clock ticks during
        // the test cannot flip either result.
        assertTrue(DateUtils.isValidTimestamp(System.currentTimeMillis() - 1000));
        assertFalse(DateUtils.isValidTimestamp(0));
        assertFalse(DateUtils.isValidTimestamp(System.currentTimeMillis() + 60000));
    }

    // Formatting.
    @Test
    public void formatsDates() {
        Date d = march7();
        // The dot form leaves month and day unpadded (3, 7), while formatYmd below pads to two
        // digits and leaves 11 and 26 unchanged.
        assertEquals("2015.3.7", DateUtils.formatDotDate(d));
        assertNull(DateUtils.formatDotDate(null));
        assertEquals("07/03/2015", DateUtils.formatDate(d, "dd/MM/yyyy"));
        assertEquals("2015-03-07 09:05:02", DateUtils.formatDateTime(d));
        assertEquals("2015/03/07 09:05:02", DateUtils.formatSlashDateTime(d.getTime()));
        assertEquals("09:05", DateUtils.formatMillis(d.getTime(), DateUtils.hourMinutePattern));
        assertEquals("2015-03-07", DateUtils.formatYmd(2015, 3, 7));
        assertEquals("2015-11-26", DateUtils.formatYmd(2015, 11, 26));
        // reformatDate parses with the given pattern and re-emits in dot form. Input that does not
        // fit the pattern gives null rather than an exception.
        assertEquals("2015.3.7", DateUtils.reformatDate(DateUtils.dateDashPattern, "2015-03-07"));
        assertNull(DateUtils.reformatDate(DateUtils.dateDashPattern, "07.03.2015"));
    }

    // Parsing and comparing.
    @Test
    public void parsesDates() {
        // Equality with march7 holds only because march7 clears its milliseconds, as the parsed
        // value has none.
        assertEquals(march7(), DateUtils.parseDate(DateUtils.dateTimeDashPattern, "2015-03-07 09:05:02"));
        assertNull(DateUtils.parseDate(DateUtils.dateDashPattern, ""));
        assertNull(DateUtils.parseDate(DateUtils.dateDashPattern, "March 7"));
    }

    @Test
    public void isAfterOnlyForStrictlyLaterParseableDates() {
        String p = DateUtils.dateDashPattern;
        assertTrue(DateUtils.isAfter("2015-03-08", "2015-03-07", p));
        assertFalse(DateUtils.isAfter("2015-03-07", "2015-03-08", p));
        // Equal dates are not "after", and an unparseable first date gives false instead of
        // throwing.
        assertFalse(DateUtils.isAfter("2015-03-07", "2015-03-07", p));
        assertFalse(DateUtils.isAfter("tomorrow", "2015-03-07", p));
    }

    // Weekday names come from the library's own strings.
    @Test
    public void weekdayNameReadsAppStrings() {
        Context context = RuntimeEnvironment.getApplication();
        // The day name comes from the application's resources, here English, and 2026-12-16 falls
        // on a Wednesday.
        assertEquals("Wednesday", DateUtils.getWeekdayName(context, "2026-12-16"));
        assertEquals(Calendar.WEDNESDAY, DateUtils.getDayOfWeek("2026-12-16"));
        // Calendar numbers its weekdays 1 to 7, so 0 matches none of them and yields an empty
        // string.
        assertEquals("", DateUtils.getWeekdayName(context, 0));
    }

    // Month and day labels.
    @Test
    public void monthAbbreviations() {
        // Surrounding spaces and a leading zero are ignored. May keeps its full name with no
        // period, September becomes "Sept.", and an out-of-range 13 gives an empty string.
        assertEquals("Mar.", DateUtils.getMonthAbbreviation("3"));
        assertEquals("Mar.", DateUtils.getMonthAbbreviation(" 03 "));
        assertEquals("May", DateUtils.getMonthAbbreviation("5"));
        assertEquals("Sept.", DateUtils.getMonthAbbreviation("09"));
        assertEquals("", DateUtils.getMonthAbbreviation("13"));
    }

    @Test
    public void ordinalSuffixes() {
        // 11 takes "th" although it ends in 1, while 21 takes "st". The leading space before 4 is
        // trimmed.
        assertEquals("22nd", DateUtils.addOrdinalSuffix("22"));
        assertEquals("3rd", DateUtils.addOrdinalSuffix("3"));
        assertEquals("4th", DateUtils.addOrdinalSuffix(" 4"));
        assertEquals("11th", DateUtils.addOrdinalSuffix("11"));
        assertEquals("21st", DateUtils.addOrdinalSuffix("21"));
    }
}
