/*
 * Exposes the promotion SDK, cloud-config lookups, event reporting and GDPR consent storage to
 * JavaScript as a Cordova plugin. Cordova calls execute with an action name and a JSON argument
 * array. execute matches the name against the constants below, pulls positional arguments out of
 * the array, and calls a method that delegates to CMPPromotionUtils, CloudHeplerProxy,
 * UnityInfocUtil or GDPRController. Query methods send their result back to JavaScript as a string
 * through the CallbackContext. The GDPR dialog instead answers later, through ShowGDPRViewRunnable
 * and GDPRAgreedListener.
 */
package com.ixvotec;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixvotec.base.util.CMLog;
import com.ixvotec.base.util.Commons;
import com.ixvotec.internalpush.CMPPromotionUtils;
import com.ixvotec.internalpush.CloudHeplerProxy;
import com.ixvotec.kinfoc.report.UnityInfocUtil;
import com.ixvotec.policy.gdpr.GDPRController;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CMPPromotionUtilsJs extends CordovaPlugin {
    /**
     * Action names the JavaScript side passes to execute; each must match exactly, since dispatch
     * uses case-sensitive equals.
     */
    private static final String GETCLOUDDATA = "getCloudData";
    private static final String PULLCLOUDCONFIGDATA = "pullCloudConfigData";
    private static final String INITPROMOTIONSDK = "initPromotionSdk";
    private static final String ECHO = "echo";
    private static final String GETINTVALUE = "getIntValue";
    private static final String GETLONGVALUE = "getLongValue";
    private static final String GETBOOLEANVALUE = "getBooleanValue";
    private static final String GETDOUBLEVALUE = "getDoubleValue";
    private static final String GETSTRINGVALUE = "getStringValue";
    private static final String ONRESUME = "onResume";
    private static final String ONPAUSE = "onPause";
    private static final String ONGAMEEXIT = "onGameExit";
    private static final String REPORTDATA = "reportData";
    private static final String CHECKISGDPRENFORCEDCOUNTRY = "checkIsGDPREnforcedCountry";
    private static final String ISAGREEGDPRPRIVACYPOLICY = "isAgreeGDPRPrivacyPolicy";
    private static final String ISAGREEGDPRADSTAYINFORMED = "isAgreeGDPRAdStayInformed";
    private static final String SAVEGDPRAGREEDADSTAYINFORMED = "saveGDPRAgreedAdStayInformed";
    private static final String SAVEGDPRAGREEDPRIVACYPOLICY = "saveGDPRAgreedPrivacyPolicy";
    private static final String SHOWGDPRVIEW = "showGDPRView";


    private static final String ERROR_MSG_PARAMETERS_NUMBER_NOT_RIGHT = "The number of parameters is not right";
    private static final String ERROR_MSG_PARAMETERS_ERROR = "parameters error";
    private static final String ERROR_MSG_DATA_IS_NULL = "data is null";


    /**
     * Dispatches one bridge call by testing the action against each constant in turn. For the
     * typed getters, args is positional: index 0 is func_type, 1 is section, 2 is key and 3 is a
     * default value whose JSON type must suit the getter. A missing index or an element that
     * cannot be converted makes the JSONArray getter throw JSONException before any SDK call is
     * made. Every known action returns true, including those that never invoke the callback.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.d("internal_push", "CMPPromotionUtilsJs.execute   action:"+action);
        if (ECHO.equals(action)) {
            String message = args.getString(0);
            this.echo(message, callbackContext);
            return true;
        }else if(INITPROMOTIONSDK.equals(action)){
            // The init, pull, lifecycle and report actions send no callback result at all.
            this.initPromotionSdk();
            return true;
        }else if(PULLCLOUDCONFIGDATA.equals(action)){
            this.pullCloudConfigData(args.getString(0));
            return true;
        }else if(GETCLOUDDATA.equals(action)){
            this.getCloudData(args.getInt(0),args.getString(1),callbackContext);
            return true;
        }else if(GETINTVALUE.equals(action)){
            // Example: args [1, "sec", "k", 5] becomes getIntValue(1, "sec", "k", 5,
            // callbackContext); a non-numeric fourth element throws JSONException instead.
            this.getIntValue(args.getInt(0),args.getString(1),args.getString(2),args.getInt(3),callbackContext);
            return true;
        }else if(GETLONGVALUE.equals(action)){
            this.getLongValue(args.getInt(0),args.getString(1),args.getString(2),args.getLong(3),callbackContext);
            return true;
        }else if(GETBOOLEANVALUE.equals(action)){
            this.getBooleanValue(args.getInt(0),args.getString(1),args.getString(2),args.getBoolean(3),callbackContext);
            return true;
        }else if(GETDOUBLEVALUE.equals(action)){
            this.getDoubleValue(args.getInt(0),args.getString(1),args.getString(2),args.getDouble(3),callbackContext);
            return true;
        }else if(GETSTRINGVALUE.equals(action)){
            this.getStringValue(args.getInt(0),args.getString(1),args.getString(2),args.getString(3),callbackContext);
            return true;
        }else if(ONRESUME.equals(action)){
            this.onResume();
            return true;
        }else if(ONPAUSE.equals(action)){
            this.onPause();
            return true;
        }else if(ONGAMEEXIT.equals(action)){
            this.onGameExit();
            return true;
        }else if(REPORTDATA.equals(action)){
            this.reportData(args.getString(0),args.getString(1));
            return true;
        } else if(SHOWGDPRVIEW.equals(action)){
            // This is the only action whose result reaches JavaScript asynchronously, after the
            // user answers the dialog.
            this.showGDPRView(callbackContext);
            return true;
        } else if(ISAGREEGDPRPRIVACYPOLICY.equals(action)){
            this.isAgreeGDPRPrivacyPolicy(callbackContext);
            return true;
        } else if(ISAGREEGDPRADSTAYINFORMED.equals(action)){
            this.isAgreeGDPRAdStayInformed(callbackContext);
            return true;
        } else if(SAVEGDPRAGREEDADSTAYINFORMED.equals(action)){
            // Both save actions read an int flag at index 0, not a JSON boolean.
            this.saveGDPRAgreedAdStayInformed(args.getInt(0),callbackContext);
            return true;
        } else if(SAVEGDPRAGREEDPRIVACYPOLICY.equals(action)){
            this.saveGDPRAgreedPrivacyPolicy(args.getInt(0),callbackContext);
            return true;
        } else if(CHECKISGDPRENFORCEDCOUNTRY.equals(action)){
            this.checkIsGDPREnforcedCountry(callbackContext);
            return true;
        }

        // Returning false makes Cordova treat the action as unknown and fire the JavaScript error
        // callback.
        return false;
    }

    /**
     * echo命令测试方法
     * @param message
     * @param callbackContext
     */
    private void echo(String message, CallbackContext callbackContext) {
        // A null or empty message goes to the error callback; any other text is echoed back as the
        // success value.
        if (message != null && message.length() > 0) {
            // A Toast must be shown from the UI thread, so it is posted there; the success
            // callback on the next line is sent without waiting for the Toast to appear.
            cordova.getActivity().runOnUiThread(() -> Toast.makeText(webView.getContext(), message + "@@@@@CMPPromotionUtilsJs", Toast.LENGTH_LONG).show());
            callbackContext.success(message);
        } else {
            callbackContext.error("Empty message!");
        }
    }

    public void initPromotionSdk(){
        // Passes the application context, which lives as long as the process, rather than the
        // WebView's activity-bound context.
        Context context = webView.getContext().getApplicationContext();
        CMPPromotionUtils.initPromotionSdk(context);
    }
    public void unInitPromotionSdk(){
        CMPPromotionUtils.unInitPromotionSdk();
    }

    public void pullCloudConfigData(String language){
        CMPPromotionUtils.pullCloudConfigData(language);
    }


    /*
    * 获取云控数据方法
    * @param func_type
    * @param    section
    * */
    public String getCloudData(int func_type,String section,CallbackContext callbackContext){
        // func_type and section select the data; the raw string goes to JavaScript unchanged and
        // is also returned to Java callers.
        String sectionJsonData = CloudHeplerProxy.getData(func_type,section);
        callbackContext.success(sectionJsonData);
        Log.d("internal_push", "CMPPromotionUtilsJs.getCloudData   func_type:"+ func_type+"  section:"+section+"   sectionJsonData:"+sectionJsonData);
        return  sectionJsonData;
    }
    /*
* 获取云控数据方法 判断出错时候返回 defValue
* @param func_type
* @param    section
* @param    key
* @param    defValue
* */
    public int getIntValue(int func_type,String section,String key,int defValue,CallbackContext callbackContext){
        // defValue is handed to CloudHeplerProxy, and the result is sent as decimal text, e.g. 42
        // becomes "42", so JavaScript must parse it back to a number.
        int cloudValue = CloudHeplerProxy.getIntValue(func_type,section,key,defValue);
        callbackContext.success(String.valueOf(cloudValue));
        Log.d("internal_push", "CMPPromotionUtilsJs.getIntValue   func_type:"+ func_type+"  section:"+section+"  key:"+key+"  defValue:"+defValue+"  cloudValue:"+cloudValue);
        return cloudValue;
    }
    public long getLongValue(int func_type,String section,String key,long defValue,CallbackContext callbackContext){
        // Sent as decimal text, so a value above 2^53 loses precision if JavaScript converts it
        // with Number.
        long cloudValue = CloudHeplerProxy.getLongValue(func_type,section,key,defValue);
        callbackContext.success(String.valueOf(cloudValue));
        Log.d("internal_push", "CMPPromotionUtilsJs.getLongValue   func_type:"+ func_type+"  section:"+section+"  key:"+key+"  defValue:"+defValue+"  cloudValue:"+cloudValue);
        return cloudValue;
    }
    public boolean getBooleanValue(int func_type,String section,String key,boolean defValue,CallbackContext callbackContext){
        // JavaScript receives the text "true" or "false", not a JSON boolean.
        boolean cloudValue = CloudHeplerProxy.getBooleanValue(func_type,section,key,defValue);
        callbackContext.success(String.valueOf(cloudValue));
        Log.d("internal_push", "CMPPromotionUtilsJs.getBooleanValue   func_type:"+ func_type+"  section:"+section+"  key:"+key+"  defValue:"+defValue+"  cloudValue:"+cloudValue);
        return cloudValue;
    }
    public double getDoubleValue(int func_type,String section,String key,double defValue,CallbackContext callbackContext){
        // String.valueOf on a double always yields a decimal point or exponent, e.g. 3 becomes
        // "3.0" and 1e10 becomes "1.0E10".
        double cloudValue = CloudHeplerProxy.getDoubleValue(func_type,section,key,defValue);
        callbackContext.success(String.valueOf(cloudValue));
        return cloudValue;
    }
    public String getStringValue(int func_type,String section,String key,String defValue,CallbackContext callbackContext){
        String cloudValue = CloudHeplerProxy.getStringValue(func_type,section,key,defValue);
        // Passed through as is; unlike the numeric getters, there is no String.valueOf conversion.
        callbackContext.success(cloudValue);
        Log.d("internal_push", "CMPPromotionUtilsJs.getStringValue   func_type:"+ func_type+"  section:"+section+"  key:"+key+"  defValue:"+defValue+"  cloudValue:"+cloudValue);
        return cloudValue;
    }


    /**
     * These no-argument methods do not override CordovaPlugin's onResume(boolean) or
     * onPause(boolean), so Cordova does not call them on activity lifecycle changes; only the
     * matching JavaScript actions reach them.
     */
    public void onResume(){
        UnityInfocUtil.onResume();
    }
    public void onPause(){
        UnityInfocUtil.onPause();
    }
    public void onGameExit(){
        UnityInfocUtil.onGameExit();
    }

    /**
     * tableName and data are logged, then forwarded unchanged.
     */
    public void reportData(String tableName,String data){
        CMLog.d("internal_push", "reportData  tableName:"+tableName+"  data:"+data);
        CMPPromotionUtils.reportData(tableName,data);
    }

    /**
     * None of the methods from here through getUniquePsuedoID has an execute action, so JavaScript
     * cannot reach them; they serve direct Java callers, and most delegate to CMPPromotionUtils.
     */
    public boolean canShowOpenScreen(int scenes,boolean isNewPlayer){
       return CMPPromotionUtils.canShowOpenScreen(scenes,isNewPlayer);
    }

    public void showOpenScreen(){
    }

    public boolean canShowInsertScreen(){
        return CMPPromotionUtils.canShowInsertScreen();
    }

    public void showInsertScreen(){
    }

    public boolean canShowResultCard(){
        return CMPPromotionUtils.canShowResultCard();
    }
    /*
    * 结算卡片 json数据
    */
    public String getResultCardData(){
        return CMPPromotionUtils.getResultCardData();
    }
    /*
     * 结算页卡片点击
     */
    public void clickResultCard(String jsonData){
        CMPPromotionUtils.clickResultCard(jsonData);
    }


    /*设置页卡片*/
    public boolean canShowSettingCardRedDot(){
        return CMPPromotionUtils.canShowSettingCardRedDot();
    }

    public boolean canShowSettingCard(){
        return CMPPromotionUtils.canShowSettingCard();
    }
    /*
    * 设置页卡片 json数据
    */
    public String getSettingCardData(){
        return CMPPromotionUtils.getSettingCardData();
    }
    /*
     * 设置页卡片点击
    * */
    public void clickSettingCard(String jsonData){
        CMPPromotionUtils.clickSettingCard(jsonData);
    }


    public void showHitTopRewardedVideo(int scene) { }

    public boolean canShowHitTopRewardedVideo(int scene, boolean isClicked) {
        return CMPPromotionUtils.canShowHitTopRewardedVideo(scene, isClicked);
    }

    public boolean showRewardedVideo(int scene) {
        return false;
    }

    public boolean canShowRewardedVideo(int scene, boolean isClicked) {
       return CMPPromotionUtils.canShowRewardedVideo(scene, isClicked);
    }

    public void onVideoClosed(boolean isCompleteView) {
        CMLog.d("internal_push", "onVideoClosed    ");
    }



    public void onSettingsPushUpdate() {
        CMLog.d("internal_push", "onSettingsPushUpdate   ");
    }


    /** 家庭游戏*/
    public boolean canShowFamilyGamesRedDot(){

       return CMPPromotionUtils.canShowFamilyGamesRedDot();
    }
    public boolean canShowFamilyGamesCard(){
           return CMPPromotionUtils.canShowFamilyGamesCard();
    }
    public void onFamilyGamesPushUpdate() {
       CMLog.d("internal_push", "onFamilyGamesPushUpdate    ");
    }
    /*
     *获取渲染卡片数据 用于展示
     */
    public String getFamilyGamesData(){
        return CMPPromotionUtils.getFamilyGamesData();
    }
    /*
    * 家庭游戏卡片点击
   * */
    public void clickFamilyGameCard(String jsonData){
        CMPPromotionUtils.clickFamilyGameCard(jsonData);
    }

    /*
    * 是否安装推广app
    * */
    public boolean isInnerPushAppInstalled(String jsonDataForShow){
        return CMPPromotionUtils.isInnerPushAppInstalled(jsonDataForShow);
    }

    public void setDebugModel(boolean isDebug){
        CMPPromotionUtils.setDebugModel(isDebug);
        CMLog.d("internal_push", "setDebugModel  isDebug:"+isDebug);
    }

    public void startWebView(String url){
        CMPPromotionUtils.startWebView(url);
    }

    /**
     * The ID comes from Commons, computed from the application context.
     */
    public String getUniquePsuedoID() {
        Context context = webView.getContext().getApplicationContext();
        return Commons.getUniquePsuedoID(context);
    }

    public boolean checkIsGDPREnforcedCountry(CallbackContext callbackContext){
        // Reads with the WebView's own context, while the two save methods below pass its
        // application context.
        boolean ret =  GDPRController.checkIsGDPREnforcedCountry(webView.getContext());
        // The GDPR query results reach JavaScript as "true" or "false" text.
        callbackContext.success(String.valueOf(ret));
        Log.d("internal_push", "CMPPromotionUtilsJs.checkIsGDPREnforcedCountry   isGDPREnforcedCountry:"+ret);
        return  ret;
    }

    public boolean isAgreeGDPRPrivacyPolicy(CallbackContext callbackContext){
        boolean ret =  GDPRController.checkIfGDPRAgreedPolicyUpdates(webView.getContext());
        callbackContext.success(String.valueOf(ret));
        Log.d("internal_push", "CMPPromotionUtilsJs.isAgreeGDPRPrivacyPolicy   isAgreeGDPRPrivacyPolicy:"+ret);
        return  ret;
    }

    public boolean isAgreeGDPRAdStayInformed(CallbackContext callbackContext){
        boolean ret =  GDPRController.checkIfGDPRAgreedAdStayInformed(webView.getContext());
        callbackContext.success(String.valueOf(ret));
        Log.d("internal_push", "CMPPromotionUtilsJs.isAgreeGDPRAdStayInformed   isAgreeGDPRAdStayInformed:"+ret);
        return  ret;
    }

    public void saveGDPRAgreedAdStayInformed(int isAgree, CallbackContext callbackContext){
        boolean ret;
        // Any non-zero flag counts as agreement: 0 gives false, while 1 or -1 gives true.
        if (isAgree==0)
            ret = false;
        else
            ret =true;

        GDPRController.setGDPRAgreedAdStayInformed(webView.getContext().getApplicationContext(),ret);
        Log.d("internal_push", "CMPPromotionUtilsJs.saveGDPRAgreedAdStayInformed   isAgree:"+isAgree+"   ret:"+ret);
    }

    public void saveGDPRAgreedPrivacyPolicy(int isAgree,CallbackContext callbackContext){
        boolean ret;
        // Same mapping as above: only 0 means not agreed.
        if (isAgree==0)
            ret = false;
        else
            ret =true;

        GDPRController.setGDPRAgreedPolicyUpdates(webView.getContext().getApplicationContext(),ret);
        Log.d("internal_push", "CMPPromotionUtilsJs.saveGDPRAgreedPrivacyPolicy   isAgree:"+isAgree+"   ret:"+ret);
    }

    public void showGDPRView(CallbackContext callbackContext) {
        // The dialog must be built on the UI thread. The runnable carries the callback, which
        // GDPRAgreedListener answers once the user chooses, after this method has returned.
        cordova.getActivity().runOnUiThread(new ShowGDPRViewRunnable(this, cordova.getActivity(), callbackContext));
    }
}
