package com.ixvotec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EchoTest extends BridgeTest {
    @Test
    public void echoAnswersAndToastsThroughTheBridge() {
        assertEquals("S01 cb1 shi", exec("echo", "[\"hi\"]"));
        assertEquals("hi@@@@@CMPPromotionUtilsJs", ShadowToast.getTextOfLatestToast());
        assertEquals("F09 cb1 sEmpty message!", exec("echo", "[\"\"]"));
        assertEquals("F07 cb1 sInvalid action", exec("nope", "[]"));
    }
}
