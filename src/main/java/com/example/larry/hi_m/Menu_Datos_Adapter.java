/*
 * Supplies the pager's pages. Position 0 is the Fragment_Datos form and position 1 is
 * Fragment_Menu, and the page count comes from the constructor argument.
 */
package com.example.larry.hi_m;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class Menu_Datos_Adapter extends FragmentPagerAdapter {

    public static int num_tabs;

    public Menu_Datos_Adapter(FragmentManager fm, int num_tabs) {
        super(fm);
        this.num_tabs = num_tabs;
    }

    @Override
    public Fragment getItem(int i) {
        // Only positions 0 and 1 produce a fragment.
        switch(i){
            case 0:
                return new Fragment_Datos();

            case 1:
                return new Fragment_Menu();
        }
        return null;
    }

    @Override
    public int getCount() {
        return num_tabs;
    }
}
