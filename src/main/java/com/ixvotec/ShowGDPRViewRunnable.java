/*
 * Carries the plugin, activity and pending callback onto the UI thread. There, run opens the GDPR
 * dialog with a listener that later reads callbackContext from this runnable to answer JavaScript.
 */
package com.ixvotec;

import android.app.Activity;

import com.ixvotec.policy.gdpr.GDPRController;

import org.apache.cordova.CallbackContext;

class ShowGDPRViewRunnable implements Runnable {
    final CMPPromotionUtilsJs plugin;
    final Activity activity;
    final CallbackContext callbackContext;
    ShowGDPRViewRunnable(CMPPromotionUtilsJs plugin, Activity activity, CallbackContext callbackContext) {
        this.plugin = plugin;
        this.activity = activity;
        this.callbackContext = callbackContext;
    }

    @Override
    public void run(){
        // Passes this runnable so the listener can reach the pending callback.
        GDPRController.showGDPRDialog(activity,new GDPRAgreedListener(this));
    }
}
