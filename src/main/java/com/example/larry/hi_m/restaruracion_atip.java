/*
 * Records an atypical restoration entry. The user picks one of two groups with rb3 or rb4, ticks
 * numbered checkboxes built at runtime, and picks one of three extent options; then the data is
 * sent to a server as one GET request. onCreate builds the views and listeners. The gu listener
 * gathers the ticked labels into l_asiento, valuesw and extens, and only then calls ModalA. ModalA
 * shows a summary dialog that mixes these with values read from static fields of Fragment_Datos
 * and Fragment_Menu. The dialog's save button sends the record through the Volley queue that
 * onCreate creates and onDestroy stops.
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

public class restaruracion_atip extends AppCompatActivity {


    /**
     * conten holds the titulos boxes, shown for rb4. conten2 and conten3 hold the titulos2 and
     * titulos3 boxes, shown for rb3. conten4 is a RadioGroup, so at most one of its extent options
     * can be checked at a time.
     */
    LinearLayout conten, conten2,conten3;
    RadioGroup conten4;
    /**
     * Each array runs parallel to its titulos array: values[i] carries the text titulos[i]. The
     * arrays are filled by check through check4 in onCreate, before any listener can read them.
     */
    public CheckBox[] values;
    public CheckBox[] values2;
    public CheckBox[] values3;
    public RadioButton[] values4;
    /**
     * Both are static, so they are shared by every instance of this screen and outlive it. valuesw
     * only changes when some box is checked, while extens is reset to null on each save press.
     */
    public static String valuesw, extens;
    public static String[] titulos = {"16", "26", "36", "46"};
    public static String[] titulos2 = {"12", "11", "21", "22"};
    public static String[] titulos3 = {"42", "41", "31", "32"};
    public static String[] titulos4 = {"Menor a 1/3 de la superficie afectada", "De 1/3 a 2/3 de la superficie afectada", "Mayor a 2/3 de la superficie afectada"};


    LinearLayout.LayoutParams lp,lp2,lp3,lp4;
    public RadioButton rb3, rb4, rb5, rb6;
    /**
     * pp and ff start at 0 and become 1 on the first save press. The rb3 and rb4 listeners test
     * them so they clear l_asiento only after gu has created it, since it is null until then.
     */
    int contador = 0, pp = 0, ff=0;
    public static String nule = "Null";

    Button gu, men, neww;
    /**
     * The activity itself, kept as a field so the anonymous listeners and the Volley callbacks can
     * use it for toasts, intents and the request queue.
     */
    Context context = this;
    TextView vl;

    Dialog modal, dialog;

    RequestQueue mqueque;

    /**
     * Null until the first save press; each later press replaces it with a new list.
     */
    public ArrayList<String> l_asiento= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaruracion_atip);

        conten = findViewById(R.id.contenf);
        conten2 = findViewById(R.id.contenf2);
        conten3 = findViewById(R.id.contenf3);
        conten4 = findViewById(R.id.opciones3);


        // Each checkbox set gets its own params instance. These must exist before check() through
        // check4() run below, because those methods read lp to lp4.
        lp = new LinearLayout.LayoutParams(android.support.v7.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT, android.support.v7.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        lp2 = new LinearLayout.LayoutParams(android.support.v7.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT, android.support.v7.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        lp3 = new LinearLayout.LayoutParams(android.support.v7.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT, android.support.v7.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        lp4 = new LinearLayout.LayoutParams(android.support.v7.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT, android.support.v7.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

        gu = findViewById(R.id.guard);
        vl = findViewById(R.id.valore);
        men = findViewById(R.id.men);
        neww = findViewById(R.id.nuevo);


        rb3 = findViewById(R.id.rb1);
        rb4 = findViewById(R.id.rb2);
        rb5 = findViewById(R.id.blank);
        rb6 = findViewById(R.id.amari);

        // White is the default color; ModalA sends BLANCO when rb5 is checked and AMARILLO
        // otherwise.
        rb5.setChecked(true);

        // The buttons for going back or starting a new record stay hidden until the server
        // confirms a save.
        men.setVisibility(View.INVISIBLE);
        neww.setVisibility(View.INVISIBLE);

        mqueque = Volley.newRequestQueue(context);


        // vl is never shown; its text only serves as a flag that at least one box was ticked, and
        // it is checked in the save listener.
        vl.setVisibility(View.INVISIBLE);

        // No checkbox set is reachable until rb3 or rb4 picks which sets to show.
        conten2.setVisibility(View.GONE);
        conten3.setVisibility(View.GONE);
        conten.setVisibility(View.GONE);
        conten4.setVisibility(View.GONE);

        check();
        check2();
        check3();
        check4();


        men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        neww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent menu = new Intent(context,MainActivity.class);
                startActivity(menu);
            }
        });

        // Shows the titulos2/titulos3 sets and the extent options, and hides conten. It also
        // unticks every box in conten, because gu collects ticked boxes from all three sets
        // whether they are visible or not.
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conten2.setVisibility(View.VISIBLE);
                conten3.setVisibility(View.VISIBLE);
                conten.setVisibility(View.INVISIBLE);
                conten4.setVisibility(View.VISIBLE);
                vl.setText("");

                for (int i = 0; i < (titulos.length); i++) {
                    values[i].setChecked(false);
                }

                // removeAll with the list itself empties it, leaving the same list object in
                // place.
                if(pp!=0){
                    l_asiento.removeAll(l_asiento);
                }


            }
        });


        // This is the mirror of rb3. It shows only conten and the extent options, and unticks both
        // other sets so that their earlier choices are not sent.
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conten2.setVisibility(View.INVISIBLE);
                conten3.setVisibility(View.INVISIBLE);
                conten.setVisibility(View.VISIBLE);
                conten4.setVisibility(View.VISIBLE);
                vl.setText("");

                for (int i = 0; i < (titulos2.length); i++) {
                    values2[i].setChecked(false);
                    values3[i].setChecked(false);
                }

                if(ff!=0){
                    l_asiento.removeAll(l_asiento);
                }


            }
        });

        gu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list, label and extent on every save press, so selections from an
                // earlier press never carry over into this one.
                l_asiento= new ArrayList<>();
                vl.setText("");
                extens = null;
                pp=1;
                ff=1;

                // The sets are read in a fixed order: titulos, then titulos2, then titulos3. The
                // joined text therefore follows that order, not the order in which the boxes were
                // ticked.
                for (int i = 0; i < (titulos.length); i++) {

                    if (values[i].isChecked()) {
                        l_asiento.add(values[i].getText().toString());
                        // l_asiento.toString() gives a bracketed list, and substring drops the
                        // first and last character. For example, with 12 and 21 ticked, "[12, 21]"
                        // becomes "12, 21". That joined text is later sent as valores.
                        valuesw=l_asiento.toString();
                        valuesw = valuesw.substring(1,(valuesw.length())-1);
                        vl.setText(valuesw);
                    }
                }

                for (int i = 0; i < (titulos2.length); i++) {

                    if (values2[i].isChecked()) {
                        l_asiento.add(values2[i].getText().toString());
                        valuesw=l_asiento.toString();
                        valuesw = valuesw.substring(1,(valuesw.length())-1);
                        vl.setText(valuesw);
                    }
                }

                for (int i = 0; i < (titulos3.length); i++) {

                    if (values3[i].isChecked()) {
                        l_asiento.add(values3[i].getText().toString());
                        valuesw=l_asiento.toString();
                        valuesw = valuesw.substring(1,(valuesw.length())-1);
                        vl.setText(valuesw);
                    }
                }

                // Only the last checked option is kept. The RadioGroup allows at most one, so
                // extens is that choice. If nothing is checked, extens stays null.
                for (int i = 0; i < (titulos4.length); i++) {

                    if (values4[i].isChecked()) {

                        extens=values4[i].getText().toString();

                    }
                }
                // The label only gets text when some box was ticked, so this test chooses between
                // opening the summary dialog and the toast below.
                if(!vl.getText().equals("")){
                    ModalA(v);


                }else{
                    Toast.makeText(context,"Eliga un valor!", Toast.LENGTH_SHORT).show();
                    vl.setText("");
                    // The list is emptied so a rejected press leaves no selection behind.
                    l_asiento.removeAll(l_asiento);
                }

            }
        });


    }

    /**
     * Builds one checkbox per titulos entry inside conten. Each instance builds its own array and
     * views in onCreate.
     */
    private void check (){
        values = new CheckBox[titulos.length];

        for (int i=0; i<titulos.length; i++){
            values[i] = new CheckBox(this);
            values[i].setLayoutParams(lp);
            values[i].setText(titulos[i]);
            conten.addView(values[i]);
        }
    }

    private void check2 (){
        values2 = new CheckBox[titulos2.length];

        for (int i=0; i<titulos2.length; i++){
            values2[i] = new CheckBox(this);
            values2[i].setLayoutParams(lp2);
            values2[i].setText(titulos2[i]);
            conten2.addView(values2[i]);
        }
    }

    private void check3 (){
        values3 = new CheckBox[titulos3.length];

        for (int i=0; i<titulos3.length; i++){
            values3[i] = new CheckBox(this);
            values3[i].setLayoutParams(lp3);
            values3[i].setText(titulos3[i]);
            conten3.addView(values3[i]);
        }
    }

    /**
     * Unlike the other three builders, this one adds RadioButtons to the RadioGroup conten4, and
     * the group keeps at most one of them checked.
     */
    private void check4 (){
        values4 = new RadioButton[titulos4.length];

        for (int i=0; i<titulos4.length; i++){
            values4[i] = new RadioButton(this);
            values4[i].setLayoutParams(lp4);
            values4[i].setText(titulos4[i]);
            conten4.addView(values4[i]);
        }
    }


    /**
     * Returns today's date with ASCII digits as year-month-day, for example
     * 2024-03-07 style, and is sent as the record date.
     */
    public String fechas() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls; Locale.US keeps the digits ASCII.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dateObj = new Date();
        return curFormater.format(dateObj);

    }

    /**
     * Builds a fresh Dialog on every call, so its save button starts enabled again each time the
     * summary is reopened. Its listeners capture the TextViews filled at the end of this method,
     * and the request reads their text when save is pressed.
     */
    public void ModalA(View view){

        modal = new Dialog(this);
        modal.setContentView(R.layout.modal_result);

        TextView closeText = modal.findViewById(R.id.close);
        TextView titleText = modal.findViewById(R.id.tutu);
        Button registerButton = modal.findViewById(R.id.reg);
        Button save =  modal.findViewById(R.id.save);

        TextView fecha1 =  modal.findViewById(R.id.fecha);
        TextView genero1 =  modal.findViewById(R.id.genero);
        TextView pais1 =  modal.findViewById(R.id.pais);
        TextView uni1 =  modal.findViewById(R.id.univ);
        TextView tipp = modal.findViewById(R.id.tipoe);
        TextView colur =  modal.findViewById(R.id.color);
        TextView valores1 =  modal.findViewById(R.id.val);
        TextView exte =  modal.findViewById(R.id.ext);


        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When both free-text fields are empty, país and universidad come from the spinner
                // labels shown in the dialog. Otherwise the typed text in otr or otr2 is sent
                // instead of its own.
                if(Fragment_Datos.otr.getText().toString().length()==0 && Fragment_Datos.otr2.getText().toString().length()==0){

                    // Every value goes through Uri.encode, so a '&' or '#' in a typed field stays
                    // inside its parameter.
                    String url="https://www.clinic-records.example/him/register.php?doc_indenty="+Uri.encode(Fragment_Datos.dni.getText().toString())+"&codigo="+Uri.encode(Fragment_Datos.codid)+"&fecha="+fechas()+"&fecha_nac="+Uri.encode(fecha1.getText().toString())+"&genero="+Uri.encode(genero1.getText().toString())+"&pais="+Uri.encode(pais1.getText().toString())+"&universidad="+Uri.encode(uni1.getText().toString())+"&tip_diente="+Uri.encode(tipp.getText().toString())+"&col_diente="+Uri.encode(colur.getText().toString())+"&valores="+Uri.encode(valores1.getText().toString())+"&cantidad="+(Fragment_Datos.sf+1)+"&exte_lesion="+Uri.encode(exte.getText().toString())+"&hsmp="+Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    url=url.replace(" ","%20");

                    // Disabling save before queueing keeps a second press from sending a duplicate
                    // record while the first request is pending.
                    save.setEnabled(false);
                    // A GET with no body. Volley calls onResponse only when the reply parses as
                    // JSON; a network failure, an HTTP error or a non-JSON reply goes to
                    // onErrorResponse. Both callbacks run on the main thread, so they can update
                    // views directly.
                    JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            men.setVisibility(View.VISIBLE);
                            neww.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the dialog is closed, and men and neww stay hidden.
                            // Pressing gu again reopens the summary with an enabled save button.
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR" + error, Toast.LENGTH_LONG).show();
                            modal.dismiss();
                        }
                    });
                    // For example, if Fragment_Datos.sf is 2, the request carries cantidad=3.
                    mqueque.add(jsonObjectRequest);
                }else{

                    // The same request as above, except país and universidad are taken from otr
                    // and otr2 where they are filled in.
                    String url="https://www.clinic-records.example/him/register.php?doc_indenty="+Uri.encode(Fragment_Datos.dni.getText().toString())+"&codigo="+Uri.encode(Fragment_Datos.codid)+"&fecha="+fechas()+"&fecha_nac="+Uri.encode(fecha1.getText().toString())+"&genero="+Uri.encode(genero1.getText().toString())+"&pais="+Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr, pais1))+"&universidad="+Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr2, uni1))+"&tip_diente="+Uri.encode(tipp.getText().toString())+"&col_diente="+Uri.encode(colur.getText().toString())+"&valores="+Uri.encode(valores1.getText().toString())+"&cantidad="+(Fragment_Datos.sf+1)+"&exte_lesion="+Uri.encode(exte.getText().toString())+"&hsmp="+Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    url=url.replace(" ","%20");

                    save.setEnabled(false);
                    JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            men.setVisibility(View.VISIBLE);
                            neww.setVisibility(View.VISIBLE);
                            save.setVisibility(View.INVISIBLE);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR" + error, Toast.LENGTH_LONG).show();
                            modal.dismiss();
                        }
                    });
                    mqueque.add(jsonObjectRequest);
                }


            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
            }
        });

        titleText.setText("Restauración Atípica");
        fecha1.setText(Fragment_Datos.fecha.getText().toString());

        // Falls back to rb2's text whenever rb1 is not checked.
        if(Fragment_Datos.rb1.isChecked()){
            genero1.setText(Fragment_Datos.rb1.getText().toString());
        }else{
            genero1.setText(Fragment_Datos.rb2.getText().toString());
        }

        // These spinner labels are what the first save branch sends as país and universidad; the
        // second branch may replace them with the typed text in otr and otr2.
        pais1.setText(Fragment_Datos.sp1.getSelectedItem().toString());
        uni1.setText(Fragment_Datos.sp2.getSelectedItem().toString());
        // Falls back to rb4's text whenever rb3 is not checked.
        if(rb3.isChecked()) {
            tipp.setText((rb3.getText().toString()));
        }else{
            tipp.setText((rb4.getText().toString()));
        }
        if(rb5.isChecked()) {
            colur.setText(("BLANCO"));
        }else{
            colur.setText(("AMARILLO"));
        }
        // valuesw and extens come from the most recent gu press, which runs right before this
        // method.
        valores1.setText(valuesw);
        exte.setText(extens);
        // A transparent window background leaves only the layout's own background visible around
        // the dialog content.
        modal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        modal.show();
    }

    /**
     * Defers to the default back handling. The men button calls it to leave this screen once the
     * record is saved.
     */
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
