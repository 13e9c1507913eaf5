/*
 * Records one finding for a patient. The user chooses a tooth group with rb3 or rb4, ticks teeth
 * from checkboxes built from the static label arrays, and picks an extent from radio buttons. The
 * main save button gathers the ticked labels into l_asiento and valuesw and the extent into
 * extens, then ModalA shows a summary dialog filled from these and from the static fields of
 * Fragment_Datos. The dialog's save button sends everything as query parameters of one Volley GET
 * request, and on success the menu and new-record buttons appear.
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
import android.view.ViewGroup;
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

public class Opacidad_amarilla extends AppCompatActivity {
     public RadioButton rb3, rb4 ;
     public RadioButton rb5;
     public RadioButton rb6;
    /**
     * Labels for the checkboxes in conten, which is shown when rb4 is chosen. The values array
     * keeps the same index order as these labels.
     */
    public static String [] titulos = { "16","26", "36","46"};
    /**
     * Labels for conten2, shown together with titulos3 when rb3 is chosen. The rb4 handler clears
     * values2 and values3 using the length of titulos2, so titulos3 must be at least as long.
     */
    public static String [] titulos2 = { "12","11", "21","22"};
    public static String [] titulos3 = { "42","41", "31","32"};
    /**
     * Extent choices that check4 places in the RadioGroup conten4, so checking one unchecks the
     * others.
     */
    public static String [] titulos4 = { "Menor a 1/3 de la superficie afectada" ,"De 1/3 a 2/3 de la superficie afectada", "Mayor a 2/3 de la superficie afectada" };
    public CheckBox[]values;
    public CheckBox[]values2;
    public CheckBox[]values3;
    public RadioButton[]values4;
    LinearLayout conten,conten2,conten3;
    RadioGroup conten4;
    LinearLayout.LayoutParams layoutParamsGroup1, layoutParamsGroup2,layoutParamsGroup3,layoutParamsExtension;
    /**
     * Results of the last save: valuesw holds the ticked labels separated by commas, and extens
     * holds the chosen extent or null. ModalA copies both into the dialog. Because they are
     * static, valuesw keeps its old text when a later save finds nothing ticked.
     */
    public static String valuesw, extens;
    Button buttonSave,buttonMenu, buttonNew;
    Dialog modal;
    TextView textSelectedExtension,textSelectedValues;
    RequestQueue mqueque;
    Context context = this;
    int contador = 0;
    /**
     * Both stay 0 until the first save sets them to 1. Before that l_asiento is still null, so the
     * rb3 and rb4 handlers empty it only once these flags are set.
     */
    int clearListOnRb3=0;
    int clearListOnRb4=0;
    /**
     * A new list is created on each save.
     */
    public ArrayList<String> l_asiento = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opacidad_amarilla);

        conten = findViewById(R.id.contenf);
        conten2 = findViewById(R.id.contenf2);
        conten3 = findViewById(R.id.contenf3);
        conten4 = findViewById(R.id.opciones3);

        layoutParamsGroup1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsGroup2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsGroup3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsExtension = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        buttonSave = findViewById(R.id.guard);
        textSelectedValues = findViewById(R.id.valore);
        textSelectedExtension = findViewById(R.id.v2);
        buttonMenu = findViewById(R.id.men);
        buttonNew = findViewById(R.id.nuevo);
        rb3 = findViewById(R.id.rb1);
        rb4 = findViewById(R.id.rb2);
        rb5 = findViewById(R.id.blank);
        rb6 = findViewById(R.id.amari);
        // White is the default colour. ModalA reports BLANCO while rb5 is checked and AMARILLO
        // otherwise.
        rb5.setChecked(true);
        // These buttons stay hidden until a save request succeeds.
        buttonMenu.setVisibility(View.INVISIBLE);
        buttonNew.setVisibility(View.INVISIBLE);
        mqueque = Volley.newRequestQueue(context);

        // Every picker starts GONE until rb3 or rb4 is chosen. The handlers then hide the other
        // group with INVISIBLE, so it keeps its space in the layout.
        textSelectedValues.setVisibility(View.INVISIBLE);
        conten2.setVisibility(View.GONE);
        conten3.setVisibility(View.GONE);
        conten.setVisibility(View.GONE);
        conten4.setVisibility(View.GONE);

        // These need the containers and layout params set above. They must run before any handler
        // indexes values through values4.
        check();
        check2();
        check3();
        check4();

        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Leaves this screen the same way the back key does.
                    onBackPressed();

            }
        });

        buttonNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new MainActivity on top. This screen is not finished and stays in the
                // back stack.
                Intent intent = new Intent(context,MainActivity.class);
                startActivity(intent);
            }
        });

        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing rb3 shows the conten2 and conten3 groups and hides conten. It then
                // unticks the boxes in conten, so a save cannot mix teeth from both groups.
                conten2.setVisibility(View.VISIBLE);
                conten3.setVisibility(View.VISIBLE);
                conten.setVisibility(View.INVISIBLE);
                conten4.setVisibility(View.VISIBLE);

                textSelectedValues.setText("");
                for(int i=0;i < titulos.length ; i++) {
                    values[i].setChecked(false);
                }
                if(clearListOnRb3 != 0) {
                    l_asiento.removeAll(l_asiento);
                }
            }
        });
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This mirrors the rb3 handler: it shows conten and unticks both boxes of each
                // conten2 and conten3 pair.
                conten2.setVisibility(View.INVISIBLE);
                conten3.setVisibility(View.INVISIBLE);
                conten.setVisibility(View.VISIBLE);
                conten4.setVisibility(View.VISIBLE);

                textSelectedValues.setText("");
                for(int i=0;i < titulos2.length ; i++) {
                    values2[i].setChecked(false);
                    values3[i].setChecked(false);
                }
                if(clearListOnRb4 != 0) {
                    l_asiento.removeAll(l_asiento);
                }
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list, the label and the extent are rebuilt on every save, so earlier
                // selections never pile up.
                l_asiento = new ArrayList<String>();
                textSelectedValues.setText("");
                extens = null;
                // From now on l_asiento is non-null, so the rb3 and rb4 handlers may empty it.
                clearListOnRb3 = 1;
                clearListOnRb4 = 1;

                    // The label is rebuilt after each ticked box, and only the last rebuild
                    // counts. For example, ticking 16 and 36 gives "[16]" and then "[16, 36]".
                    // Cutting the brackets off with substring leaves "16, 36".
                    for (int i = 0; i < titulos.length; i++) {
                        if (values[i].isChecked()) {
                            l_asiento.add(values[i].getText().toString());
                            valuesw = l_asiento.toString();
                            valuesw = valuesw.substring(1, valuesw.length() - 1);
                            textSelectedValues.setText(valuesw);
                        }
                    }
                    for (int i = 0; i < titulos2.length; i++) {
                        if (values2[i].isChecked()) {
                            l_asiento.add(values2[i].getText().toString());
                            valuesw = l_asiento.toString();
                            valuesw = valuesw.substring(1, valuesw.length() - 1);
                            textSelectedValues.setText(valuesw);
                        }
                    }
                // Boxes are collected group by group in array order, so that order fixes the order
                // of the sent valores.
                for (int i = 0; i < titulos3.length; i++) {
                    if (values3[i].isChecked()) {
                        l_asiento.add(values3[i].getText().toString());
                        valuesw = l_asiento.toString();
                        valuesw = valuesw.substring(1, valuesw.length() - 1);
                        textSelectedValues.setText(valuesw);
                    }
                }

                    // values4 is a radio group, so at most one extent wins. With none checked,
                    // extens stays null.
                    for (int i = 0; i < titulos4.length; i++) {
                        if (values4[i].isChecked()) {
                            extens = values4[i].getText().toString();
                            textSelectedExtension.setText(extens);
                        }

                    }

                 // The label stays empty unless at least one box was ticked. In that case the
                 // dialog is not shown, and the user is asked to pick a value.
                 if(!textSelectedValues.getText().equals("")){
                    ModalA(view);
                }else {
                    Toast.makeText(context, "Eliga un valor!", Toast.LENGTH_SHORT).show();
                    textSelectedValues.setText("");
                    // This empties the list created above, so nothing from this attempt carries
                    // over.
                    l_asiento.removeAll(l_asiento);
                }

            }
        });

    }

    /**
     * Builds one checkbox per label, in label order, which the save and clear loops rely on when
     * they index by position. check2, check3 and check4 do the same for the other containers.
     */
    private void check(){
        values = new CheckBox[titulos.length];
        for(int i=0;i < titulos.length ; i++){
            values[i] = new CheckBox(this);
            values[i].setLayoutParams(layoutParamsGroup1);
            values[i].setText(titulos[i]);

            conten.addView(values[i]);
        }
    }
    private void check2(){
        values2 = new CheckBox[titulos2.length];
        for(int i=0;i < titulos2.length ; i++){
            values2[i] = new CheckBox(this);
            values2[i].setLayoutParams(layoutParamsGroup2);
            values2[i].setText(titulos2[i]);

            conten2.addView(values2[i]);
        }

    }
    private void check3(){
        values3 = new CheckBox[titulos3.length];
        for(int i=0;i < titulos3.length ; i++){
            values3[i] = new CheckBox(this);
            values3[i].setLayoutParams(layoutParamsGroup3);
            values3[i].setText(titulos3[i]);
            conten3.addView(values3[i]);
        }
    }
    private void check4(){
        values4 = new RadioButton[titulos4.length];
        for(int i=0;i < titulos4.length ; i++){
            values4[i] = new RadioButton(this);
            values4[i].setLayoutParams(layoutParamsExtension);
            values4[i].setText(titulos4[i]);
            conten4.addView(values4[i]);
        }
    }

    /**
     * Today's date in yyyy-MM-dd with ASCII digits, for example 2024-03-05, sent as the
     * record date.
     */
    public  String fechas(){
        String date;
        Date d=new  Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date=sdf.format(d);
        return date;
    }

    /**
     * Builds a new dialog on each call, fills its fields from this screen and from Fragment_Datos,
     * and wires its buttons. The save handler reads the values back from the dialog's own text
     * views, so what is shown is what gets sent.
     */
    public void ModalA(View view){
        modal = new Dialog(this);
        modal.setContentView(R.layout.modal_result);


        TextView close = modal.findViewById(R.id.close);
        TextView ext = modal.findViewById(R.id.tutu);
        Button reg = modal.findViewById(R.id.reg);
        Button save = modal.findViewById(R.id.save);
        TextView fecha = modal.findViewById(R.id.fecha);
        TextView genero = modal.findViewById(R.id.genero);
        TextView pais = modal.findViewById(R.id.pais);
        TextView uni = modal.findViewById(R.id.univ);
        TextView tipp = modal.findViewById(R.id.tipoe);
        TextView colur = modal.findViewById(R.id.color);
        TextView valores = modal.findViewById(R.id.val);
        TextView exte = modal.findViewById(R.id.ext);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modal.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When either "other" field is filled in, each filled one replaces its spinner's value
                if((Fragment_Datos.otr.getText().toString().length()==0)&&(Fragment_Datos.otr2.getText().toString().length()==0)) {
                    // fecha is today's date from fechas, while fecha_nac is the birth date copied
                    // into the dialog. cantidad is Fragment_Datos.sf plus one, so an sf of 0 sends
                    // cantidad=1.
                    String url="https://www.clinic-records.example/him/register.php?doc_indenty="+Uri.encode(Fragment_Datos.dni.getText().toString())+"&codigo="+Uri.encode(Fragment_Datos.codid)+"&fecha="+Uri.encode(fechas())+"&fecha_nac="+Uri.encode(fecha.getText().toString())+"&genero="+Uri.encode(genero.getText().toString())+"&pais="+Uri.encode(pais.getText().toString())+"&universidad="+Uri.encode(uni.getText().toString())+"&tip_diente="+Uri.encode(tipp.getText().toString())+"&col_diente="+Uri.encode(colur.getText().toString())+"&valores="+Uri.encode(valores.getText().toString())+"&cantidad="+(Fragment_Datos.sf+1)+"&exte_lesion="+Uri.encode(exte.getText().toString())+"&hsmp="+Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    // Uri.encode already escapes spaces, so no value keeps one for this to
                    // replace.
                    url=url.replace(" ","%20");
                    // Disabled before sending so a second tap cannot queue a duplicate record. It
                    // stays disabled after an error, but calling ModalA again builds a new dialog
                    // with a fresh button.
                    save.setEnabled(false);
                    // Volley delivers both callbacks on the main thread, so they may change views
                    // directly. A reply body that does not parse as a JSON object is reported
                    // through the error listener.
                    JsonObjectRequest js = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            buttonMenu.setVisibility(View.VISIBLE);
                            buttonNew.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR"+error, Toast.LENGTH_LONG).show();
                            modal.dismiss();
                        }
                    });
                    // Requests go through mqueque, which onDestroy stops.
                    mqueque.add(js);
                }else {
                    // The birth date, tooth and extent parameters are built the same way as in the
                    // branch above.
                    String url="https://www.clinic-records.example/him/register.php?doc_indenty="+Uri.encode(Fragment_Datos.dni.getText().toString())+"&codigo="+Uri.encode(Fragment_Datos.codid)+"&fecha="+Uri.encode(fechas())+"&fecha_nac="+Uri.encode(fecha.getText().toString())+"&genero="+Uri.encode(genero.getText().toString())+"&pais="+Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr, pais))+"&universidad="+Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr2, uni))+"&tip_diente="+Uri.encode(tipp.getText().toString())+"&col_diente="+Uri.encode(colur.getText().toString())+"&valores="+Uri.encode(valores.getText().toString())+"&cantidad="+(Fragment_Datos.sf+1)+"&exte_lesion="+Uri.encode(exte.getText().toString())+"&hsmp="+Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    url=url.replace(" ","%20");
                    save.setEnabled(false);
                    JsonObjectRequest js = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            buttonMenu.setVisibility(View.VISIBLE);
                            buttonNew.setVisibility(View.VISIBLE);
                            // Unlike the other branch, success here also hides the dialog's save
                            // button.
                            save.setVisibility(View.INVISIBLE);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR"+error, Toast.LENGTH_LONG).show();
                            modal.dismiss();
                        }
                    });
                    mqueque.add(js);
                }


            }
        });

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modal.dismiss();
            }
        });

        // The dialog is filled here, after the handlers are wired and before it is shown.
        ext.setText("Opacidad Desmarcada Amarilla");
        fecha.setText(Fragment_Datos.fecha.getText().toString());
        // Gender is the text of whichever Fragment_Datos radio button is checked. When rb1 is not
        // checked, rb2's text is used.
        if(Fragment_Datos.rb1.isChecked()){
            genero.setText(Fragment_Datos.rb1.getText().toString());
        }else {
            genero.setText(Fragment_Datos.rb2.getText().toString());
        }

        // These spinner selections are what the save handler sends, unless the other fields
        // replace them.
        pais.setText(Fragment_Datos.sp1.getSelectedItem().toString());
        uni.setText(Fragment_Datos.sp2.getSelectedItem().toString());

        // When rb3 is unchecked, rb4's label is shown.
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

        valores.setText(valuesw);
        // With no extent chosen, extens is null, so the dialog shows empty text and exte_lesion is
        // sent empty.
        exte.setText(extens);

        // Clears the window's default background, so only the layout's own background is drawn.
        modal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        modal.show();
    }


    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's worker threads, which would otherwise outlive this screen.
        mqueque.stop();
        super.onDestroy();
    }

}
