/*
 * Gathers a set of checked labels, an extent choice and a color on one screen, then sends them
 * with patient data as one GET request. onCreate binds the views, builds three checkbox panels and
 * a radio group from the static label arrays, and wires the buttons; rb3 and rb4 switch which
 * panels show and clear the other side's boxes. The gu handler collects checked labels into
 * l_asiento and the static valuesw and extens, then calls ModalA. ModalA fills a summary dialog
 * from those values and from static views of Fragment_Datos and Fragment_Menu. Its save button
 * queues the request on mqueque, and a successful response reveals the men and neww buttons.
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
import android.widget.RadioGroup;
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

/**
 * Screen that records tooth structure loss. Each instance keeps its own checkbox and radio
 * arrays, built in onCreate.
 */
public class perdida_estruc extends AppCompatActivity {
    /**
     * Held as a field so the anonymous listeners below can hand the activity to Toast, Intent and
     * Volley.
     */
    Context context = this;
    /**
     * Created once in onCreate and stopped in onDestroy; every save request from ModalA goes
     * through it.
     */
    RequestQueue mqueque;
    public CheckBox values[];
    /**
     * Static, so it is shared by every instance. The gu handler writes the checked labels here as
     * comma-separated text, and ModalA reads it for the dialog. It keeps its last value when a
     * later save finds no box checked.
     */
    public static String valuesw;
    public CheckBox values2[];
    public CheckBox values3[];
    public RadioButton values4[];
    Dialog modal,dialog;
    LinearLayout conten,conten2,conten3;
    RadioGroup conten4;
    Button gu, men,neww;
    LinearLayout.LayoutParams lp,lp2,lp3,lp4;
    int contador = 0;
    /**
     * pp and ff start at 0 and are set to 1 by the first save, which is also when l_asiento is
     * first created.
     */
    int pp = 0;
    int ff = 0;
    /**
     * Null until the first save; each save replaces it with a fresh list of the checked labels in
     * panel order.
     */
    public ArrayList<String> l_asiento = null;
    TextView vl;
    public RadioButton rb3,rb4,rb5,rb6;
    /**
     * Static text of the checked extent option, or null when none was checked at the last save.
     */
    public static String extens;
    public static String nule = "Null";
    /**
     * Labels for the conten panel; the text on each box is also the value collected and sent.
     */
    public static String[] titulos = {"16","26","36","46"};
    /**
     * Labels for conten2. The rb4 handler clears values2 and values3 in one loop bounded by
     * titulos2.length, so titulos2 and titulos3 must keep the same length.
     */
    public static String[] titulos2 = {"12","11","21","22"};
    public static String[] titulos3 = {"42","41","31","32"};
    /**
     * Options for the conten4 radio group; the chosen text is sent as the extent.
     */
    public static String[] titulos4 = {"Menor a 1/3 de la superficie afectada","De 1/3 a 2/3 de la superficie afectada","Mayor a 2/3 de la superficie afectada"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perdida_estruc);
        conten = findViewById(R.id.contenf);
        conten2 = findViewById(R.id.contenf2);
        conten3 = findViewById(R.id.contenf3);
        conten4 = findViewById(R.id.opciones3);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        gu = findViewById(R.id.guard);
        vl = findViewById(R.id.valore);
        men = findViewById(R.id.men);
        neww = findViewById(R.id.nuevo);
        rb3 = findViewById(R.id.rb1);
        rb4 = findViewById(R.id.rb2);
        rb5 = findViewById(R.id.blank);
        rb6 = findViewById(R.id.amari);
        // The first color option starts checked. ModalA sends BLANCO when rb5 is checked and
        // AMARILLO otherwise, so rb6 itself is never read.
        rb5.setChecked(true);
        // The back and new-entry buttons stay hidden until a save request succeeds.
        men.setVisibility(View.INVISIBLE);
        neww.setVisibility(View.INVISIBLE);
        mqueque = Volley.newRequestQueue(context);
        vl.setVisibility(View.INVISIBLE);
        // All selection panels start hidden; tapping rb3 or rb4 decides which ones appear.
        conten2.setVisibility(View.GONE);
        conten3.setVisibility(View.GONE);
        conten.setVisibility(View.GONE);
        conten4.setVisibility(View.GONE);
        // These calls must run after conten to conten4 and lp to lp4 are assigned above. They must
        // also run before any listener can fire, since the handlers index into the arrays they
        // fill.
        check();
        check2();
        check3();
        check4();
        men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous screen the same way the system back key does, since
                // onBackPressed only delegates.
                onBackPressed();
            }
        });
        neww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity on top; this screen is not finished, so it stays in the back
                // stack.
                Intent in = new Intent(context, MainActivity.class);
                startActivity(in);
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the titulos2 and titulos3 panels and the extent options. conten becomes
                // INVISIBLE rather than GONE, so it keeps its space in the layout.
                conten2.setVisibility(View.VISIBLE);
                conten3.setVisibility(View.VISIBLE);
                conten.setVisibility(View.INVISIBLE);
                conten4.setVisibility(View.VISIBLE);
                vl.setText("");
                // Unchecks the hidden panel's boxes so a later save cannot collect labels from
                // both sides.
                for (int i = 0; i < titulos.length; i++) {
                    values[i].setChecked(false);

                }
                // Guarded because l_asiento stays null until the first save, and removeAll on it
                // would throw.
                if (pp != 0) {
                    l_asiento.removeAll(l_asiento);
                }

            }
        });
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of rb3: shows only conten and the extent options, and clears values2 and
                // values3 at each shared index.
                conten2.setVisibility(View.INVISIBLE);
                conten3.setVisibility(View.INVISIBLE);
                conten.setVisibility(View.VISIBLE);
                conten4.setVisibility(View.VISIBLE);
                vl.setText("");
                for (int i = 0; i < titulos2.length; i++) {
                    values2[i].setChecked(false);
                    values3[i].setChecked(false);

                }
                if (ff != 0) {
                    l_asiento.removeAll(l_asiento);
                }
            }
        });
        gu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new list, label and extent on every save, so earlier selections are never
                // carried over. Selections are read in panel order: titulos, then titulos2, then
                // titulos3.
                l_asiento = new ArrayList<String>();
                vl.setText("");
                extens = null;
                pp = 1;
                ff = 1;
                // Each checked box appends its label and rebuilds valuesw from the whole list, so
                // vl ends up showing every label so far. For example, checking 12 and then 42
                // gives the list [12, 42], whose toString is "[12, 42]", shown as "12, 42".
                for (int i = 0; i < titulos.length; i++) {
                    if (values[i].isChecked()) {
                        l_asiento.add(values[i].getText().toString());
                        valuesw = l_asiento.toString();
                        // drop the list's surrounding brackets
                        valuesw = valuesw.substring( 1, valuesw.length() - 1 );
                        vl.setText(valuesw);
                    }
                }
                for (int i = 0; i < titulos2.length; i++) {
                    if (values2[i].isChecked()) {
                        l_asiento.add(values2[i].getText().toString());
                        valuesw = l_asiento.toString();
                        valuesw = valuesw.substring( 1, valuesw.length() - 1 );
                        vl.setText(valuesw);
                    }
                }
                for (int i = 0; i < titulos3.length; i++) {
                    if (values3[i].isChecked()) {
                        l_asiento.add(values3[i].getText().toString());
                        valuesw = l_asiento.toString();
                        valuesw = valuesw.substring( 1, valuesw.length() - 1 );
                        vl.setText(valuesw);
                    }
                }
                // The radio group allows at most one choice. If none is checked, extens stays
                // null.
                for (int i = 0; i < titulos4.length; i++) {
                    if (values4[i].isChecked()) {
                        extens = values4[i].getText().toString();
                    }
                }

                // vl was reset to empty above and only gets text when a box is checked, so this
                // separates a save with selections from one without.
                if(!vl.getText().equals("")) {
                    ModalA(view);
                }else{
                    Toast.makeText(context, "Eliga un valor!" , Toast.LENGTH_SHORT).show();
                    vl.setText("");
                    // Discards the fresh list. valuesw and extens keep whatever they hold, and no
                    // dialog opens.
                    l_asiento.removeAll(l_asiento);
                }
            }
        });
    }

    /**
     * Builds one CheckBox per titulos label, in array order, and adds it to conten. values[i]
     * always matches titulos[i], which the handlers rely on when they loop over titulos.length.
     */
    private void check() {
        values = new CheckBox[titulos.length];
        for (int i=0; i<titulos.length; i++) {
            values[i] = new CheckBox(this);
            values[i].setLayoutParams(lp);
            values[i].setText(titulos[i]);
            conten.addView(values[i]);
        }
    }
    /**
     * Same as check, for titulos2 into conten2 with lp2.
     */
    private void check2() {
        values2 = new CheckBox[titulos2.length];
        for (int i=0; i<titulos2.length; i++) {
            values2[i] = new CheckBox(this);
            values2[i].setLayoutParams(lp2);
            values2[i].setText(titulos2[i]);
            conten2.addView(values2[i]);
        }
    }
    /**
     * Same as check, for titulos3 into conten3 with lp3.
     */
    private void check3() {
        values3 = new CheckBox[titulos3.length];
        for (int i=0; i<titulos3.length; i++) {
            values3[i] = new CheckBox(this);
            values3[i].setLayoutParams(lp3);
            values3[i].setText(titulos3[i]);
            conten3.addView(values3[i]);
        }
    }
    /**
     * Adds the radio buttons directly into the conten4 RadioGroup, so the group itself keeps at
     * most one checked.
     */
    private void check4() {
        values4 = new RadioButton[titulos4.length];
        for (int i=0; i<titulos4.length; i++) {
            values4[i] = new RadioButton(this);
            values4[i].setLayoutParams(lp4);
            values4[i].setText(titulos4[i]);
            conten4.addView(values4[i]);
        }
    }

    /**
     * Today's date in year-month-day form, with ASCII digits, sent as the record date.
     */
    public String fechas(){ SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US); Date date = new Date();
        return sdf.format(date); }

    /**
     * Builds a new Dialog on each call, so a save button disabled by an earlier attempt does not
     * carry over. It fills the dialog's fields from this screen's radios, from valuesw and extens
     * as set by the gu handler, and from static views of Fragment_Datos, which must be non-null
     * when it runs.
     */
    public void ModalA(View view){
        modal = new Dialog(this);
        modal.setContentView(R.layout.modal_result);
        TextView close = modal.findViewById(R.id.close);
        final TextView dia = modal.findViewById(R.id.tutu);
        Button reg = modal.findViewById(R.id.reg);
        final Button save = modal.findViewById(R.id.save);
        final TextView fecha1 = modal.findViewById(R.id.fecha);
        final TextView genero1 = modal.findViewById(R.id.genero);
        final TextView pais1 = modal.findViewById(R.id.pais);
        final TextView uni1 = modal.findViewById(R.id.univ);
        final TextView tipp = modal.findViewById(R.id.tipoe);
        final TextView colur = modal.findViewById(R.id.color);
        final TextView valores1 = modal.findViewById(R.id.val);
        final TextView exte = modal.findViewById(R.id.ext);

        // Both close and reg only dismiss the dialog without sending anything.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both free-text fields in Fragment_Datos are empty, country and university
                // come from the dialog, which shows the spinner choices. Otherwise each typed text
                // is sent instead of its own.
                if(Fragment_Datos.otr.getText().toString().length() == 0 && Fragment_Datos.otr2.getText().toString().length() == 0) {
                    // Each value comes from the dialog's fields or from static views of
                    // Fragment_Datos and Fragment_Menu, so the request sends what the summary
                    // showed. The date from fechas and the cantidad number are appended without
                    // Uri.encode.
                    String url = "https://www.dental-registry.example/him/register.php?" +
                            "doc_indenty=" + Uri.encode(Fragment_Datos.dni.getText().toString()) +
                            "&codigo=" + Uri.encode(Fragment_Datos.codid) +
                            "&fecha=" + fechas() +
                            "&fecha_nac=" + Uri.encode(fecha1.getText().toString()) +
                            "&genero=" + Uri.encode(genero1.getText().toString()) +
                            "&pais=" + Uri.encode(pais1.getText().toString()) +
                            "&universidad=" + Uri.encode(uni1.getText().toString()) +
                            "&tip_diente=" + Uri.encode(tipp.getText().toString()) +
                            "&col_diente=" + Uri.encode(colur.getText().toString()) +
                            "&valores=" + Uri.encode(valores1.getText().toString()) +
                            "&cantidad=" + (Fragment_Datos.sf+1) +
                            "&exte_lesion=" + Uri.encode(exte.getText().toString()) +
                            "&hsmp=" + Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    // Uri.encode has already escaped every field value, spaces and '&' included.
                    url = url.replace(" ", "%20");
                    // Disabled before queuing so repeated taps cannot send the same record again
                    // while the request is pending. It is not re-enabled; an error closes the
                    // dialog instead.
                    save.setEnabled(false);
                    // Volley delivers both callbacks on the main thread, so they can update views
                    // directly.
                    JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() { @Override public void onResponse(JSONObject response) {
                                Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                                modal.dismiss();
                                // Only a successful response reveals the back and new-entry
                                // buttons.
                                men.setVisibility(View.VISIBLE);
                                neww.setVisibility(View.VISIBLE);
                            } },
                            new Response.ErrorListener() { @Override public void onErrorResponse(VolleyError error) {
                                // The error text is appended to the message. The selections on
                                // screen remain, so tapping gu again opens a fresh dialog.
                                Toast.makeText(context, "PROBLEMA CON EL SERVIDOR"+error, Toast.LENGTH_LONG).show();
                                modal.dismiss();
                            } });
                    mqueque.add(postRequest);



                }else{
                    String url = "https://www.dental-registry.example/him/register.php?" +
                            "doc_indenty=" + Uri.encode(Fragment_Datos.dni.getText().toString()) +
                            "&codigo=" + Uri.encode(Fragment_Datos.codid) +
                            "&fecha=" + fechas() +
                            "&fecha_nac=" + Uri.encode(fecha1.getText().toString()) +
                            "&genero=" + Uri.encode(genero1.getText().toString()) +
                            "&pais=" + Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr, pais1)) +
                            "&universidad=" + Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr2, uni1)) +
                            "&tip_diente=" + Uri.encode(tipp.getText().toString()) +
                            "&col_diente=" + Uri.encode(colur.getText().toString()) +
                            "&valores=" + Uri.encode(valores1.getText().toString()) +
                            "&cantidad=" + (Fragment_Datos.sf+1) +
                            "&exte_lesion=" + Uri.encode(exte.getText().toString()) +
                            "&hsmp=" + Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    url = url.replace(" ", "%20");
                    save.setEnabled(false);
                    JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() { @Override public void onResponse(JSONObject response) {
                                Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                                modal.dismiss();
                                men.setVisibility(View.VISIBLE);
                                neww.setVisibility(View.VISIBLE);
                                // In this branch, success also hides the dialog's save button.
                                save.setVisibility(View.INVISIBLE);
                            } },
                            new Response.ErrorListener() { @Override public void onErrorResponse(VolleyError error) {
                                Toast.makeText(context, "PROBLEMA CON EL SERVIDOR"+error, Toast.LENGTH_LONG).show();
                                modal.dismiss();
                            } });
                    mqueque.add(postRequest);

                }
            }
        });
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
            }
        });
        dia.setText("Perdida de estructura");
        fecha1.setText(Fragment_Datos.fecha.getText().toString());
        // Uses rb2's text whenever rb1 is not checked, including when neither is.
        if(Fragment_Datos.rb1.isChecked()){ genero1.setText(Fragment_Datos.rb1.getText().toString());
        }else{ genero1.setText(Fragment_Datos.rb2.getText().toString()); }
        pais1.setText(Fragment_Datos.sp1.getSelectedItem().toString());
        uni1.setText(Fragment_Datos.sp2.getSelectedItem().toString());
        // Sends rb3's text when it is checked and rb4's in every other case.
        if(rb3.isChecked()){ tipp.setText(rb3.getText().toString());
        }else{ tipp.setText(rb4.getText().toString()); }
        if(rb5.isChecked()){ colur.setText("BLANCO");
        }else{ colur.setText("AMARILLO"); }
        valores1.setText(valuesw);
        // A null extens, left when no option was checked, shows empty text here, and exte_lesion
        // is then sent empty.
        exte.setText(extens);
        // A transparent window means only the layout's own background is drawn.
        modal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        modal.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's worker threads, which would otherwise outlive this screen.
        mqueque.stop();
        super.onDestroy();
    }
}
