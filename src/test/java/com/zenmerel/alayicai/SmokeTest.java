package com.zenmerel.alayicai;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test public void runs() throws Exception {
        assertEquals("生鲜商城", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        android.view.View v = android.view.LayoutInflater.from(new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).inflate(android.support.v7.appcompat.R.layout.abc_action_menu_item_layout, null);
        assertNotNull(v);
    }
}
