/*
 * Runs a JavaScript string in the Cocos2d-x engine from any Java thread by starting a new thread
 * that queues the evaluation onto the GL thread, and offers a null-or-empty string check.
 */
package com.syvolix.happypool.bridge;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsEvaluator {

    public JsEvaluator() {
    }

    public static void evalJs(final String script) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The script runs later on the GL thread; the extra thread only posts the task, so
                // evalJs returns at once.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(String.format(script));
                    }
                });
            }
        }).start();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
