package com.ixvotec.internalpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvotec.base.util.CMLog;
import com.ixvotec.base.util.Commons;
import com.ixvotec.kinfoc.report.UnityInfocUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's promotion SDK (its own apps' cards; ads are not rebuilt). It pulls the
 * cloud config from the stand-in server and answers every promotion check from it: promotions sit
 * under the func_type PROMOTION_FUNC_TYPE.
 */
public class CMPPromotionUtils {
    public static final int PROMOTION_FUNC_TYPE = 9;
    static volatile Context context;

    public static void initPromotionSdk(Context ctx) {
        context = ctx;
    }

    public static void unInitPromotionSdk() {
        context = null;
    }

    /** Only an answer that is a JSON object replaces the stored config. */
    public static void pullCloudConfigData(final String language) {
        final Context ctx = context;
        if (ctx == null) {
            return;
        }
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            String body = Commons.request("GET", "/config?lang=" + Uri.encode(language), null);
            try {
                ctx.getSharedPreferences(CloudHeplerProxy.PREFS, Context.MODE_PRIVATE).edit()
                        .putString(CloudHeplerProxy.CONFIG, new JSONObject(body == null ? "" : body).toString()).commit();
            } catch (JSONException e) {
                CMLog.d("internal_push", "pullCloudConfigData  kept the stored config: " + body);
            }
        });
    }

    public static void reportData(String tableName, String data) {
        UnityInfocUtil.report(tableName, data);
    }

    private static JSONObject section(String name) {
        return CloudHeplerProxy.getSection(PROMOTION_FUNC_TYPE, name);
    }

    private static boolean inScenes(String name, int scene) {
        JSONObject s = section(name);
        JSONArray ids = s == null ? null : s.optJSONArray("scenes");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                if (ids.optInt(i, -1) == scene) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean canShowOpenScreen(int scenes, boolean isNewPlayer) {
        return inScenes("open_screen", scenes) && (!isNewPlayer || section("open_screen").optBoolean("new_player"));
    }

    public static boolean canShowInsertScreen() {
        return section("insert_screen") != null;
    }

    public static boolean canShowHitTopRewardedVideo(int scene, boolean isClicked) {
        return inScenes("hit_top_rewarded_video", scene);
    }

    public static boolean canShowRewardedVideo(int scene, boolean isClicked) {
        return inScenes("rewarded_video", scene);
    }

    private static SharedPreferences clicks() {
        return context.getSharedPreferences("ixvotec_clicks", Context.MODE_PRIVATE);
    }

    private static boolean canShowCard(String name) {
        JSONObject card = section(name);
        return card != null && !isInstalled(card.optString("pkg"));
    }

    private static boolean canShowRedDot(String name) {
        return canShowCard(name) && !clicks().getBoolean(name, false);
    }

    private static void clickCard(String name, String jsonData) {
        if (context == null) {
            return;
        }
        try {
            startWebView(new JSONObject(jsonData).getString("url"));
            clicks().edit().putBoolean(name, true).apply();
        } catch (JSONException e) {
            CMLog.d("internal_push", "click " + name + "  bad card: " + jsonData);
        }
    }

    public static boolean canShowResultCard() {
        return canShowCard("result_card");
    }

    public static String getResultCardData() {
        return CloudHeplerProxy.getData(PROMOTION_FUNC_TYPE, "result_card");
    }

    public static void clickResultCard(String jsonData) {
        clickCard("result_card", jsonData);
    }

    public static boolean canShowSettingCardRedDot() {
        return canShowRedDot("setting_card");
    }

    public static boolean canShowSettingCard() {
        return canShowCard("setting_card");
    }

    public static String getSettingCardData() {
        return CloudHeplerProxy.getData(PROMOTION_FUNC_TYPE, "setting_card");
    }

    public static void clickSettingCard(String jsonData) {
        clickCard("setting_card", jsonData);
    }

    public static boolean canShowFamilyGamesRedDot() {
        return canShowRedDot("family_games");
    }

    public static boolean canShowFamilyGamesCard() {
        return canShowCard("family_games");
    }

    public static String getFamilyGamesData() {
        return CloudHeplerProxy.getData(PROMOTION_FUNC_TYPE, "family_games");
    }

    public static void clickFamilyGameCard(String jsonData) {
        clickCard("family_games", jsonData);
    }

    private static boolean isInstalled(String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInnerPushAppInstalled(String jsonDataForShow) {
        try {
            return context != null && isInstalled(new JSONObject(jsonDataForShow).getString("pkg"));
        } catch (JSONException e) {
            return false;
        }
    }

    public static void setDebugModel(boolean isDebug) {
        CMLog.setDebug(isDebug);
    }

    public static void startWebView(String url) {
        if (context != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
