/*
 * Relays the GDPR dialog's answer to JavaScript as "true" or "false", using the callback held by
 * the runnable that opened the dialog.
 */
package com.ixvotec;

import android.util.Log;

import com.ixvotec.policy.gdpr.GDPRController;

class GDPRAgreedListener implements GDPRController.IAgreeListener {
    final ShowGDPRViewRunnable runnable;

    GDPRAgreedListener(ShowGDPRViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onGDPRAgreed(boolean isAgreed) {
        // Resolves the callback that showGDPRView left pending.
        runnable.callbackContext.success(String.valueOf(isAgreed));
        Log.d("internal_push", "CMPPromotionUtilsJs.showGDPRView   isAgreed:"+isAgreed);
    }
}
