/*
 * Checks that reports reach the server in order after drain: the reportData row, one active row
 * whose duration in digits runs from onResume to the first onPause, nothing from the second
 * onPause, and the exit row.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReportTest extends BridgeTest {
    @Test
    public void reportsArriveAtTheServer() throws Exception {
        exec("reportData", "[\"tbl\",\"a=1&b=2\"]");
        exec("onResume", "[]");
        exec("onPause", "[]");
        exec("onPause", "[]");
        exec("onGameExit", "[]");
        drain();
        assertEquals(3, server.rows.size());
        assertEquals("tbl a=1&b=2", String.join(" ", server.rows.get(0)));
        assertEquals("active", server.rows.get(1)[0]);
        assertEquals(true, server.rows.get(1)[1].matches("duration=\\d+"));
        assertEquals("exit", server.rows.get(2)[0]);
    }
}
