package com.android.zh_android.ui;
import android.widget.TabHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class MenuDbgTest {
    @Test
    public void dbg() {
        ItemEditMainActivity edit = Robolectric.buildActivity(ItemEditMainActivity.class).create().get();
        TabHost tabs = edit.getTabHost();
        System.out.println("DBG after create count=" + tabs.getTabWidget().getTabCount() + " child=" + tabs.getTabWidget().getChildCount() + " cur=" + tabs.getCurrentTab() + " view=" + tabs.getCurrentView() + " host=" + tabs);
        Robolectric.buildActivity(ItemEditMainActivity.class).setup();
    }
}
