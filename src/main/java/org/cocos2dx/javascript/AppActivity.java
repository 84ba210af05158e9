/*
 * Creates the WeChat SDK handle when the activity starts: it builds an IWXAPI for APP_ID,
 * registers the app with it, and hands this activity to WXEntryActivity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.syvolix.happypool.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppActivity extends Activity {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Static and shared with other classes. It stays null until an AppActivity's onCreate runs,
     * and each later onCreate replaces it.
     */
    public static IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWXApi.registerApp(APP_ID);
        WXEntryActivity.setAppActivity(this);
    }
}
