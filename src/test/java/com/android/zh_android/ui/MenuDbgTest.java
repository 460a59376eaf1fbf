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
        System.out.println("DBG tw=" + tabs.getTabWidget() + " found=" + edit.findViewById(android.R.id.tabs) + " content=" + tabs.getTabContentView().getChildCount());
        tabs.addTab(tabs.newTabSpec("x").setIndicator("X").setContent(new android.content.Intent(edit, ItemEditReturn.class)));
        System.out.println("DBG after add count=" + tabs.getTabWidget().getTabCount() + " cur=" + tabs.getCurrentTab()+ " content=" + tabs.getTabContentView().getChildCount());
        tabs.addTab(tabs.newTabSpec("y").setIndicator("Y").setContent(android.R.id.tabs));
        System.out.println("DBG after add2 count=" + tabs.getTabWidget().getTabCount() + " cur=" + tabs.getCurrentTab());
    }
}
