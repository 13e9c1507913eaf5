/*
 * Lets the user tick codes in three groups of check boxes built from fixed lists, choose with two
 * radio buttons which groups are visible, and save the ticked codes as one record through an HTTP
 * GET request sent with Volley. onCreate builds the boxes and wires the listeners. The gu button
 * gathers ticked codes into l_asiento and the static valuesw, then opens ModalA. ModalA fills a
 * confirmation dialog from this screen and from static fields of Fragment_Datos and Fragment_Menu,
 * and its save button queues the request. A successful reply reveals the men and neww buttons. The
 * pp and ff flags guard clearing of l_asiento, which stays null until gu is first pressed.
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

public class no_erupcionad extends AppCompatActivity {


    /**
     * conten holds the boxes of values (titulos), conten2 those of values2 (titulos2), and conten3
     * those of values3 (titulos3); the check methods fill each one once.
     */
    LinearLayout conten,conten2,conten3;

    /**
     * Each instance of this screen keeps its own boxes, filled in onCreate.
     */
    public CheckBox[] values,values2,values3;

    //Titulos para los CheckBox
    public static String[] titulos ={"16","26","36","46"};
    /**
     * titulos2 and titulos3 are shown together and must keep the same length, because rb4's
     * handler clears values2 and values3 in one loop bounded by titulos2.length.
     */
    public static String[] titulos2 ={"12","11","21","22"};
    public static String[] titulos3 ={"42","41","31","32"};

    //Parametros para los Linearlayout y los checkbox.
    LinearLayout.LayoutParams lp,lp2,lp3;

    Button gu,men,neww;
    TextView vl;
    Context context = this;
    Dialog modal;
    /**
     * valuesw keeps the last comma-separated selection, and ModalA copies it into the dialog;
     * being static, it is shared by every instance of this screen. nulo is sent as both col_diente
     * and exte_lesion.
     */
    public static String valuesw,nulo = "Null";
    public RadioButton rb3,rb4;

    int contador = 0;
    /**
     * Both flags turn to 1 on the first press of gu, the moment l_asiento stops being null; the
     * radio handlers test them before clearing the list.
     */
    int pp = 0,ff = 0;
    RequestQueue mqueque;

    /**
     * Replaced by a fresh list on each press of gu.
     */
    public ArrayList<String> l_asiento = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_erupcionad);

        conten = findViewById(R.id.contenf);
        conten2 = findViewById(R.id.contenf2);
        conten3 = findViewById(R.id.contenf3);

        lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        gu=findViewById(R.id.guard);
        vl=findViewById(R.id.valore);

        rb3=findViewById(R.id.rb1);
        rb4=findViewById(R.id.rb2);
        men=findViewById(R.id.men);
        neww=findViewById(R.id.nuevo);

        // Both stay hidden until the server confirms a save.
        men.setVisibility(View.INVISIBLE);
        neww.setVisibility(View.INVISIBLE);

        mqueque = Volley.newRequestQueue(context);

        vl.setVisibility(View.INVISIBLE);
        // All three groups start GONE, so no box can be ticked until one of the radio buttons has
        // been clicked.
        conten2.setVisibility(View.GONE);
        conten3.setVisibility(View.GONE);
        conten.setVisibility(View.GONE);
        // Must run after the containers are found and lp, lp2 and lp3 are created, since each
        // method adds new boxes to a container with those params.
        check();
        check2();
        check3();

        men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        neww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent =  new Intent(context,MainActivity.class);
                startActivity(intent);

            }
        });

        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                conten2.setVisibility(View.VISIBLE);
                conten3.setVisibility(View.VISIBLE);
                // The first group is made INVISIBLE rather than GONE, so it keeps its space in the
                // layout.
                conten.setVisibility(View.INVISIBLE);

                vl.setText("");

                // The hidden group is unticked because gu reads all three groups; without this,
                // boxes the user can no longer see would still be saved.
                for(int x = 0; x < titulos.length; x++){
                    values[x].setChecked(false);
                }

                // Without this guard, a radio click before the first press of gu would call
                // removeAll on a null list.
                if( pp != 0)
                {
                   l_asiento.removeAll(l_asiento);
                }

            }
        });

        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                conten2.setVisibility(View.INVISIBLE);
                conten3.setVisibility(View.INVISIBLE);
                conten.setVisibility(View.VISIBLE);

                vl.setText("");

                // A single index clears matching positions in both visible-side groups, relying on
                // equal lengths.
                for(int x = 0; x < titulos2.length; x++){
                    values2[x].setChecked(false);
                    values3[x].setChecked(false);
                }


                if( ff != 0)
                {
                    l_asiento.removeAll(l_asiento);
                }

            }
        });

        gu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Revisamos cada uno de los checkbox para ver cual
                //es el que se encuentra chequeado .
                l_asiento = new ArrayList<>();
                vl.setText("");

                pp = 1;
                ff = 1;

                // The three loops run in group order, so codes appear first-group first. For
                // example, with rb3 chosen and 11 and 41 ticked, the list becomes [11, 41].
                for(int i = 0; i < titulos.length; i++){
                    if(values[i].isChecked()){

                        l_asiento.add(values[i].getText().toString());
                        valuesw = l_asiento.toString();
                        // The list's toString gives "[11, 41]", and cutting off the first and last
                        // characters leaves "11, 41", which is shown and kept in valuesw.
                        valuesw = valuesw.substring(1,valuesw.length() - 1);
                        vl.setText(valuesw);

                    }
                }

                for(int i = 0; i < titulos2.length; i++){
                    if(values2[i].isChecked() ){

                        l_asiento.add(values2[i].getText().toString());
                        valuesw = l_asiento.toString();
                        valuesw = valuesw.substring(1,valuesw.length() - 1);
                        vl.setText(valuesw);

                    }
                }

                for(int i = 0; i < titulos3.length; i++){
                    if(values3[i].isChecked() ){

                        l_asiento.add(values3[i].getText().toString());
                        valuesw = l_asiento.toString();
                        valuesw = valuesw.substring(1,valuesw.length() - 1);
                        vl.setText(valuesw);

                    }
                }

                // The label was emptied at the start of this handler, so it holds text only if
                // some loop found a ticked box.
                if(!vl.getText().equals(""))
                {
                    ModalA(v);
                }else{

                    Toast.makeText(context,"Eliga un valor!",Toast.LENGTH_SHORT).show();
                    vl.setText("");
                    // An empty selection leaves the list cleared, so the radio handlers' later
                    // removeAll works on a non-null, empty list.
                    l_asiento.removeAll(l_asiento);
                }
            }
        });
    }
    /**
     * Creates one box per entry of titulos, labels it with that entry and adds it to conten;
     * check2 and check3 do the same for their own lists and containers.
     */
    private void check(){

        values = new CheckBox[titulos.length];

        for(int i = 0; i < titulos.length; i++){
            values[i] = new CheckBox(this);
            values[i].setLayoutParams(lp);
            values[i].setText(titulos[i]);
            conten.addView(values[i]);
        }

    }

    private void check2(){

        values2 = new CheckBox[titulos2.length];

        for(int i = 0; i < titulos2.length; i++){
            values2[i] = new CheckBox(this);
            values2[i].setLayoutParams(lp2);
            values2[i].setText(titulos2[i]);
            conten2.addView(values2[i]);
        }

    }

    private void check3(){

        values3 = new CheckBox[titulos3.length];

        for(int i = 0; i < titulos3.length; i++){
            values3[i] = new CheckBox(this);
            values3[i].setLayoutParams(lp3);
            values3[i].setText(titulos3[i]);
            conten3.addView(values3[i]);
        }

    }

    public String fechas(){
        // The date uses a four-digit year, then two-digit month and day, joined by hyphens, in
        // ASCII digits, taken from the device clock at the moment of saving.
        String date_n = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return date_n.toString();
    }

    /**
     * Builds a new dialog on each call and stores it in modal, so the close, reg and save handlers
     * all dismiss the dialog that is currently showing.
     */
    public void ModalA(View view){

        modal = new Dialog(no_erupcionad.this);
        modal.setContentView(R.layout.modal_result);
        TextView close,verifi;
        Button reg,guard;
        TextView fech,gene,cp,uni,color,dent,valor;
        close = modal.findViewById(R.id.close);
        verifi = modal.findViewById(R.id.tutu);
        reg =modal.findViewById(R.id.reg);
        guard = modal.findViewById(R.id.save);
        fech = modal.findViewById(R.id.fecha);
        gene = modal.findViewById(R.id.genero);
        cp = modal.findViewById(R.id.pais);
        uni = modal.findViewById(R.id.univ);
        dent = modal.findViewById(R.id.tipoe);
        color = modal.findViewById(R.id.color);
        valor = modal.findViewById(R.id.val);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
            }
        });

        guard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When both free-text fields are empty, country and university come from the
                // dialog, which copied them from the spinners. Otherwise each typed value is sent
                // in place of its spinner's.
                if(Fragment_Datos.otr.getText().toString().length() == 0 && Fragment_Datos.otr2.getText().toString().length() == 0){
                    // Each text value passes through Uri.encode, so spaces or symbols typed into
                    // the fields cannot split or alter the query string; cantidad is sent as
                    // Fragment_Datos.sf plus one.
                    String url = "https://www.clinic-records.example/him/register.php?doc_indenty="+Uri.encode(Fragment_Datos.dni.getText().toString())+"&codigo="+Uri.encode(String.valueOf(Fragment_Datos.codid))+"&fecha="+Uri.encode(fechas())+"&fecha_nac="+Uri.encode(fech.getText().toString())+"&genero="+Uri.encode(gene.getText().toString())+"&pais="+Uri.encode(cp.getText().toString())+"&universidad="+Uri.encode(uni.getText().toString())+"&tip_diente="+Uri.encode(dent.getText().toString())+"&col_diente="+Uri.encode(nulo)+"&valores="+Uri.encode(valor.getText().toString())+"&cantidad="+(Fragment_Datos.sf + 1)+"&exte_lesion="+Uri.encode(nulo)+"&hsmp="+Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    // The button is disabled before the request is queued, so a second tap cannot
                    // send the same record twice while the first is pending; an error enables it
                    // again.
                    guard.setEnabled(false);

                    // Volley delivers both callbacks on the main thread, so they may touch the
                    // dialog and buttons directly.
                    JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            // Revealing men and neww only here means the user can leave, or start
                            // a new record, only after a confirmed save.
                            men.setVisibility(View.VISIBLE);
                            neww.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR" + error, Toast.LENGTH_LONG).show();
                            guard.setEnabled(true);
                        }
                    });
                    mqueque.add(request_json);
                } else{
                    // The only difference from the first branch is pais and universidad, each
                    // taken from Fragment_Datos.otroOr, which is given a free-text field together
                    // with the matching dialog label.
                    String url = "https://www.clinic-records.example/him/register.php?doc_indenty="+Uri.encode(Fragment_Datos.dni.getText().toString())+"&codigo="+Uri.encode(String.valueOf(Fragment_Datos.codid))+"&fecha="+Uri.encode(fechas())+"&fecha_nac="+Uri.encode(fech.getText().toString())+"&genero="+Uri.encode(gene.getText().toString())+"&pais="+Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr, cp))+"&universidad="+Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr2, uni))+"&tip_diente="+Uri.encode(dent.getText().toString())+"&col_diente="+Uri.encode(nulo)+"&valores="+Uri.encode(valor.getText().toString())+"&cantidad="+(Fragment_Datos.sf + 1)+"&exte_lesion="+Uri.encode(nulo)+"&hsmp="+Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    guard.setEnabled(false);

                    JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                            modal.dismiss();
                            men.setVisibility(View.VISIBLE);
                            neww.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR" + error, Toast.LENGTH_LONG).show();
                            guard.setEnabled(true);
                        }
                    });
                    mqueque.add(request_json);
                }
            }
        });

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
            }
        });

        // The labels are filled after the listeners are set but before show, so the dialog appears
        // already complete.
        verifi.setText("No erupcionado");
        fech.setText(Fragment_Datos.fecha.getText().toString());
        // Gender is the text of rb1 when it is checked, and otherwise the text of rb2.
        if(Fragment_Datos.rb1.isChecked()){
            gene.setText(Fragment_Datos.rb1.getText().toString());
        }else{
            gene.setText(Fragment_Datos.rb2.getText().toString());
        }
        cp.setText(Fragment_Datos.sp1.getSelectedItem().toString());
        uni.setText(Fragment_Datos.sp2.getSelectedItem().toString());
        // Whenever rb3 is not checked, the text of rb4 is used.
        if(rb3.isChecked()){
            dent.setText(rb3.getText().toString());
        }else{
            dent.setText(rb4.getText().toString());
        }
        // valuesw was set by gu just before this method was called, so it holds the current
        // selection.
        valor.setText(valuesw);

        // A transparent window background stops the dialog's default frame from showing around the
        // custom layout.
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
