package com.lanlevio.cleaner.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lib.common.base.BaseApplication;

import app.activity.config.FuncGuide;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FunctionGuideHelperTest {

    /** The server's switch, daily count and interval gate the guide; the next feature is the least recently offered one, never the one just finished. */
    @Test
    public void gatesAndRotation() {
        FuncGuide.parseJson("{\"switch\":0,\"count\":2,\"interval\":0}");
        assertFalse(FunctionGuideHelper.canShowGuide());

        FuncGuide.parseJson("{\"switch\":1,\"count\":2,\"interval\":0}");
        assertTrue(FunctionGuideHelper.canShowGuide());
        String first = FunctionGuideHelper.nextGuideKey("key_main_entry_speedup");
        assertEquals("key_main_entry_cooling", first);
        FunctionGuideHelper.recordGuideShown(first);
        assertEquals("key_main_entry_we_chat", FunctionGuideHelper.nextGuideKey("key_main_entry_speedup"));
        FunctionGuideHelper.recordGuideShown("key_main_entry_we_chat");
        assertFalse(FunctionGuideHelper.canShowGuide());

        FuncGuide.parseJson("{\"switch\":1,\"count\":5,\"interval\":30}");
        assertFalse(FunctionGuideHelper.canShowGuide());
    }
}
