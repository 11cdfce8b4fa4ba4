// Stand-in for the host platform: its sleep helper.
package com.e2e.stingray.common.util;

public final class SleepUtils {

    private SleepUtils() {
    }

    /** Sleeps for the given milliseconds; an interrupt ends the sleep early and is kept. */
    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
