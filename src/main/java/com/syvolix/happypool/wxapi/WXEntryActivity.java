/*
 * Receives WeChat SDK callbacks in a short-lived activity and passes login results to the game's
 * JavaScript. onCreate hands the launching intent to the shared API object in AppActivity, which
 * calls back onReq or onResp on this instance. onResp maps an auth response's error code to one of
 * three cc.wxApiResp handlers, builds the call as a script string, posts it to the GL thread, and
 * then closes the activity.
 */
package com.syvolix.happypool.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static AppActivity appActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppActivity.mWXApi must already be set before WeChat starts this activity, since
        // handleIntent is what dispatches the response to this handler.
        AppActivity.mWXApi.handleIntent(getIntent(), this);
        Log.v("WXEntryActivity", "----------1111-------");
    }

    @Override
    public void onReq(BaseReq req) {
        // 微信会通过这个回调接口回调应用，一般如果
        // 用不上可以不处理
    }

    @Override
    public void onResp(BaseResp resp) {
        // resp.errCode分别标志着用户是否授权成功，取消授权或者发送信息成功。
        int type = resp.getType();
        Log.v("******", "baseResp type: " + type);
        Log.v("******", "onResp AS 微信回复应用: " + resp.errStr);
        Log.v("******", "onResp: 错误码" + resp.errCode);

        String js = "";
        if (type == ConstantsAPI.COMMAND_SENDAUTH)    //本应用发送的是授权请求
        {
            String code = "";
            switch (resp.errCode) {
                // Any other error code fails the login too.
                default:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:  //授权失败
                    Log.v("******" + " 授权失败:", "");
                    js = "cc.wxApiResp.onWxLoginError();";
                    evalJs(js);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:  //用户取消授权
                    Log.v("******" + " 授权取消:", "");
                    js = "cc.wxApiResp.onWxLoginCancel();";
                    evalJs(js);
                    break;
                case BaseResp.ErrCode.ERR_OK:           //授权成功
                    // The cast holds because this branch runs only when the type is
                    // COMMAND_SENDAUTH.
                    code = ((SendAuth.Resp) resp).code;
                    Log.v("******" + "成功拿到了CODE:", "code: " + code);
                    // 转义后再拼入js字符串
                    String safeCode = code == null ? null : code.replace("\\", "\\\\").replace("\"", "\\\"");
                    js = String.format("cc.wxApiResp.onWxLoginSuccess(\"%s\");", safeCode);
                    evalJs(js);
                    break;
            }
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // share success
        }

        // The activity is closed for every response type, including share and unhandled ones.
        this.finish();
    }

    /**
     * 执行js
     *
     * @param script
     */
    private void evalJs(final String script) {
        // A new thread posts the work to the GL thread, so onResp does not wait for the script to
        // run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(String.format(script));
                    }
                });
            }
        }).start();
    }

    /**
     * The activity is kept in a static field shared by all instances.
     */
    public static void setAppActivity(AppActivity activity) {
        appActivity = activity;
    }
}
