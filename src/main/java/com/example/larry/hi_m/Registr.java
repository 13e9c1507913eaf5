package com.example.larry.hi_m;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Lets the administrator store a new user on the server; Fragment_Datos shows its button only to
 * usuario_admin.
 */
public class Registr extends AppCompatActivity {
    EditText usuario, clave;
    Button registrar;
    RequestQueue mqueque;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registr);
        usuario = findViewById(R.id.us);
        clave = findViewById(R.id.clave);
        registrar = findViewById(R.id.registrar);
        mqueque = Volley.newRequestQueue(context);

        registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usuario.getText().toString().length() == 0 || clave.getText().toString().length() == 0) {
                    Toast.makeText(context, "Ingrese usuario y contraseña", Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = "https://www.dental-server.example/him/registrar.php?usuario=" + Uri.encode(usuario.getText().toString()) + "&clave=" + Uri.encode(clave.getText().toString());
                JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("registrado")) {
                            Toast.makeText(context, "USUARIO REGISTRADO", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "NO SE PUDO REGISTRAR EL USUARIO", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "PROBLEMA CON EL SERVIDOR" + error, Toast.LENGTH_LONG).show();
                    }
                });
                mqueque.add(json);
            }
        });
    }
}
