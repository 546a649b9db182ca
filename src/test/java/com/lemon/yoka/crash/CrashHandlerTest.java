/*
 * Checks that setUncaughtHandler installs a default handler that runs the given block and then
 * passes the exception to the handler that was the default before. The previous handler is kept in
 * a field and put back after each test, so the JVM's own handler is not left replaced.
 */
package com.lemon.yoka.crash;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashHandlerTest {
    /**
     * Read when the test instance is created, before the test swaps handlers.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void aCrashReachesTheBlockAndThenTheHandlerInstalledBefore() {
        final List<String> seen = new ArrayList<>();
        final RuntimeException crash = new RuntimeException("boom");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add("previous " + e.getMessage()));
        CrashHandlerKt.setUncaughtHandler((t, e) -> {
            assertSame(crash, e);
            seen.add("block");
            return kotlin.Unit.INSTANCE;
        });

        // Calls the installed default handler directly on the current thread instead of throwing,
        // so the test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // Order matters: the block runs first, then the earlier handler gets the same exception.
        assertEquals("[block, previous boom]", seen.toString());
    }
}
