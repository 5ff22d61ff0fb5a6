/*
 * Checks that config pulled through the bridge answers each typed read of section game, that a
 * pull in another language can change the values, and each case where a read returns its default
 * instead.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CloudConfigTest extends BridgeTest {
    @Test
    public void pulledConfigAnswersEachRead() throws Exception {
        pull("en");
        assertEquals("S01 cb1 s{\"level\":3,\"hard\":true,\"speed\":1.5,\"name\":\"Play\"}", exec("getCloudData", "[1,\"game\"]"));
        assertEquals("S01 cb1 s3", exec("getIntValue", "[1,\"game\",\"level\",0]"));
        assertEquals("S01 cb1 s3", exec("getLongValue", "[1,\"game\",\"level\",0]"));
        assertEquals("S01 cb1 strue", exec("getBooleanValue", "[1,\"game\",\"hard\",false]"));
        assertEquals("S01 cb1 s1.5", exec("getDoubleValue", "[1,\"game\",\"speed\",0]"));
        assertEquals("S01 cb1 sPlay", exec("getStringValue", "[1,\"game\",\"name\",\"x\"]"));
        pull("de");
        assertEquals("S01 cb1 s5", exec("getIntValue", "[1,\"game\",\"level\",0]"));
    }

    @Test
    public void readsFallBackToTheirDefaults() throws Exception {
        pull("en");
        assertEquals("S01 cb1 s7", exec("getIntValue", "[1,\"game\",\"missing\",7]"));
        // name holds a string, so an int read of it falls back to 7.
        assertEquals("S01 cb1 s7", exec("getIntValue", "[1,\"game\",\"name\",7]"));
        assertEquals("S01 cb1 sx", exec("getStringValue", "[1,\"nosection\",\"name\",\"x\"]"));
        // The fr pull is expected to keep the en values, as level stays 3.
        pull("fr");
        assertEquals("S01 cb1 s3", exec("getIntValue", "[1,\"game\",\"level\",0]"));
        // Without the default argument the action fails with status 8, Cordova's JSON_EXCEPTION,
        // and that status's stock message.
        assertEquals("F08 cb1 sJSON error", exec("getIntValue", "[1,\"game\",\"level\"]"));
        plugin().unInitPromotionSdk();
        assertEquals("S01 cb1 s7", exec("getIntValue", "[1,\"game\",\"level\",7]"));
    }
}
