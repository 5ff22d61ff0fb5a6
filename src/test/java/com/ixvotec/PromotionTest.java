/*
 * Calls the plugin object's promotion methods directly rather than through the bridge, after
 * pullEnglish has loaded the en config: scene checks, result and setting cards, install checks
 * against Robolectric's package manager, opening URLs, debug logging and the device ID.
 */
package com.ixvotec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PromotionTest extends BridgeTest {
    CMPPromotionUtilsJs plugin;

    @Before
    public void pullEnglish() throws Exception {
        pull("en");
        plugin = plugin();
    }

    /**
     * A PackageInfo registered with the shadow package manager is enough for lookups of that
     * package name to find it.
     */
    void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Takes the next activity start recorded on the application and checks that it is a VIEW
     * intent with FLAG_ACTIVITY_NEW_TASK set; the answer is its URL.
     */
    String opened() {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent.getDataString();
    }

    @Test
    public void sceneChecks() {
        // Scene 1 is expected to allow the open screen and scene 5 not, and a new player to be
        // refused in scene 1.
        assertTrue(plugin.canShowOpenScreen(1, false));
        assertFalse(plugin.canShowOpenScreen(5, false));
        assertFalse(plugin.canShowOpenScreen(1, true));
        assertTrue(plugin.canShowInsertScreen());
        assertTrue(plugin.canShowRewardedVideo(3, false));
        assertTrue(plugin.canShowHitTopRewardedVideo(4, false));
    }

    @Test
    public void cards() {
        assertTrue(plugin.getResultCardData().contains("com.example.result"));
        assertTrue(plugin.canShowResultCard());
        // Once the card's package is installed, the result card is no longer offered.
        install("com.example.result");
        assertFalse(plugin.canShowResultCard());
        assertTrue(plugin.canShowSettingCardRedDot());
        // Clicking opens the card's url and clears the red dot, while the card itself stays.
        plugin.clickSettingCard(plugin.getSettingCardData());
        assertEquals("https://example.com/setting", opened());
        assertTrue(plugin.canShowSettingCard());
        assertFalse(plugin.canShowSettingCardRedDot());
    }

    @Test
    public void isInnerPushAppInstalled() {
        assertFalse(plugin.isInnerPushAppInstalled("{\"pkg\":\"com.example.x\"}"));
        install("com.example.x");
        assertTrue(plugin.isInnerPushAppInstalled("{\"pkg\":\"com.example.x\"}"));
    }

    @Test
    public void startWebView() {
        plugin.startWebView("https://example.com/page");
        assertEquals("https://example.com/page", opened());
    }

    @Test
    public void setDebugModel() {
        plugin.setDebugModel(true);
        plugin.setDebugModel(false);
        // Only the line logged while debug was on is expected, so there is exactly one
        // setDebugModel line under the tag internal_push.
        assertEquals(1, ShadowLog.getLogsForTag("internal_push").stream().filter(l -> l.msg.startsWith("setDebugModel")).count());
    }

    @Test
    public void getUniquePsuedoID() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        String id = plugin.getUniquePsuedoID();
        assertEquals(id, plugin.getUniquePsuedoID());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "b2");
        assertNotEquals(id, plugin.getUniquePsuedoID());
    }
}
