package com.example.larry.hi_m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import him.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDatePickerDialog;

/** Drives the app as a user does, against the stand-in server. */
final class AppFlow {
    static final String ADMIN_PASSWORD = "admin-" + System.nanoTime();
    static StandInServer server;

    static void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(ADMIN_PASSWORD, System.getProperty("standin.keystore"), "changeit");
        }
    }

    static void stopServer() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until Volley has delivered what the condition waits for. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T started(Activity from, Class<T> type) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static login_ini loginScreen() {
        return Robolectric.buildActivity(login_ini.class).setup().get();
    }

    static MainActivity login(String user, String password) throws InterruptedException {
        login_ini login = loginScreen();
        type(login, R.id.us, user);
        type(login, R.id.clave, password);
        login.findViewById(R.id.ingresar).performClick();
        return started(login, MainActivity.class);
    }

    /** Logs in, picks the birth date, types the DNI and generates the code. */
    static MainActivity patient(String dni) throws InterruptedException {
        MainActivity main = login("usuario_admin", ADMIN_PASSWORD);
        pickBirthDate(main);
        type(main, R.id.dni, dni);
        generateCode(main);
        return main;
    }

    /** Presses "Generar código" and waits for the code to be set. */
    static void generateCode(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.sg).performClick();
        await(() -> Fragment_Datos.tv.getText().length() > 0);
    }

    static void pickBirthDate(MainActivity main) {
        main.findViewById(R.id.fch).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        picker.updateDate(2012, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T openCard(MainActivity main, int card, Class<T> type) throws InterruptedException {
        main.findViewById(card).performClick();
        return started(main, type);
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private AppFlow() {
    }
}
