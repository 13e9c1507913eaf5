package com.example.larry.hi_m;

import static com.example.larry.hi_m.AppFlow.*;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @Test
    public void tabsAndPagesMoveTogether() throws Exception {
        MainActivity main = login("usuario_admin", ADMIN_PASSWORD);
        TabLayout tabs = main.findViewById(R.id.pestañas);

        tabs.getTabAt(1).select();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());

        MainActivity.viewPager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
