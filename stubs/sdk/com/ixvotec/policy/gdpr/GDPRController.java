package com.ixvotec.policy.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maker's GDPR consent SDK: a consent dialog, two consent flags (SharedPreferences)
 * and whether the SIM's (else the locale's) country is one where the GDPR applies.
 */
public class GDPRController {
    private static final String POLICY_UPDATES = "agreed_policy_updates";
    private static final String AD_STAY_INFORMED = "agreed_ad_stay_informed";
    // EU, EEA and UK
    private static final List<String> GDPR_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB");

    public interface IAgreeListener {
        void onGDPRAgreed(boolean isAgreed);
    }

    public static void showGDPRDialog(final Activity activity, final IAgreeListener listener) {
        DialogInterface.OnClickListener choice = (dialog, which) -> {
            boolean agreed = which == DialogInterface.BUTTON_POSITIVE;
            setGDPRAgreedPolicyUpdates(activity.getApplicationContext(), agreed);
            listener.onGDPRAgreed(agreed);
        };
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("Do you agree to our updated privacy policy?")
                .setPositiveButton("Agree", choice)
                .setNegativeButton("Disagree", choice)
                .setCancelable(false)
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ixvotec_gdpr", Context.MODE_PRIVATE);
    }

    public static boolean checkIfGDPRAgreedPolicyUpdates(Context context) {
        return prefs(context).getBoolean(POLICY_UPDATES, false);
    }

    public static boolean checkIfGDPRAgreedAdStayInformed(Context context) {
        return prefs(context).getBoolean(AD_STAY_INFORMED, false);
    }

    public static void setGDPRAgreedPolicyUpdates(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(POLICY_UPDATES, agreed).apply();
    }

    public static void setGDPRAgreedAdStayInformed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(AD_STAY_INFORMED, agreed).apply();
    }

    public static boolean checkIsGDPREnforcedCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return GDPR_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
    }
}
