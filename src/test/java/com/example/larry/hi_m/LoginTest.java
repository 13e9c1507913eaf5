package com.example.larry.hi_m;

import static com.example.larry.hi_m.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @Test
    public void launcherIsTheLoginScreenAndAdminSeesRegisterButton() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.larry.hi_m");
        assertEquals(login_ini.class.getName(), launch.getComponent().getClassName());

        MainActivity main = login("usuario_admin", ADMIN_PASSWORD);
        assertTrue(visible(main, R.id.rgi));
    }

    @Test
    public void wrongPasswordStaysOnLoginScreen() throws Exception {
        login_ini login = loginScreen();
        type(login, R.id.us, "usuario_admin");
        type(login, R.id.clave, "not-the-password");
        login.findViewById(R.id.ingresar).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("USUARIO O CONTRASEÑA INCORRECTOS", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldAsksForBothWithoutRequest() throws Exception {
        login_ini login = loginScreen();
        type(login, R.id.us, "usuario_admin");
        login.findViewById(R.id.ingresar).performClick();
        assertEquals("Ingrese usuario y contraseña", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registeredUserLogsInAfterLogOutWithoutRegisterButton() throws Exception {
        MainActivity admin = login("usuario_admin", ADMIN_PASSWORD);
        admin.findViewById(R.id.rgi).performClick();
        Registr registr = started(admin, Registr.class);

        registr.findViewById(R.id.registrar).performClick();
        assertEquals("Ingrese usuario y contraseña", ShadowToast.getTextOfLatestToast());

        type(registr, R.id.us, "odontologa");
        type(registr, R.id.clave, "secreta");
        registr.findViewById(R.id.registrar).performClick();
        await(() -> "USUARIO REGISTRADO".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secreta", server.accounts.get("odontologa"));

        registr.findViewById(R.id.registrar).performClick();
        await(() -> "NO SE PUDO REGISTRAR EL USUARIO".equals(ShadowToast.getTextOfLatestToast()));

        admin.findViewById(R.id.del).performClick();
        started(admin, login_ini.class);

        MainActivity user = login("odontologa", "secreta");
        assertFalse(visible(user, R.id.rgi));
    }
}
