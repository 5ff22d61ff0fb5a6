package com.ixvotec.policy.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the maker's GDPR consent SDK: the consent dialog, the two consent flags (saved in
 * SharedPreferences, false until saved) and the check for countries where the GDPR applies.
 */
public class GDPRController {
    private static final String POLICY_UPDATES = "agreed_policy_updates";
    private static final String AD_STAY_INFORMED = "agreed_ad_stay_informed";
    // EU, EEA and UK
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"));

    public interface IAgreeListener {
        void onGDPRAgreed(boolean isAgreed);
    }

    /** Asks agree or disagree; the choice is saved as the policy-updates consent and handed on. */
    public static void showGDPRDialog(final Activity activity, final IAgreeListener listener) {
        DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean agreed = which == DialogInterface.BUTTON_POSITIVE;
                setGDPRAgreedPolicyUpdates(activity.getApplicationContext(), agreed);
                listener.onGDPRAgreed(agreed);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("We have updated our privacy policy. Do you agree to it?")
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

    /** The SIM's country, or else the default locale's. */
    public static boolean checkIsGDPREnforcedCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return GDPR_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
    }
}
