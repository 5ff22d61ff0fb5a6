/*
 * Checks the echo action: run from a worker thread as the bridge would, it answers success and,
 * once the main looper runs, shows a toast; an empty message answers an error with status 9, and
 * an unknown action status 7, Invalid action.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.*;

public class EchoTest extends BridgeTest {
    @Test
    public void echoAnswersAndToastsFromTheBridgeThread() throws Exception {
        FutureTask<String> echo = new FutureTask<>(() -> exec("echo", "[\"hi\"]"));
        new Thread(echo).start();
        assertEquals("S01 cb1 shi", echo.get(10, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertEquals("hi@@@@@CMPPromotionUtilsJs", ShadowToast.getTextOfLatestToast());
        assertEquals("F09 cb1 sEmpty message!", exec("echo", "[\"\"]"));
        assertEquals("F07 cb1 sInvalid action", exec("nope", "[]"));
    }
}
