package com.valvatec.app.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    // Job 7: weekday names come from the library's own strings.
    @Test
    public void weekdayNameReadsAppStrings() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Wednesday", DateUtils.getWeekdayName(context, "2026-12-16"));
        assertEquals("", DateUtils.getWeekdayName(context, 0));
    }
}
