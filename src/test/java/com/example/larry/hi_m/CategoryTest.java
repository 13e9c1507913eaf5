package com.example.larry.hi_m;

import static com.example.larry.hi_m.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    static final String EXTENT = "Menor a 1/3 de la superficie afectada";
    /** The eight screens with their own code, the four with an extent at 1 to 4. */
    static final int[] CARDS = {R.id.CV0, R.id.CV3_D, R.id.CV3_AM, R.id.CV4, R.id.CV7, R.id.CV6, R.id.CV01, R.id.CV8};
    static final List<Class<? extends Activity>> SCREENS = Arrays.asList(Sano.class, opacidad_desmar.class, Opacidad_amarilla.class,
            perdida_estruc.class, restaruracion_atip.class, Exodoncias_prem.class, no_categorizad.class, no_erupcionad.class);

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /** Opens the card, picks the tooth type, ticks two teeth, the first extent and yellow where shown, and opens the dialog. */
    private Activity choose(MainActivity main, int card, Class<? extends Activity> screen, int toothType, int group) throws Exception {
        type(main, R.id.hsmp, "Si");
        Activity activity = openCard(main, card, screen);
        activity.findViewById(toothType).performClick();
        ViewGroup teeth = activity.findViewById(group);
        teeth.getChildAt(1).performClick();
        teeth.getChildAt(2).performClick();
        ViewGroup extent = activity.findViewById(R.id.opciones3);
        if (extent != null) {
            extent.getChildAt(0).performClick();
        }
        View yellow = activity.findViewById(R.id.amari);
        if (yellow != null) {
            yellow.performClick();
        }
        activity.findViewById(R.id.guard).performClick();
        return activity;
    }

    /** Picks Molar, ticks tooth 26 and presses Guardar; returns that box. */
    private static View guardarTooth26(Activity activity) {
        activity.findViewById(R.id.rb2).performClick();
        View tooth = ((ViewGroup) activity.findViewById(R.id.contenf)).getChildAt(1);
        tooth.performClick();
        activity.findViewById(R.id.guard).performClick();
        return tooth;
    }

    /** Saves through the dialog and checks the record that the stand-in stored. */
    private Activity save(int card, Class<? extends Activity> screen, String title, int toothType, int group,
                          String tipo, String valores, String color, String extension) throws Exception {
        int stored = server.records.size();
        Activity activity = choose(patient("12345678"), card, screen, toothType, group);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tutu)).getText().toString());
        dialog.findViewById(R.id.save).performClick();
        await(() -> visible(activity, R.id.nuevo));
        assertEquals("SE GUARDO CON ÉXITO", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(activity, R.id.men));
        assertEquals(stored + 1, server.records.size());
        Map<String, String> record = server.records.get(stored);
        assertEquals(Fragment_Datos.codid, record.get("codigo"));
        assertTrue(record.get("codigo").endsWith("-00" + record.get("cantidad")));
        assertEquals(Arrays.asList("12345678", "3-5-2012", "Masculino", "Argentina", "Universidad Nacional Mayor de San Marcos",
                        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), "Si"),
                Arrays.asList(record.get("doc_indenty"), record.get("fecha_nac"), record.get("genero"), record.get("pais"),
                        record.get("universidad"), record.get("fecha"), record.get("hsmp")));
        assertEquals(Arrays.asList(tipo, valores, color, extension),
                Arrays.asList(record.get("tip_diente"), record.get("valores"), record.get("col_diente"), record.get("exte_lesion")));
        return activity;
    }

    @Test
    public void sano() throws Exception {
        save(R.id.CV0, Sano.class, "Sano", R.id.rb1, R.id.contenf2, "Incisivo", "11, 21", "Null", "Null");
    }

    @Test
    public void opacidadDifusa() throws Exception {
        save(R.id.CV3_D, opacidad_desmar.class, "Opacidad Desmarcada Difusa", R.id.rb2, R.id.contenf, "Molar", "26, 36", "AMARILLO", EXTENT);
    }

    @Test
    public void opacidadBlanca() throws Exception {
        save(R.id.CV3_BL, Opacidad_blanca.class, "Opacidad Desmarcada Blanca", R.id.rb1, R.id.contenf3, "Incisivo", "41, 31", "AMARILLO", EXTENT);
    }

    @Test
    public void opacidadAmarilla() throws Exception {
        save(R.id.CV3_AM, Opacidad_amarilla.class, "Opacidad Desmarcada Amarilla", R.id.rb1, R.id.contenf2, "Incisivo", "11, 21", "AMARILLO", EXTENT);
    }

    @Test
    public void perdidaDeEstructura() throws Exception {
        save(R.id.CV4, perdida_estruc.class, "Perdida de estructura", R.id.rb2, R.id.contenf, "Molar", "26, 36", "AMARILLO", EXTENT);
    }

    @Test
    public void cariesAtipica() throws Exception {
        save(R.id.CV5, caries_atipic.class, "Caries Atípica", R.id.rb1, R.id.contenf2, "Incisivo", "11, 21", "AMARILLO", EXTENT);
    }

    @Test
    public void restauracionAtipica() throws Exception {
        save(R.id.CV7, restaruracion_atip.class, "Restauración Atípica", R.id.rb2, R.id.contenf, "Molar", "26, 36", "AMARILLO", EXTENT);
    }

    @Test
    public void exodonciasPrematuras() throws Exception {
        save(R.id.CV6, Exodoncias_prem.class, "Exodoncias Prematuras", R.id.rb2, R.id.contenf, "Molar", "26, 36", "AMARILLO", "Null");
    }

    @Test
    public void noCategorizado() throws Exception {
        save(R.id.CV01, no_categorizad.class, "No categorizado", R.id.rb2, R.id.contenf, "Molar", "26, 36", "Null", "Null");
    }

    @Test
    public void noErupcionadoThenNuevoAndMenu() throws Exception {
        Activity activity = save(R.id.CV8, no_erupcionad.class, "No erupcionado", R.id.rb1, R.id.contenf3, "Incisivo", "41, 31", "Null", "Null");
        activity.findViewById(R.id.nuevo).performClick();
        started(activity, MainActivity.class);
        activity.findViewById(R.id.men).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingTickedAsksForAValue() throws Exception {
        MainActivity main = patient("12345678");
        Activity activity = openCard(main, R.id.CV0, Sano.class);
        activity.findViewById(R.id.rb1).performClick();
        int shown = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.guard).performClick();
        assertEquals("Eliga un valor!", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverErrorIsReported() throws Exception {
        Activity activity = choose(patient("12345678"), R.id.CV3_D, opacidad_desmar.class, R.id.rb2, R.id.contenf);
        stopServer();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("PROBLEMA CON EL SERVIDOR"));
            assertFalse(visible(activity, R.id.nuevo));
        } finally {
            startServer();
        }
    }

    @Test
    public void typedCountryArrivesWholeWithTheSpinnerUniversity() throws Exception {
        MainActivity main = login("usuario_admin", ADMIN_PASSWORD);
        pickBirthDate(main);
        type(main, R.id.dni, "12345678");
        type(main, R.id.otro1, "Trinidad & Tobago");
        generateCode(main);
        for (int i = 0; i < CARDS.length; i++) {
            int stored = server.records.size();
            choose(main, CARDS[i], SCREENS.get(i), R.id.rb2, R.id.contenf);
            ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
            await(() -> server.records.size() > stored);
            Map<String, String> record = server.records.get(stored);
            assertEquals(SCREENS.get(i).getSimpleName(),
                    Arrays.asList(Fragment_Datos.codid, "Trinidad & Tobago", "Universidad Nacional Mayor de San Marcos", "26, 36"),
                    Arrays.asList(record.get("codigo"), record.get("pais"), record.get("universidad"), record.get("valores")));
        }
    }

    @Test
    public void anOlderScreenReadsItsOwnBoxes() throws Exception {
        MainActivity main = patient("12345678");
        for (int i = 0; i < CARDS.length; i++) {
            Activity older = openCard(main, CARDS[i], SCREENS.get(i));
            openCard(main, CARDS[i], SCREENS.get(i));
            guardarTooth26(older);
            assertEquals(SCREENS.get(i).getSimpleName(), "26",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.val)).getText().toString());
        }
    }

    @Test
    public void untickedAgainAsksForAValue() throws Exception {
        MainActivity main = patient("12345678");
        for (int i = 0; i < CARDS.length; i++) {
            Activity activity = openCard(main, CARDS[i], SCREENS.get(i));
            View tooth = guardarTooth26(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.dismiss();
            tooth.performClick();
            ShadowToast.reset();
            activity.findViewById(R.id.guard).performClick();
            assertEquals(SCREENS.get(i).getSimpleName(), "Eliga un valor!", ShadowToast.getTextOfLatestToast());
            assertEquals(dialog, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void extentIsNotCarriedIntoTheNextScreen() throws Exception {
        MainActivity main = patient("12345678");
        for (int i = 1; i <= 4; i++) {
            choose(main, CARDS[i], SCREENS.get(i), R.id.rb2, R.id.contenf);
            guardarTooth26(openCard(main, CARDS[i], SCREENS.get(i)));
            assertEquals(SCREENS.get(i).getSimpleName(), "",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ext)).getText().toString());
        }
    }
}
