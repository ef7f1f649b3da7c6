/*
 * Polls a condition while draining the main looper, so work posted from background threads gets
 * delivered between checks.
 */
package com.lanrelor.monkey.rubikapp.support;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until the condition holds, at most 10 s. */
public final class Wait {

    private Wait() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // The loop makes 500 rounds with a 20 ms sleep each, which gives the 10 s limit. The
        // condition is checked right after each idle, so one that already holds returns without
        // sleeping, and exceptions it throws propagate.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
