/*
 * Checks that JsEvaluator passes scripts to the JS bridge, whose stub logs them, and that
 * isNullOrEmpty treats null and the empty string alike.
 */
package com.syvolix.happypool.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JsEvaluatorTest {

    /**
     * Polls Robolectric's captured log every 20 ms until millis have passed. It returns the first
     * bridge message, or null on timeout, so a test that logs several scripts sees only the
     * earliest.
     */
    public static String awaitScript(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
            if (!logs.isEmpty()) {
                return logs.get(0).msg;
            }
        }
        return null;
    }

    @Test
    public void evalJsRunsFormattedScriptOnBridge() throws Exception {
        // The doubled %% in the input arrives as a single %, so evalJs runs its argument through
        // format-style processing.
        JsEvaluator.evalJs("cc.game.setProgress(\"50%%\");");
        assertEquals("cc.game.setProgress(\"50%\");", awaitScript(5000));

        assertTrue(JsEvaluator.isNullOrEmpty(null));
        assertTrue(JsEvaluator.isNullOrEmpty(""));
        assertFalse(JsEvaluator.isNullOrEmpty("x"));
    }
}
