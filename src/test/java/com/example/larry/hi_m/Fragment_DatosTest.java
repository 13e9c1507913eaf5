package com.example.larry.hi_m;

import static com.example.larry.hi_m.AppFlow.*;
import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Fragment_DatosTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        server.records.clear();
        server.records.add(Collections.singletonMap("cantidad", "6"));
    }

    @Test
    public void birthDateComesFromThePicker() throws Exception {
        MainActivity main = login("usuario_admin", ADMIN_PASSWORD);
        pickBirthDate(main);
        assertEquals("3-5-2012", Fragment_Datos.fecha.getText().toString());
    }

    @Test
    public void codeFollowsTheServerCountAndShowsTheMenu() throws Exception {
        MainActivity main = login("usuario_admin", ADMIN_PASSWORD);
        Fragment_Datos.sp1.setSelection(17);
        Fragment_Datos.sp2.setSelection(1);
        generateCode(main);
        assertEquals("PER-UCSUR-007", Fragment_Datos.codid);
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals("SU CODIGO HA SIDO CREADO CORRECTAMENTE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCountryGivesUniversityCode() throws Exception {
        MainActivity main = login("usuario_admin", ADMIN_PASSWORD);
        type(main, R.id.otro1, "CHINA");
        type(main, R.id.otro2, "UPEKIN");
        generateCode(main);
        assertEquals("CHINA-UNIVERSIDAD-007", Fragment_Datos.codid);
    }

    @Test
    public void serverDownGivesFirstCode() throws Exception {
        MainActivity main = login("usuario_admin", ADMIN_PASSWORD);
        stopServer();
        try {
            generateCode(main);
            assertEquals("ARG-UNMSM-001", Fragment_Datos.codid);
        } finally {
            startServer();
        }
    }
}
