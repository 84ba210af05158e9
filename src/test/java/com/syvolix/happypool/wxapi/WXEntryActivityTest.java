/*
 * Drives WXEntryActivity with fake WeChat responses and checks which script, if any, it sends to
 * the game through the logging bridge stub. Each case packs a response into an SDK message intent
 * and launches the entry activity with it. It then expects that activity to be finishing and reads
 * back the logged script.
 */
package com.syvolix.happypool.wxapi;

import static com.syvolix.happypool.bridge.JsEvaluatorTest.awaitScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * AppActivity is set up first so that mWXApi exists and WXEntryActivity holds an activity.
     * Under Robolectric, send only records the started intent. That intent is fetched and given
     * the message token before the entry activity is built from it.
     */
    private WXEntryActivity answer(BaseResp resp) {
        Robolectric.buildActivity(AppActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /**
     * Asserts that the entry activity finished, then returns the logged script, or null if none
     * appears within 5 seconds.
     */
    private String login(int errCode, String code) throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        assertTrue(answer(resp).isFinishing());
        return awaitScript(5000);
    }

    @Test
    public void grantedLoginHandsEscapedCodeToGame() throws Exception {
        // The quote and backslash in the code arrive backslash-escaped, so the code reaches
        // JavaScript intact inside one string literal.
        assertEquals("cc.wxApiResp.onWxLoginSuccess(\"a\\\"b\\\\c\");", login(BaseResp.ErrCode.ERR_OK, "a\"b\\c"));
    }

    @Test
    public void cancelledLoginTellsGame() throws Exception {
        assertEquals("cc.wxApiResp.onWxLoginCancel();", login(BaseResp.ErrCode.ERR_USER_CANCEL, null));
    }

    @Test
    public void deniedLoginTellsGame() throws Exception {
        assertEquals("cc.wxApiResp.onWxLoginError();", login(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
    }

    @Test
    public void failedLoginTellsGame() throws Exception {
        assertEquals("cc.wxApiResp.onWxLoginError();", login(BaseResp.ErrCode.ERR_SENT_FAILED, null));
    }

    @Test
    public void shareAnswerRunsNoScript() throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        assertTrue(answer(resp).isFinishing());
        // No script is expected here, so a short 500 ms wait is enough; null means nothing was
        // logged.
        assertNull(awaitScript(500));
    }
}
