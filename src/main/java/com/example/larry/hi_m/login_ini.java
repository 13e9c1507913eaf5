package com.example.larry.hi_m;

import android.content.Context;
import android.content.Intent;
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
 * Launcher screen: the server checks the user name and password before MainActivity opens.
 */
public class login_ini extends AppCompatActivity {
    /**
     * Static so Fragment_Datos can tell whether the administrator logged in.
     */
    public static EditText us;
    EditText clave;
    Button ingresar;
    RequestQueue mqueque;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_ini);
        us = findViewById(R.id.us);
        clave = findViewById(R.id.clave);
        ingresar = findViewById(R.id.ingresar);
        mqueque = Volley.newRequestQueue(context);

        ingresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (us.getText().toString().length() == 0 || clave.getText().toString().length() == 0) {
                    Toast.makeText(context, "Ingrese usuario y contraseña", Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = "https://www.dental-server.example/him/login.php?usuario=" + Uri.encode(us.getText().toString()) + "&clave=" + Uri.encode(clave.getText().toString());
                JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("acceso")) {
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "USUARIO O CONTRASEÑA INCORRECTOS", Toast.LENGTH_LONG).show();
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
