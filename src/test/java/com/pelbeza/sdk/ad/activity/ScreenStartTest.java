package com.pelbeza.sdk.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelbeza.sdk.core.APCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * P10: the SDK's start call opens its screen. The screens themselves stop in onCreate at a resource
 * looked up by a hidden name (README), so the tests end at the started intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        APCore.setContext(app);
    }

    @Test
    public void fullDialogOpensTheDialogScreen() {
        APDialogActivity.DialogCallback callback = new APDialogActivity.DialogCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        };
        APDialogActivity.showFullDialog("Install?", callback);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(APDialogActivity.class.getName(), started.getComponent().getClassName());
        assertSame(callback, APDialogActivity.callback);
    }
}
