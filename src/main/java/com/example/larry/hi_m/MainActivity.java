/*
 * Hosts the app's two pages in a ViewPager fed by Menu_Datos_Adapter, with a TabLayout kept in
 * step in both directions. Choosing a tab moves the pager, and swiping the pager selects the tab.
 * The pager is kept in a static field so Fragment_Menu can send the user back to the first page.
 */
package com.example.larry.hi_m;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {
    TabLayout pestaña;
    TabItem item1,item2;
    private ViewPager mViewPager;
    /**
     * Assigned in onCreate. Fragment_Menu reads it to jump back to page 0.
     */
    public static ViewPager viewPager;
    PagerAdapter adapter;
    Button dele;
    Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pestaña = findViewById(R.id.pestañas);
        item1 = findViewById(R.id.pest1);
        item2 = findViewById(R.id.pest2);
        viewPager = findViewById(R.id.deslizable);

        // The page count is the number of tabs declared in the layout, so tabs and pages match one
        // to one.
        adapter = new Menu_Datos_Adapter(getSupportFragmentManager(), pestaña.getTabCount());
        viewPager.setAdapter(adapter);
        onBackPressed();

        pestaña.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Tab positions equal page positions, so a tab index can be used directly
                        // as the page index.
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                }
        );

        // This listener selects the tab for whichever page is swiped to, closing the loop with the
        // tab listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(pestaña));
    }

    // Back navigation is disabled: the intent is created but never started
    public void onBackPressed(){
        Intent intent = new Intent(this, login_ini.class);
    }


}
