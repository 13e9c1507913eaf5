/*
 * Lets the user pick tooth codes from checkbox groups and sends them, with patient data, to a
 * server as a record titled "Sano". Two radio buttons choose which groups are shown: rb3 shows the
 * groups built from titulos2 and titulos3, rb4 the one built from titulos, and each choice
 * unchecks the other side and clears the pending list. The gu button gathers the checked labels
 * into l_asiento and the static valuesw, and ModalA then shows them in a dialog next to values
 * read from the static views of Fragment_Datos. Save in the dialog sends one GET request through
 * the Volley queue, and only a success reveals the back and new-record buttons.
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

/**
 * The three CheckBox arrays, l_asiento and valuesw are written by the gu handler and read by
 * ModalA, so ModalA must only run after a press that found at least one checked box.
 */
public class Sano extends AppCompatActivity {
Button men,neww;
    Button gu;
    Context context = this ;
    int contador = 0 ;
    LinearLayout conten,conten2,conten3 ;
    LinearLayout.LayoutParams lp,lp2,lp3;
    public CheckBox[] values,values2,values3;
    TextView vl ;
    public RadioButton rb3,rb4;
    /**
     * valuesw holds the last comma-separated selection for the dialog; nulo is sent as the literal
     * text for col_diente and exte_lesion.
     */
    public static String valuesw,nulo = "Null";
    Dialog modal;
    RequestQueue mqueque ;
    /**
     * Labels for the three checkbox groups, built into values, values2 and values3 by check,
     * check2 and check3 respectively.
     */
    public static  String[] titulos = {"16","26","36","46"};
    public static  String[] titulos2 = {"12","11","21","22"};
    public static  String[] titulos3 = {"42","41","31","32"};
    /**
     * Both stay 0 until the first gu press creates l_asiento, which starts out null.
     */
    int pp = 0,ff = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sano);

        conten = findViewById(R.id.contenf);
        conten2 = findViewById(R.id.contenf2);
        conten3 = findViewById(R.id.contenf3);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        gu = findViewById(R.id.guard);
        vl = findViewById(R.id.valore);
        rb3 = findViewById(R.id.rb1);
        rb4 = findViewById(R.id.rb2);
        men = findViewById(R.id.men);
        neww = findViewById(R.id.nuevo);
        // The back and new-record buttons stay hidden until a save succeeds; vl is not made
        // visible here, but its text is what gu tests to choose between the dialog and the toast.
        men.setVisibility(View.INVISIBLE);
        neww.setVisibility(View.INVISIBLE);
        mqueque= Volley.newRequestQueue(context);
        vl.setVisibility(View.INVISIBLE);
        // All groups start hidden, so until a radio button is chosen no box can be checked and gu
        // only shows the toast.
        conten2.setVisibility(View.GONE);
        conten3.setVisibility(View.GONE);
        conten.setVisibility(View.GONE);
        // Must run after the containers and layout params above are set, since each builder adds
        // its boxes to one of them.
        check();
        check2();
        check3();
        men.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        neww.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens MainActivity on top of this screen; this activity is not finished here.
                Intent inte = new Intent(context,MainActivity.class);
                startActivity(inte);
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing rb3 hides the titulos group and unchecks its boxes, so a later gu press
                // can only collect labels from titulos2 and titulos3.
                conten2.setVisibility(View.VISIBLE);
                conten3.setVisibility(View.VISIBLE);
                conten.setVisibility(View.INVISIBLE);
                vl.setText("");

                for (int i = 0 ;i < titulos.length ; i++){

                    values[i].setChecked(false);
                }

                // Skipped before any gu press, when l_asiento is still null and removeAll would
                // throw.
                if (pp!=0){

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

                // One loop clears both groups, which relies on titulos2 and titulos3 having equal
                // length.
                for (int i = 0 ;i < titulos2.length ; i++){

                    values2[i].setChecked(false);
                    values3[i].setChecked(false);
                }

                if (ff!=0){

                    l_asiento.removeAll(l_asiento);
                }
            }
        });
        gu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A fresh list and an empty label on every press, so earlier selections never
                // carry over; pp and ff record that a list now exists for the radio handlers.
                l_asiento = new ArrayList<>();
                vl.setText("");
                pp = 1 ;
                ff = 1 ;

                // Groups are read in the order titulos, titulos2, titulos3, each in array order;
                // with "12" and "31" checked the list prints as [12, 31] and vl gets 12, 31.
                for (int i = 0 ;i < titulos.length ; i++){
                    if (values[i].isChecked()){

                        l_asiento.add((values[i].getText().toString()));
                        valuesw = l_asiento.toString();
                        // drop the surrounding brackets of the list's text
                        valuesw=valuesw.substring(1,valuesw.length()-1);
                        vl.setText(valuesw);

                    }
                }

                for (int i = 0 ;i < titulos2.length;i++){

                    if (values2[i].isChecked()){
                        l_asiento.add((values2[i].getText().toString()));
                        valuesw = l_asiento.toString();
                        valuesw=valuesw.substring(1,valuesw.length()-1);
                        vl.setText(valuesw);
                    }

                }

                for (int i = 0 ;i < titulos3.length;i++){

                    if (values3[i].isChecked()){
                        l_asiento.add((values3[i].getText().toString()));
                        valuesw = l_asiento.toString();
                        valuesw=valuesw.substring(1,valuesw.length()-1);
                        vl.setText(valuesw);
                    }

                }
                // An empty label means no box was checked in any group.
                if (!vl.getText().equals("")){

                    ModalA(v);
                }else {
                    Toast.makeText(context,"Eliga un valor!",Toast.LENGTH_SHORT).show();
                    vl.setText("");
                    // Also empties the list so a failed attempt leaves no selection behind.
                    l_asiento.removeAll(l_asiento);
                }
            }
        });
    }
    /**
     * Creates one CheckBox per label and adds it to conten; check2 and check3 do the same with
     * their own array, container and params.
     */
    private void check() {
        values = new CheckBox[titulos.length];

        for(int i=0;i<titulos.length;i++) {

            values[i] = new CheckBox(this);
            values[i].setLayoutParams(lp);
            values[i].setText(titulos[i]);
            conten.addView(values[i]);
        }

    }
    private void check2() {
        values2 = new CheckBox[titulos2.length];

        for(int i=0;i<titulos2.length;i++) {

            values2[i] = new CheckBox(this);
            values2[i].setLayoutParams(lp2);
            values2[i].setText(titulos2[i]);
            conten2.addView(values2[i]);
        }

    }
    private void check3() {
        values3 = new CheckBox[titulos3.length];

        for(int i=0;i<titulos3.length;i++) {

            values3[i] = new CheckBox(this);
            values3[i].setLayoutParams(lp3);
            values3[i].setText(titulos3[i]);
            conten3.addView(values3[i]);
        }

    }
    public String fechas (){
        // The date is formatted as yyyy-MM-dd with ASCII digits (Locale.US) and sent as fecha,
        // separately from the birth date that is shown in the modal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date datew = new Date();
        return dateFormat.format(datew);
    }
    public ArrayList<String> l_asiento = null;
    /**
     * Builds a new dialog on each call and fills it from this screen and from Fragment_Datos; most
     * values that save sends are read back from the dialog's views, so what is shown is what is
     * stored.
     */
    public void ModalA(View v1){
        modal = new Dialog(this);
        modal.setContentView(R.layout.modal_result);
        final TextView closed = modal.findViewById(R.id.close);
        final TextView titlem = modal.findViewById(R.id.tutu);
        final Button close = modal.findViewById(R.id.reg);
        final Button save = modal.findViewById(R.id.save);
        final TextView fechas = modal.findViewById(R.id.fecha);

        final TextView genero = modal.findViewById(R.id.genero);
        final TextView pais =  modal.findViewById(R.id.pais);
        final TextView universidad = modal.findViewById(R.id.univ);
        final TextView tip_diente = modal.findViewById(R.id.tipoe);
        final TextView color_diente = modal.findViewById(R.id.color);
        final TextView valores = modal.findViewById(R.id.val);
        // The close text and the reg button both only dismiss the dialog; neither sends anything.
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();

            }
        });
        save.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

// Only when both free-text fields in Fragment_Datos are empty are pais and universidad sent from
// the modal's spinner-filled views; otherwise each typed otr or otr2 value replaces its own. All
// other query parameters are the same in both branches.
if (Fragment_Datos.otr.getText().toString().length()==0&&Fragment_Datos.otr2.getText().toString().length()==0){
    // fechas() here still calls the method although a local TextView has the same name, because
    // Java keeps method and variable names apart; cantidad is sf plus one, so an sf of 0 sends
    // cantidad=1.
    String URL = "https://www.clinic-records.example/him/register.php?doc_indenty=" + Uri.encode(Fragment_Datos.dni.getText().toString()) + "&codigo=" + Uri.encode(Fragment_Datos.codid) + "&fecha=" + fechas() + "&fecha_nac=" + Uri.encode(fechas.getText().toString()) + "&genero=" + Uri.encode(genero.getText().toString()) + "&pais=" + Uri.encode(pais.getText().toString()) + "&universidad=" + Uri.encode(universidad.getText().toString()) + "&tip_diente=" + Uri.encode(tip_diente.getText().toString()) + "&col_diente=" + nulo + "&valores=" + Uri.encode(valores.getText().toString()) + "&cantidad=" + (Fragment_Datos.sf + 1) + "&exte_lesion=" + nulo + "&hsmp=" + Uri.encode(Fragment_Menu.hsmp.getText().toString());
    // Every typed value goes through Uri.encode, so characters such as '&', '#' or '=' in a field
    // stay inside its parameter.
    URL = URL.replace(" ", "%20");

    // Save is disabled while the request is pending; the error listener enables it again so the
    // record can be resent.
    save.setEnabled(false);
    // Volley calls the success listener only if the reply parses as a JSON object; any other reply
    // or a network failure reaches the error listener.
    JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();

            // Success closes the dialog and reveals the back and new-record buttons.
            modal.dismiss();

            men.setVisibility(View.VISIBLE);
            neww.setVisibility(View.VISIBLE);


        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {

            // The VolleyError's text is appended to the message.
            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR" + e, Toast.LENGTH_LONG).show();
            save.setEnabled(true);

        }
    });
    mqueque.add(json);

}else {
    String URL = "https://www.clinic-records.example/him/register.php?doc_indenty=" + Uri.encode(Fragment_Datos.dni.getText().toString()) + "&codigo=" + Uri.encode(Fragment_Datos.codid) + "&fecha=" + fechas() + "&fecha_nac=" + Uri.encode(fechas.getText().toString()) + "&genero=" + Uri.encode(genero.getText().toString()) + "&pais=" + Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr, pais)) + "&universidad=" + Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr2, universidad)) + "&tip_diente=" + Uri.encode(tip_diente.getText().toString()) + "&col_diente=" + nulo + "&valores=" + Uri.encode(valores.getText().toString()) + "&cantidad=" + (Fragment_Datos.sf + 1) + "&exte_lesion=" + nulo + "&hsmp=" + Uri.encode(Fragment_Menu.hsmp.getText().toString());
    URL = URL.replace(" ", "%20");

    save.setEnabled(false);
    JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();

            modal.dismiss();

            men.setVisibility(View.VISIBLE);
            neww.setVisibility(View.VISIBLE);


        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {

            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR" + e, Toast.LENGTH_LONG).show();
            save.setEnabled(true);

        }
    });
    mqueque.add(json);

}

            }

        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
            }
        });


        // The birth date is copied from Fragment_Datos; for genero the rb2 text is used whenever
        // rb1 is not checked, including when neither is checked.
        titlem.setText("Sano");
        fechas.setText(Fragment_Datos.fecha.getText().toString());

        if (Fragment_Datos.rb1.isChecked()){


            genero.setText(Fragment_Datos.rb1.getText().toString());
        }else{
            genero.setText(Fragment_Datos.rb2.getText().toString());
        }

        // pais and universidad show the current spinner selections; these are what the first save
        // branch sends.
        pais.setText(Fragment_Datos.sp1.getSelectedItem().toString());
        universidad.setText(Fragment_Datos.sp2.getSelectedItem().toString());

        // Same fallback: rb4's text is shown whenever rb3 is not checked.
        if (rb3.isChecked()){

            tip_diente.setText(rb3.getText().toString());
        }else{

            tip_diente.setText(rb4.getText().toString());
        }

        // valuesw still holds the joined labels from the gu press that opened this dialog.
        valores.setText(valuesw);



        // A transparent window background leaves only the layout's own drawing visible instead of
        // the default dialog frame.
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
