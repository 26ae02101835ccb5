/*
 * Connects the game's script layer to a login and payment SDK and to two analytics libraries. The
 * script calls these static methods, and most SDK calls are posted to the UI thread with
 * runOnUiThread. Results return as script snippets run through
 * Cocos2dxJavascriptJavaBridge.evalString on the GL thread, chiefly sdkApi.verifyToken after a
 * login and sdkApi.logoutCallBack on an account switch. The static appId is shared by init, the
 * login callbacks and pay, while mProfile carries the analytics profile between emitData calls.
 * The underscored methods receive activity lifecycle events and forward some of them to the SDK.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telrilin.sdk.api.ZGamesSDKApi;
import com.telrilin.sdk.bean.param.PayParamBean;
import com.telrilin.sdk.callbacK.GameBindZoneCallBack;
import com.telrilin.sdk.callbacK.InitCallBack;
import com.telrilin.sdk.callbacK.LoginCallBack;
import com.telrilin.sdk.callbacK.LogoutCallBack;
import com.telrilin.sdk.callbacK.PayCallBack;
import com.telrilin.sdk.callbacK.SwitchCallback;
import com.telrilin.sdk.widget.AlertDialog;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKAdapter {
    /**
     * Passed to initSDK together with appKey, sent to the script with every login token, and
     * attached to each payment as private info.
     */
    private static String appId = "YOUR_APP_ID";
    private static String appKey = "YOUR_APP_KEY";
    /**
     * Stays empty here; initPackageInfo hands it to the script as sdkApi.iapPrefix.
     */
    private static String iapPrefix="";
    /**
     * Created by emitData type 11, or by type 7 while still null, and reused by later type 7
     * calls.
     */
    private static TDGAProfile mProfile;
    /**
     * Reads the first line of /proc/meminfo, e.g. "MemTotal: 3891234 kB", which splits on
     * whitespace into three fields. The second field is in kB, and integer division by 1024 turns
     * 3891234 into 3800 MB. Returns 0 when the file cannot be read.
     */
    public static int getTotalMemory() {
        String memInfoPath = "/proc/meminfo";//系统内存信息文件
        String firstLine;
        String[] fields;
        int totalMemory = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            firstLine = reader.readLine();//读取meminfo第一行，系统总内存大小

            fields = firstLine.split("\\s+");
            for (String num : fields) {
                Log.i(firstLine, num + "\t");
            }
            //将kb装换成M
            totalMemory = Integer.parseInt(fields[1]) / 1024;
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalMemory;
    }
    /**
     * Pushes package identity and device facts into the script as one evaluated statement list.
     * For example, package p, version 1.0.0 and code 7 give sdkApi.packageInfo = 'p-1.0.0-7'. It
     * also sets sdkName, channel and isCheckObb to fixed values. If the package lookup fails,
     * values read before the failure are kept and the rest stay empty or zero.
     */
    public static void initPackageInfo(){
        AppActivity activityContext = (AppActivity) AppActivity.getContext();
        String packageName="";
        String versionName="";
        int versionCode=0;
        try {
            packageName = activityContext.getPackageName();
            versionName = activityContext.getPackageManager().getPackageInfo(packageName,0).versionName;
            versionCode=activityContext.getPackageManager().getPackageInfo(packageName,0).versionCode;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        int memory=getTotalMemory();
        Cocos2dxJavascriptJavaBridge.evalString(String.format("sdkApi.packageInfo = '%s-%s-%s';sdkApi.sdkName = 'zy';sdkApi.channel='Android';sdkApi.memory=%d;sdkApi.iapPrefix='%s';sdkApi.isCheckObb=false;",packageName,versionName,versionCode,memory,iapPrefix));


    }
    /**
     * Initialises the SDK on the UI thread and registers its account-switch handler. That handler
     * tells the script to log out and then opens the login screen. A successful login passes the
     * token and appId to sdkApi.verifyToken.
     */
    public static void init(){
        AppActivity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZGamesSDKApi.initSDK(activity, appId, appKey, new InitCallBack() {
                    @Override
                    public void switchAccount() {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("sdkApi.logoutCallBack();");
                            }
                        });
                        ZGamesSDKApi.showLogin(new LoginCallBack() {
                            @Override
                            public void loginSuccess(final String token) {
                                activity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("sdkApi.verifyToken({token:'"+token+"',appId:'"+appId+"'});");
                                    }
                                });
                            }

                            @Override
                            public void loginFail() {

                            }
                        });
                    }

                    @Override
                    public void initSuccess() {

                    }

                    @Override
                    public void initFail() {

                    }
                });
            }
        });
        // These run at once on the calling thread, so when init is called off the UI thread they
        // may run before the posted initSDK.
        UMConfigure.init(activity, 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
    /**
     * Asks the SDK to log in without a prompt. Only success reaches the script; a failure sends
     * nothing.
     */
    public static void login(){
        final AppActivity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZGamesSDKApi.autoLogin(new LoginCallBack() {
                    @Override
                    public void loginSuccess(final String token) {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("sdkApi.verifyToken({token:'"+token+"',appId:'"+appId+"'});");
                            }
                        });
                    }

                    @Override
                    public void loginFail() {
                    }
                });
            }
        });
    }
    public static void exit(){

    }
    /**
     * Unlike login, this calls the SDK directly on the caller's thread. After a switch the script
     * is told to log out first. A new login is then shown, and its token goes through the same
     * verifyToken path as in init.
     */
    public static void logout(){
        final AppActivity activity = (AppActivity) AppActivity.getContext();
        ZGamesSDKApi.switchAccount(new SwitchCallback() {
            @Override
            public void onSwitchAccount() {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("sdkApi.logoutCallBack();");
                    }
                });
                ZGamesSDKApi.showLogin(new LoginCallBack() {
                    @Override
                    public void loginSuccess(final String token) {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("sdkApi.verifyToken({token:'"+token+"',appId:'"+appId+"'});");
                            }
                        });
                    }
                    @Override
                    public void loginFail() {
                    }
                });
            }
        });
    }




    /**
     * Maps the script's order JSON onto the SDK's payment bean. ext becomes the game order id,
     * serverId the zone, playerId and playerName the role, goodsName the product name and price
     * the money. Every field except productId is cast to String, so the script must send them as
     * JSON strings. productId goes through String.valueOf and may be a number. A missing key
     * raises JSONException, which is logged and starts no payment.
     */
    public static void pay(final String jsonStr){
        final AppActivity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject orderObj = new JSONObject(jsonStr);
                    PayParamBean payBean = new PayParamBean();
                    payBean.setGameOrderId((String)orderObj.get("ext"));
                    payBean.setGameZoneId((String)orderObj.get("serverId"));
                    payBean.setLevel((String)orderObj.get("playerLevel"));
                    payBean.setProductId(String.valueOf(orderObj.get("productId")));
                    payBean.setProductName((String)orderObj.get("goodsName"));
                    payBean.setRoleId((String)orderObj.get("playerId"));
                    payBean.setRoleName((String)orderObj.get("playerName"));
                    payBean.setMoney((String)orderObj.get("price"));
                    payBean.setNotifyUrl("");
                    payBean.setLanguage("en");
                    // appId travels with every order as private info.
                    payBean.setCpPrivateInfo(appId);
                    ZGamesSDKApi.startPay(activity, payBean, new PayCallBack() {
                        @Override
                        public void paySuccess() {

                        }

                        @Override
                        public void payFail() {

                        }
                    });
                }catch(JSONException j){
                    j.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows a confirm dialog, and cancelling only closes it. Confirming queues an exit notice for
     * the script, logs out of the SDK and finishes the activity.
     */
    public static void backPressed() {
        final AppActivity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog dialog = new AlertDialog(activity).builder();
                dialog.setTitle("提示");
                dialog.setMsg("         您确定退出游戏?       ");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("sdkApi.emitData(sdkApi.EMIT_TYPE.EXIT);");
                            }
                        });
                        ZGamesSDKApi.logout(new LogoutCallBack() {
                            @Override
                            public void closePrograme() {
                            }
                        });
                        activity.finish();
                    }
                });
                dialog.show();
            }
        });

    }
    /**
     * Reports player events from the script. Every common field is read before the type is
     * filtered, so even a type that is not reported must carry all of them, or a JSONException
     * ends the call. type must be an integer and the other fields strings.
     */
    public static void emitData(String jsonStr){
        try {
            JSONObject orderObj = new JSONObject(jsonStr);
            Integer emitType = (Integer) orderObj.get("type");
            String playerId = (String) orderObj.get("playerId");
            String playerLevel = (String) orderObj.get("playerLevel");
            String playerName = (String) orderObj.get("playerName");
            String serverId = (String) orderObj.get("serverId");
            String serverName = (String) orderObj.get("serverName");
            String vipLevel = (String) orderObj.get("vipLevel");
            String coins = (String) orderObj.get("playerGem");
            String partyName = (String) orderObj.get("guildName");

            //当前需要上报的类型
            List<Integer> emitTypeList = Arrays.asList(3,7,8,9,11);
            // Only types 3, 7, 8, 9 and 11 go further; any other type returns after parsing.
            if(!emitTypeList.contains(emitType))
                return;

            //0 表示不上报角色信息
            Integer status = 0;
            // The type picks the status for submitGameUserInfo: 7 gives 1 and 9 gives 2, while 3,
            // 8 and 11 leave 0. So only types 7 and 9 send role info to the SDK.
            if(emitType == 3){
                status = 0;
            }else if(emitType == 7){
                status = 1;
                // A player who returns without a type 11 call since the start gets the profile here.
                if (mProfile == null) {
                    mProfile = TDGAProfile.setProfile( playerId );
                }
                // playerLevel must hold an integer in text form here and for type 11, since
                // Integer.parseInt reads it.
                mProfile.setLevel(Integer.parseInt(playerLevel));
                mProfile.setGameServer( serverId );
            }else if(emitType == 8){
                String preTopUpGoodsId = (String) orderObj.get("preTopUpGoodsId");
                String preTopUpPrice = (String) orderObj.get("preTopUpPrice");
                String preTopUpGoodsName = (String) orderObj.get("preTopUpGoodsName");
                String preTopUpGem = (String) orderObj.get("preTopUpGem");
                // The order id joins player, goods id and the current time in milliseconds, e.g.
                // p1-g5-<millis>, so repeated purchases of the same goods get distinct ids. The
                // request and its success are recorded together, with the price in USD and the gem
                // count as the virtual amount. Both strings must parse as numbers.
                String orderId = playerId+"-"+preTopUpGoodsId+"-"+System.currentTimeMillis();
                TDGAVirtualCurrency.onChargeRequest(orderId, preTopUpGoodsName+"-ID-"+preTopUpGoodsId, Double.valueOf(preTopUpPrice), "USD", Double.valueOf(preTopUpGem), "SDK");
                TDGAVirtualCurrency.onChargeSuccess(orderId);
            }else if(emitType == 9){
                status = 2;
            }else if(emitType == 11){
                // Replaces any earlier profile, so later type 7 calls update the most recently
                // registered player.
                mProfile = TDGAProfile.setProfile( playerId );
                mProfile.setProfileType(TDGAProfile.ProfileType.REGISTERED );
                mProfile.setLevel(Integer.parseInt(playerLevel));
                mProfile.setGameServer( serverId );
            }
            if(status != 0)
                ZGamesSDKApi.submitGameUserInfo(new GameBindZoneCallBack() {
                    @Override
                    public void bindSuccess() {

                    }

                    @Override
                    public void bindFail() {

                    }
                }, playerId, playerName, coins, playerLevel, vipLevel, serverId, serverName, partyName, status);
        }catch(JSONException j){
            j.printStackTrace();
        }
    }

    public static void _onPause() {
    }

    /**
     * Shows the SDK toolbar each time the activity resumes; _onStop hides it again.
     */
    public static void _onResume() {
        ZGamesSDKApi.showToolBar();
    }
    public static void _onNewIntent(Intent intent) {

    }


    public static void _onRestart() {
    }


    public static void _onStart() {
    }


    public static void _onStop() {
        ZGamesSDKApi.dismissToolBar();
    }
    /**
     * Releases the SDK when the activity is destroyed.
     */
    public static void _onDestroy() {

        ZGamesSDKApi.destroySDK();
    }

    public static void _onConfigurationChanged(Configuration newConfig) {
    }

    public static void _onSaveInstanceState(Bundle outState) {
    }

    public static void _onRestoreInstanceState(Bundle savedInstanceState) {
    }
    /**
     * Passes every activity result to the SDK unchanged.
     */
    public static void _onActivityResult(int requestCode, int resultCode, Intent data) {
       ZGamesSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public static void _onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Returns the base context as given, with no wrapping.
     */
    public static Context _attachBaseContext(Context base) {
        return base;
    }
}
