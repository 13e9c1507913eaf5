/*
 * Records one diffuse-opacity entry. Two type radio buttons choose which groups of numbered check
 * boxes are shown. The screen's save button gathers the ticked labels and the chosen extent into
 * the static fields valuesw and extens. ModalA shows these in a dialog alongside personal data
 * read from static fields of Fragment_Datos and Fragment_Menu. The dialog's own save button sends
 * everything as a single GET request through the Volley queue made in onCreate. onCreate must
 * build every box group before any handler runs, because the handlers index the widget arrays
 * directly. The menu and new-record buttons appear only after a request succeeds.
 */
package com.example.larry.hi_m;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class opacidad_desmar extends AppCompatActivity {
    LinearLayout conten,conten2,conten3;
    RadioGroup conten4;
    Dialog modal;
    /**
     * Labels for the check boxes placed in conten; the label text itself is what lands in valuesw
     * and in the request.
     */
    public static String[] titulos = {"16", "26", "36", "46"};

    /**
     * Labels for conten2's boxes; they must stay the same length as titulos3, because rb4's
     * handler unticks values2 and values3 in one loop bounded by titulos2.length.
     */
    public static String[] titulos2 = {"12", "11", "21", "22"};

    public static String[] titulos3 = {"42", "41", "31", "32"};

    /**
     * Texts of the radio buttons in conten4; the chosen one is sent as exte_lesion exactly as
     * written here.
     */
    public static String[] titulos4 = {"Menor a 1/3 de la superficie afectada", "De 1/3 a 2/3 de la superficie afectada", "Mayor a 2/3 de la superficie afectada"};

    /**
     * Parallel to titulos, so values[i] shows titulos[i]; filled by check() in onCreate.
     */
    public CheckBox[] values;


    public CheckBox[] values2;

    public CheckBox[] values3;

    public RadioButton[] values4;

    /**
     * Static, so they outlive this instance: the save handler writes them and ModalA reads them.
     * valuesw keeps its last value when a later press ticks nothing.
     */
    public static String valuesw, extens;

    public RadioButton rb3,rb4,rb5,rb6;

    LinearLayout.LayoutParams lp,lp2,lp3,lp4;


    RequestQueue mqueque;
    Context context = this;
    Button gu, neww, men;
    TextView vl,v2;




    int contador = 0;
    /**
     * pp and ff stay 0 until the first save press, which creates l_asiento; rb3 and rb4 test them
     * so they never clear a list that is still null.
     */
    int pp = 0;
    int ff = 0;




    /**
     * Null until the first save press, then replaced by a new list on every press.
     */
    public ArrayList<String> l_asiento = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opacidad_desmar);

        conten = findViewById(R.id.contenf);
        conten2 = findViewById(R.id.contenf2);
        conten3 = findViewById(R.id.contenf3);
        conten4 = findViewById(R.id.opciones3);


        // Four separate but identical params, one per group; the check methods read them, so they
        // must be set before those calls.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        gu = findViewById(R.id.guard);
        vl = findViewById(R.id.valore);
        v2 = findViewById(R.id.v2);
        men = findViewById(R.id.men);
        neww = findViewById(R.id.nuevo);
        rb3 = findViewById(R.id.rb1);
        rb4 = findViewById(R.id.rb2);
        rb5 = findViewById(R.id.blank);
        rb6 = findViewById(R.id.amari);
        // White is preselected, so ModalA reports BLANCO unless rb5 has been unchecked.
        rb5.setChecked(true);

        // Hidden until a request succeeds, so the user cannot leave through them before saving.
        men.setVisibility(View.INVISIBLE);
        neww.setVisibility(View.INVISIBLE);



        // One queue serves the whole activity and is stopped in onDestroy.
        mqueque = Volley.newRequestQueue(context);




        // Every group starts hidden until rb3 or rb4 is tapped.
        vl.setVisibility(View.INVISIBLE);
        conten2.setVisibility(View.GONE);
        conten3.setVisibility(View.GONE);
        conten.setVisibility(View.GONE);
        conten4.setVisibility(View.GONE);

        // Must follow the container lookups and layout params above, and must precede any tap,
        // since the handlers below index values through values4.
        check();
        check2();
        check3();
        check4();


        men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Behaves like the back key and leaves this activity.
                onBackPressed();


            }
        });

        neww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity on top; this activity is not finished.
                Intent ff = new Intent(context, MainActivity.class);
                startActivity(ff);

            }
        });

        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type rb3 uses the conten2 and conten3 groups. conten is made invisible, not
                // gone, so it keeps its space, and its ticks are cleared so they cannot leak into
                // the next save.
                conten2.setVisibility(View.VISIBLE);
                conten3.setVisibility(View.VISIBLE);
                conten.setVisibility(View.INVISIBLE);
                conten4.setVisibility(View.VISIBLE);
                vl.setText("");

                for(int i=0; i<titulos.length; i++){
                    values[i].setChecked(false);
                }


                // pp is 1 only after a save press created l_asiento, so removeAll never runs on
                // null.
                if(pp!=0) {
                    l_asiento.removeAll(l_asiento);
                }
            }
        });

        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of rb3: only conten is used, and the boxes of the other two groups are
                // unticked so that save ignores them.
                conten2.setVisibility(View.INVISIBLE);
                conten3.setVisibility(View.INVISIBLE);
                conten.setVisibility(View.VISIBLE);
                conten4.setVisibility(View.VISIBLE);
                vl.setText("");

                for(int i=0; i<titulos2.length; i++){
                    values2[i].setChecked(false);
                    values3[i].setChecked(false);
                }
                if(ff!=0) {

                    l_asiento.removeAll(l_asiento);
                }
            }
        });


        gu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list, label and extent on every press, so each save reflects only the
                // boxes ticked at that moment.
                l_asiento = new ArrayList<String>();
                vl.setText("");
                extens = null;

                // Set after l_asiento is assigned, which is what makes the clears in rb3 and rb4
                // safe against null.
                pp = 1;
                ff = 1;

                // All three groups are scanned in a fixed order whatever their visibility; the
                // unticking in the radio handlers keeps the unused groups out. Example: ticking 21
                // and then 42 adds 21 from titulos2 and 42 from titulos3, so the list prints as
                // [21, 42] and valuesw becomes 21, 42.
                for (int i = 0; i < titulos.length; i++) {

                    if (values[i].isChecked()) {
                        l_asiento.add(values[i].getText().toString());

                        // list text without the surrounding brackets
                        valuesw = l_asiento.toString();
                        valuesw = valuesw.substring(1, valuesw.length() - 1);

                        vl.setText(valuesw);
                    }


                }

                for(int i = 0; i<titulos2.length; i++) {
                    if (values2[i].isChecked()) {
                        l_asiento.add(values2[i].getText().toString());
                        valuesw = l_asiento.toString();
                        valuesw = valuesw.substring(1, valuesw.length() - 1);

                        vl.setText(valuesw);

                    }
                }

                for(int i = 0; i<titulos3.length; i++) {
                    if (values3[i].isChecked()) {
                        l_asiento.add(values3[i].getText().toString());
                        valuesw = l_asiento.toString();
                        valuesw = valuesw.substring(1, valuesw.length() - 1);

                        vl.setText(valuesw);

                    }
                }

                // If several are checked, the last one wins. If none is checked, extens stays null
                // and v2 keeps its earlier text.
                for(int i = 0; i<titulos4.length; i++) {
                    if (values4[i].isChecked()) {
                        extens = values4[i].getText().toString();
                        v2.setText(extens);
                    }
                }

                // Only a ticked box puts text in vl. Without one, a toast asks for a value and the
                // newly made list is emptied.
                if (!vl.getText().equals("")) {

                    ModalA(v);

                }else {
                    Toast.makeText(context, "Eliga un valor!", Toast.LENGTH_SHORT).show();
                    vl.setText("");
                    l_asiento.removeAll(l_asiento);
                }


                    }
                });



    }


    /**
     * Creates one check box per titulos entry, stores it at the same index in values and adds it
     * to conten.
     */
    private void check() {
        values = new CheckBox[titulos.length];
        for (int i = 0; i < titulos.length; i++) {
            values[i] = new CheckBox(this);
            values[i] .setLayoutParams(lp);
            values[i] .setText(titulos[i]);
            conten.addView(values[i]);

        }



    }


    private void check2() {
        values2 = new CheckBox[titulos2.length];
        for (int j = 0; j < titulos2.length; j++) {
            values2[j] = new CheckBox(this);
            values2[j] .setLayoutParams(lp2);
            values2[j] .setText(titulos2[j]);
            conten2.addView(values2[j]);
        }
    }


    private void check3() {
        values3 = new CheckBox[titulos3.length];
        for (int k = 0; k < titulos3.length; k++) {
            values3[k] = new CheckBox(this);
            values3[k] .setLayoutParams(lp3);
            values3[k] .setText(titulos3[k]);
            conten3.addView(values3[k]);
        }
    }


    /**
     * The radio buttons go into the RadioGroup conten4, so the group holds the user's single
     * choice.
     */
    private void check4() {
        values4 = new RadioButton[titulos4.length];
        for (int l = 0; l < titulos4.length; l++) {
            values4[l] = new RadioButton(this);
            values4[l] .setLayoutParams(lp4);
            values4[l] .setText(titulos4[l]);
            conten4.addView(values4[l]);
        }
    }


    /**
     * Returns today's date as a four-digit year, month and day joined by dashes; Locale.US keeps
     * the digits ASCII whatever the device language.
     */
    public String fechas(){

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();

        return df.format(date);
    }

    /**
     * Builds a new dialog on each call, fills its text views from this screen and from
     * Fragment_Datos, and wires its buttons. The dialog is kept in modal so the response listeners
     * can dismiss it.
     */
    public void ModalA (final View vv){
        modal = new Dialog(this);
        modal.setContentView(R.layout.modal_result);

        TextView close = modal.findViewById(R.id.close);
        TextView title = modal.findViewById(R.id.tutu);
        Button reg = modal.findViewById(R.id.reg);
        final Button save = modal.findViewById(R.id.save);
        final TextView fecha1 = modal.findViewById(R.id.fecha);
        final TextView genero1 = modal.findViewById(R.id.genero);
        final TextView pais1 = modal.findViewById(R.id.pais);
        final TextView uni1 = modal.findViewById(R.id.univ);
        final TextView tipp = modal.findViewById(R.id.tipoe);
        final TextView colur = modal.findViewById(R.id.color);
        final  TextView valores1 = modal.findViewById(R.id.val);
        final TextView exte = modal.findViewById(R.id.ext);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both otr fields are empty the country and university come from the dialog's
                // spinner values; otherwise each typed otr text is sent in place of its own.
                if(Fragment_Datos.otr.getText().toString().length()==0 && Fragment_Datos.otr2.getText().toString().length()==0){

                    // Every field value except fechas() and cantidad goes through Uri.encode, so
                    // characters such as & or = cannot split the query. cantidad is
                    // Fragment_Datos.sf plus one, so an sf of 0 sends 1.
                    String url = "https://www.records-host.example/" +
                            "him/register.php?" +
                            "doc_indenty="+ Uri.encode(Fragment_Datos.dni.getText().toString()) +
                            "&codigo="+ Uri.encode(Fragment_Datos.codid) +
                            "&fecha="+ fechas() +
                            "&fecha_nac=" + Uri.encode(fecha1.getText().toString()) +
                            "&genero=" + Uri.encode(genero1.getText().toString()) +
                            "&pais="+ Uri.encode(pais1.getText().toString()) +
                            "&universidad="+ Uri.encode(uni1.getText().toString()) +
                            "&tip_diente="+ Uri.encode(tipp.getText().toString()) +
                            "&col_diente="+ Uri.encode(colur.getText().toString()) +
                            "&valores="+ Uri.encode(valores1.getText().toString()) +
                            "&cantidad="+ (Fragment_Datos.sf+1) +
                            "&exte_lesion="+ Uri.encode(exte.getText().toString()) +
                            "&hsmp="+ Uri.encode(Fragment_Menu.hsmp.getText().toString());

                    // Uri.encode has already escaped every field value, spaces and '&' included.
                    url = url.replace(" ", "%20");
                    // The button is disabled before queuing, so further taps in this dialog cannot
                    // send a second request.
                    save.setEnabled(false);
                    // Volley calls onResponse on the main thread only when the body parses as a
                    // JSON object. A failed connection, an HTTP error status or a body that does
                    // not parse goes to onErrorResponse instead.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {


                            // Shows the menu and new-record buttons so the user can leave once the
                            // record is stored.
                            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            men.setVisibility(View.VISIBLE);
                            neww.setVisibility(View.VISIBLE);


                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Appends the error's string form to the message. The dialog closes;
                            // pressing the screen's save button again builds a fresh dialog with
                            // an enabled save button.
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR"+error, Toast.LENGTH_LONG).show();
                            modal.dismiss();

                        }
                    });


                    // The request is queued asynchronously, so this handler returns before the
                    // server answers.
                    mqueque.add(jsonObjectRequest);

                }else {

                    // Same request as the branch above, except that pais and universidad come from
                    // Fragment_Datos.otroOr, given the typed field and the dialog's own value.
                    String url = "https://www.records-host.example/" +
                            "him/register.php?" +
                            "doc_indenty="+ Uri.encode(Fragment_Datos.dni.getText().toString()) +
                            "&codigo="+ Uri.encode(Fragment_Datos.codid) +
                            "&fecha="+ fechas() +
                            "&fecha_nac=" + Uri.encode(fecha1.getText().toString()) +
                            "&genero=" + Uri.encode(genero1.getText().toString()) +
                            "&pais="+ Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr, pais1)) +
                            "&universidad="+ Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr2, uni1)) +
                            "&tip_diente="+ Uri.encode(tipp.getText().toString()) +
                            "&col_diente="+ Uri.encode(colur.getText().toString()) +
                            "&valores="+ Uri.encode(valores1.getText().toString()) +
                            "&cantidad="+ (Fragment_Datos.sf+1) +
                            "&exte_lesion="+ Uri.encode(exte.getText().toString()) +
                            "&hsmp="+ Uri.encode(Fragment_Menu.hsmp.getText().toString());

                    url = url.replace(" ", "%20");
                    save.setEnabled(false);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {


                            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            men.setVisibility(View.VISIBLE);
                            neww.setVisibility(View.VISIBLE);
                            // In this branch a success also hides the save button.
                            save.setVisibility(View.INVISIBLE);


                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR"+error, Toast.LENGTH_LONG).show();
                            modal.dismiss();

                        }
                    });


                    mqueque.add(jsonObjectRequest);




                }
            }
        });

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the ticks and choices on the screen stay as they were.
                modal.dismiss();

            }
        });

        title.setText("Opacidad Desmarcada Difusa");
        fecha1.setText(Fragment_Datos.fecha.getText().toString());
        // Gender is rb1's text when rb1 is checked and rb2's text in every other case.
        if (Fragment_Datos.rb1.isChecked() ){
            genero1.setText(Fragment_Datos.rb1.getText().toString());

        }
        else {
            genero1.setText(Fragment_Datos.rb2.getText().toString());

        }

        // Shows the spinners' current items; these texts are what the first save branch sends.
        pais1.setText(Fragment_Datos.sp1.getSelectedItem().toString());
        uni1.setText(Fragment_Datos.sp2.getSelectedItem().toString());
        // Tooth type is rb3's text when checked, otherwise rb4's, even if neither was tapped.
        if(rb3.isChecked()){
            tipp.setText(rb3.getText().toString());

        }else {
            tipp.setText(rb4.getText().toString());
        }
        if(rb5.isChecked()){
            colur.setText("BLANCO");
        }else {
            colur.setText("AMARILLO");
        }
        // valuesw and extens are set by the save press that opened this dialog; extens is null
        // when no extent is chosen.
        valores1.setText(valuesw);
        exte.setText(extens);


        // A transparent window background lets the layout's own background show without the
        // dialog's default frame colour.
        modal.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
