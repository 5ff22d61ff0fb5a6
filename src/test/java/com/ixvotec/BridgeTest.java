/*
 * Each test gets a Robolectric activity, a Cordova web view holding only the CMPPromotionUtilsJs
 * plugin, and a StubServer on port 0 so the OS picks a free port, named in the property
 * ixvotec.server; gap_init then yields the bridge secret. Subclasses run actions with exec, load
 * config with pull and wait with drain, and the server stops after each test.
 */
package com.ixvotec;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvotec.server.StubServer;

import org.apache.cordova.*;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Runs the plugin's actions as cordova.js does, through Cordova's bridge, beside the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    static final String ORIGIN = "file:///android_asset/www/index.html";
    Activity activity;
    CordovaWebViewImpl webView;
    CordovaBridge bridge;
    String secret;
    StubServer server;

    /**
     * Exists only to read the engine's protected bridge field, which CordovaWebViewImpl.init fills
     * in.
     */
    static class Engine extends SystemWebViewEngine {
        Engine(Context context) {
            super(context, new CordovaPreferences());
        }

        CordovaBridge bridge() {
            return bridge;
        }
    }

    @Before
    public void startCordova() throws Exception {
        server = new StubServer(0, new File("stubs/cloud"));
        System.setProperty("ixvotec.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Engine engine = new Engine(activity);
        webView = new CordovaWebViewImpl(engine);
        webView.init(new CordovaInterfaceImpl(activity), Collections.singletonList(
                new PluginEntry("CMPPromotionUtilsJs", "com.ixvotec.CMPPromotionUtilsJs", false)), new CordovaPreferences());
        bridge = engine.bridge();
        // gap_init:0 answers the secret that every later gap: and gap_poll: prompt must carry;
        // prompts with another secret are rejected.
        secret = bridge.promptOnJsPrompt(ORIGIN, "", "gap_init:0");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What goes back to JS, less its length prefix, e.g. "S01 cb1 shi". */
    String exec(String action, String argsJson) {
        return unframe(bridge.promptOnJsPrompt(ORIGIN, argsJson, "gap:[" + secret + ",\"CMPPromotionUtilsJs\",\"" + action + "\",\"cb1\"]"));
    }

    static String unframe(String message) {
        // Cuts up to the first space, e.g. "11 S01 cb1 shi" gives "S01 cb1 shi"; with no space,
        // indexOf is -1 and the whole text comes back.
        return message.substring(message.indexOf(' ') + 1);
    }

    void pull(String language) throws Exception {
        exec("initPromotionSdk", "[]");
        // drain follows so that reads see the pulled config, which lands in the background.
        exec("pullCloudConfigData", "[\"" + language + "\"]");
        drain();
    }

    CMPPromotionUtilsJs plugin() {
        return (CMPPromotionUtilsJs) webView.getPluginManager().getPlugin("CMPPromotionUtilsJs");
    }

    /** Waits for the SDK's background pulls and reports. */
    static void drain() throws Exception {
        // SERIAL_EXECUTOR runs one task at a time in order, so this empty task finishes only after
        // all work queued before it; past 10 seconds, get throws TimeoutException.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, TimeUnit.SECONDS);
    }
}
