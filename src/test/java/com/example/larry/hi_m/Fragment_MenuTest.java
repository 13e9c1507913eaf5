package com.example.larry.hi_m;

import static com.example.larry.hi_m.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Fragment_MenuTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @Test
    public void shortDniSendsBackToDatos() throws Exception {
        MainActivity main = patient("1234567");
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        main.findViewById(R.id.CV0).performClick();
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertEquals("INGRESE SU FECHA DE NACIMIENTO O DEBE CLICK EN GENERAR CÓDIGO PORFAVOR Y SU DNI DEBE TENER 8 CARACTERES!",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void everyCardOpensItsOwnScreen() throws Exception {
        MainActivity main = patient("12345678");
        openCard(main, R.id.CV0, Sano.class);
        openCard(main, R.id.CV3_D, opacidad_desmar.class);
        openCard(main, R.id.CV3_BL, Opacidad_blanca.class);
        openCard(main, R.id.CV3_AM, Opacidad_amarilla.class);
        openCard(main, R.id.CV4, perdida_estruc.class);
        openCard(main, R.id.CV5, caries_atipic.class);
        openCard(main, R.id.CV7, restaruracion_atip.class);
        openCard(main, R.id.CV6, Exodoncias_prem.class);
        openCard(main, R.id.CV01, no_categorizad.class);
        openCard(main, R.id.CV8, no_erupcionad.class);
    }
}
