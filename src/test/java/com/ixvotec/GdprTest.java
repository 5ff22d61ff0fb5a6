/*
 * Checks the GDPR actions through the bridge: the consent dialog's choice reaches JS and is saved,
 * saved flags read back, and the enforced-country check uses the SIM's country before the default
 * locale's.
 */
package com.ixvotec;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

public class GdprTest extends BridgeTest {
    /**
     * The click answers JS after exec has returned, so idling the main looper runs it and a
     * gap_poll prompt with the secret collects the queued reply.
     */
    String choose(int button) {
        exec("showGDPRView", "[]");
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return unframe(bridge.promptOnJsPrompt(ORIGIN, "", "gap_poll:" + secret));
    }

    @Test
    public void dialogChoiceAnswersJsAndIsSaved() {
        assertEquals("S01 cb1 strue", choose(BUTTON_POSITIVE));
        assertEquals("S01 cb1 strue", exec("isAgreeGDPRPrivacyPolicy", "[]"));
        assertEquals("S01 cb1 sfalse", choose(BUTTON_NEGATIVE));
        assertEquals("S01 cb1 sfalse", exec("isAgreeGDPRPrivacyPolicy", "[]"));
    }

    @Test
    public void savedConsentIsReadBack() {
        // Any nonzero value is expected to count as agreed: 2 and -1 give true, 0 gives false.
        exec("saveGDPRAgreedAdStayInformed", "[2]");
        assertEquals("S01 cb1 strue", exec("isAgreeGDPRAdStayInformed", "[]"));
        exec("saveGDPRAgreedAdStayInformed", "[0]");
        assertEquals("S01 cb1 sfalse", exec("isAgreeGDPRAdStayInformed", "[]"));
        exec("saveGDPRAgreedPrivacyPolicy", "[-1]");
        assertEquals("S01 cb1 strue", exec("isAgreeGDPRPrivacyPolicy", "[]"));
    }

    @Test
    public void enforcedCountryFromSimElseLocale() {
        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimCountryIso("de");
        assertEquals("S01 cb1 strue", exec("checkIsGDPREnforcedCountry", "[]"));
        shadowOf(tm).setSimCountryIso("us");
        assertEquals("S01 cb1 sfalse", exec("checkIsGDPREnforcedCountry", "[]"));
        // An empty SIM country makes the check fall back to the default locale, here France.
        shadowOf(tm).setSimCountryIso("");
        Locale.setDefault(Locale.FRANCE);
        assertEquals("S01 cb1 strue", exec("checkIsGDPREnforcedCountry", "[]"));
    }
}
