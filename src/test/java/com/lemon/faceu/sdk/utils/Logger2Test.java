/*
 * Checks that Logger2's short logging methods, and the Logger and Log front ends in the same
 * package, reach the installed printer with a numeric level, the tag and the formatted message.
 */
package com.lemon.faceu.sdk.utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Logger2Test {
    final List<String> lines = new ArrayList<>();

    @After
    public void tearDown() {
        // The printer is static state, so the capturing printer is replaced by a no-op one after
        // the test.
        Logger2.setLogger(new Logger2.NoOpLogger());
    }

    @Test
    public void shortFormsPrintAtTheirLevelsAndFormatTheirArguments() {
        Logger2.setLogger(new Logger2.LogPrinter() {
            @Override
            public void print(int level, String tag, String log) {
                // Recording "level tag message" lets each expected line show which level a call
                // mapped to; for example, d gives 1 and Logger.info gives 2.
                lines.add(level + " " + tag + " " + log);
            }

            @Override
            public void configure(boolean enabled, int level) {
            }

            @Override
            public void setFileEnabled(boolean enable) {
            }

            @Override
            public void uninit() {
            }
        });

        Logger2.v("T", "v");
        Logger2.d("T", "d %d", 1);
        Logger2.i("T", "i");
        Logger2.w("T", "w %s", "x");
        Logger.info("T", "info");
        Log.e("T", "failed", new IllegalStateException("boom"));

        assertEquals("0 T v", lines.get(0));
        assertEquals("1 T d 1", lines.get(1));
        assertEquals("2 T i", lines.get(2));
        assertEquals("3 T w x", lines.get(3));
        assertEquals("2 T info", lines.get(4));
        // Only the start is compared, because the exception's stack trace follows the message
        // after a line break.
        assertTrue(lines.get(5).startsWith("4 T failed\njava.lang.IllegalStateException: boom"));
    }
}
