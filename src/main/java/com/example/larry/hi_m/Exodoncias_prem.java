/*
 * Implements a screen where the user ticks some of four labeled check boxes, reviews them in a
 * dialog and sends them with the form data to a server in one GET request. onCreate builds the
 * boxes, and any click on one reveals the save button. Saving joins the checked labels into the
 * static valuesw and opens ModalA, which fills the dialog from Fragment_Datos's static views, sf
 * and codid and from Fragment_Menu.hsmp, so those must be populated before the dialog's save is
 * pressed. Success shows the menu and new-record buttons, while failure re-enables save.
 */
package com.example.larry.hi_m;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Exodoncias_prem extends AppCompatActivity {
    Context context = this;
    LinearLayout conten;
    LinearLayout.LayoutParams layoutParams;
    Button saveButton, menuButton, newButton;
    TextView valueView;
    public RadioButton rb4,rb5,rb6;
    RequestQueue mqueque;
    Dialog modal;

    public ArrayList<String> l_asiento;
    /**
     * Joined labels of the checked boxes, such as "16, 36"; the save handler writes it just before
     * ModalA reads it into the dialog's values field.
     */
    public static String valuesw;
    public CheckBox[] values;
    /**
     * One check box is built per entry, so values[i] always carries titulos[i] and the save loop
     * can index both arrays with the same i.
     */
    public static String[] titulos = {"16", "26", "36","46"};
    /**
     * Sent literally as the exte_lesion parameter, since this screen has no extent value to
     * report.
     */
    public static String nule = "Null";
    int contador = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exodoncias_prem);
        conten = findViewById(R.id.contenf);
        // Built before check() runs, because every generated check box reuses this one params
        // object.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        saveButton=findViewById(R.id.guard);
        valueView = findViewById(R.id.valore);
        menuButton = findViewById(R.id.men);
        newButton = findViewById(R.id.nuevo);
        rb4 =findViewById(R.id.rb2);
        rb5=findViewById(R.id.blank);
        rb6=findViewById(R.id.amari);
        // The check boxes start hidden; only clicking rb4 reveals them, and nothing in this class
        // hides them again.
        conten.setVisibility(View.GONE);
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conten.setVisibility(View.VISIBLE);
            }
        });
        // With rb5 preselected, ModalA reports BLANCO unless the user picks another option first.
        rb5.setChecked(true);
        mqueque = Volley.newRequestQueue(context);
        valueView.setVisibility(View.INVISIBLE);
        menuButton.setVisibility(View.INVISIBLE);
        newButton.setVisibility(View.INVISIBLE);
        // check() must run before seleccionar(), because seleccionar() attaches listeners to the
        // values entries that check() creates; reversed, the array would still be null.
        check();
        seleccionar();
        // Save stays hidden until a check box is clicked, which is the listener seleccionar()
        // installs.
        saveButton.setVisibility(View.INVISIBLE);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list on each press keeps labels from an earlier press from piling up.
                l_asiento = new ArrayList<String>();
                valueView.setText("");
                for (int i = 0; i < titulos.length; i++) {
                    if (values[i].isChecked()) {
                        l_asiento.add(values[i].getText().toString());
                        // The list is re-joined after each checked box, so the last join holds all
                        // of them: checking 16 and 36 gives "[16, 36]", and cutting the brackets
                        // gives "16, 36".
                        valuesw = l_asiento.toString();
                        valuesw = valuesw.substring(1, valuesw.length() - 1);
                        valueView.setText(valuesw);
                    }
                }
                // valueView was cleared at the start of the handler, so it is empty here only when
                // no box was checked.
                if (!valueView.getText().equals("")) {
                    ModalA(view);
                } else {
                    Toast.makeText(context, "Eliga un valor!", Toast.LENGTH_SHORT).show();
                    valueView.setText("");
                    // Clears the list and hides save again, so the user must click a box before
                    // retrying.
                    l_asiento.removeAll(l_asiento);
                    saveButton.setVisibility(View.INVISIBLE);
                }
            }
        });

    }
    /**
     * Appends one CheckBox per titulos entry to conten in array order; calling it a second time
     * would add a duplicate set of boxes to the layout.
     */
    private void check() {
        // for each title create a row containing text
        // and a check box
        values = new CheckBox[titulos.length]; //instacia de vector de chekbox


        for (int i = 0; i < titulos.length; i++) {

            //cada checkbox para cada couenido sstudiable
            values[i] = new CheckBox(this);
            //crea las lineas de chekbox
            values[i].setLayoutParams(layoutParams);
            //coloca los titulos a los chekbox
            values[i].setText(titulos[i]);
            //añade el chekbox al layout
            conten.addView(values[i]);
        }
    }

    /**
     * Shows the save button on any click, whether it checks or unchecks the box; the save handler
     * finds out later whether anything is actually checked.
     */
    private void seleccionar() {
        for (int i = 0; i < titulos.length; i++) {

            values[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    public String fechas() {
        // Uses Locale.US so the digits and separators stay in this fixed pattern whatever the
        // device language.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return date;
    }
    /**
     * Builds a new Dialog on every call. The close text and the reg button both only dismiss it.
     * The save listener reads the dialog's text views when it is clicked, not when the dialog is
     * built, so it sends whatever those views show at that moment.
     */
    public void ModalA(View view) {
        modal = new Dialog(Exodoncias_prem.this);
        modal.setContentView(R.layout.modal_result);
        TextView txtclose = modal.findViewById(R.id.close);
        TextView nombre = modal.findViewById(R.id.tutu);
        Button btn = modal.findViewById(R.id.reg);
        Button save = modal.findViewById(R.id.save);
        TextView fecha = modal.findViewById(R.id.fecha);
        TextView genero = modal.findViewById(R.id.genero);
        TextView pais = modal.findViewById(R.id.pais);
        TextView uni=modal.findViewById(R.id.univ);
        TextView tipp = modal.findViewById(R.id.tipoe);
        TextView colur = modal.findViewById(R.id.color);
        TextView valores = modal.findViewById(R.id.val);
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modal.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modal.dismiss();
            }
        });

        View.OnClickListener saveListener;
        save.setOnClickListener(saveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both free-text fields of the form are empty, pais and universidad come
                // straight from the dialog, which shows the spinner choices; otherwise each field
                // goes through otroOr.
                if (Fragment_Datos.otr.getText().toString().length()== 0 && Fragment_Datos.otr2.getText().toString().length()==0){
                    // Each user value is Uri.encode'd; cantidad is one more than the last count
                    // Fragment_Datos fetched into sf, so for example an sf of 7 sends 8.
                    String url = "https://www.dental-server.example/him/register.php?doc_indenty="+Uri.encode(Fragment_Datos.dni.getText().toString())+
                            "&codigo="+Uri.encode(Fragment_Datos.codid)+ "&fecha="+ fechas()+ "&fecha_nac="+Uri.encode(fecha.getText().toString())+
                            "&genero="+Uri.encode(genero.getText().toString())+"&pais="+Uri.encode(pais.getText().toString())+"&universidad="+Uri.encode(uni.getText().toString())+
                            "&tip_diente="+Uri.encode(tipp.getText().toString())+"&col_diente="+Uri.encode(colur.getText().toString())+"&valores="+Uri.encode(valores.getText().toString())+"&cantidad="+(Fragment_Datos.sf+1)+
                            "&exte_lesion="+nule+"&hsmp="+Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    url = url.replace(" ", "%20");
                    // Save stays disabled while the request is in flight so a second tap cannot
                    // send a duplicate; the error handler re-enables it for a retry.
                    save.setEnabled(false);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(context,"SE GUARDO CON ÉXITO",Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            // The menu and new-record buttons appear only after the server has
                            // answered successfully.
                            menuButton.setVisibility(View.VISIBLE);
                            newButton.setVisibility(View.VISIBLE);

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context,"PROBLEMA CON EL SERVIDOR"+error,Toast.LENGTH_LONG).show();
                            save.setEnabled(true);
                        }
                    });
                    // Volley runs the request off the main thread and delivers the listeners back
                    // on the main thread, so they can touch views directly.
                    mqueque.add(jsonObjectRequest);
                }else{
                    // Differs from the branch above only in pais and universidad, each chosen
                    // separately by otroOr: typed "X" in otr with otr2 empty sends pais=X together
                    // with the spinner's universidad.
                    String url = "https://www.dental-server.example/him/register.php?doc_indenty="+Uri.encode(Fragment_Datos.dni.getText().toString())+
                            "&codigo="+Uri.encode(Fragment_Datos.codid)+ "&fecha="+ fechas()+ "&fecha_nac="+Uri.encode(fecha.getText().toString())+
                            "&genero="+Uri.encode(genero.getText().toString())+"&pais="+Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr, pais))+"&universidad="+Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr2, uni))+
                            "&tip_diente="+Uri.encode(tipp.getText().toString())+"&col_diente="+Uri.encode(colur.getText().toString())+
                            "&valores="+Uri.encode(valores.getText().toString())+"&cantidad="+(Fragment_Datos.sf+1)+"&exte_lesion="+nule+"&hsmp="+Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    url = url.replace(" ", "%20");
                    save.setEnabled(false);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(context,"SE GUARDO CON ÉXITO",Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            menuButton.setVisibility(View.VISIBLE);
                            newButton.setVisibility(View.VISIBLE);

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context,"PROBLEMA CON EL SERVIDOR"+error,Toast.LENGTH_LONG).show();
                            save.setEnabled(true);
                        }
                    });
                    mqueque.add(jsonObjectRequest);
                }

            }
        });
        nombre.setText("Exodoncias Prematuras");
        fecha.setText(Fragment_Datos.fecha.getText().toString());
        // Gender is rb1's label when rb1 is checked, otherwise rb2's label.
        if (Fragment_Datos.rb1.isChecked()) {
            genero.setText(Fragment_Datos.rb1.getText().toString());
        }else{
            genero.setText(Fragment_Datos.rb2.getText().toString());
        }
        // The dialog shows the spinner's full item text, not the short codes Fragment_Datos uses
        // to build codid.
        pais.setText(Fragment_Datos.sp1.getSelectedItem().toString());
        uni.setText(Fragment_Datos.sp2.getSelectedItem().toString());
        tipp.setText("Molar");
        // Only a checked rb5 gives BLANCO; every other state gives AMARILLO.
        if (rb5.isChecked()==true){
            colur.setText("BLANCO");
        }else{
            colur.setText("AMARILLO");
        }
        valores.setText(valuesw);

        // A transparent window background lets the modal_result layout's own background show
        // instead of the default dialog frame.
        modal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        modal.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's worker threads, which would otherwise outlive this screen.
        mqueque.stop();
        super.onDestroy();
    }
}
