/*
 * Lets the user tick numbered values from one of two groups of checkboxes, review them in a dialog
 * together with data read from the static views of Fragment_Datos and Fragment_Menu, and send the
 * record to a server as a GET request. onCreate builds the checkboxes from the three static title
 * arrays and hides every group. The two radio buttons then show either the first group or the
 * second and third, unticking the boxes they hide. The guard button gathers the ticked labels into
 * l_asiento and the static valuesw string, and opens ModalA only when something was ticked. ModalA
 * fills the dialog, and its save button queues the request on this activity's Volley queue; a
 * success closes the dialog and reveals the back and new-entry buttons.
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

public class no_categorizad extends AppCompatActivity {
    /**
     * Field initializers run after the Activity object exists, so this reference is usable;
     * listeners below use it wherever a Context is needed.
     */
    Context context = this;
    LinearLayout conten;
    LinearLayout conten2;
    LinearLayout conten3;
    /**
     * One LayoutParams object per group, shared by every checkbox of that group.
     */
    LinearLayout.LayoutParams lp;
    LinearLayout.LayoutParams lp2;
    LinearLayout.LayoutParams lp3;
    int contador=0;
    Button gu;
    TextView vl;
    public RadioButton rb3;
    public RadioButton rb4;
    Button men;
    Button neww;
    RequestQueue mqueque;
    Dialog modal;

    /**
     * Each entry becomes one checkbox label, and that label text is what gets collected and sent,
     * so the array lengths also fix the sizes of values, values2 and values3.
     */
    public static String[] titulos= {"16","26","36","46"};
    public static String[] titulos2= {"12","11","21","22"};
    public static String[] titulos3= {"42","41","31","32"};
    public CheckBox values[];
    public CheckBox values2[];
    public CheckBox values3[];
    /**
     * Written by the guard handler and read by ModalA to fill the dialog's values field, so it
     * must be set before ModalA runs.
     */
    public static String valuesw;
    /**
     * Sent as the literal text of the col_diente and exte_lesion parameters.
     */
    public static String nulo="Null";
    /**
     * Stays null until the first guard press creates it; the radio handlers read pp and ff before
     * touching it.
     */
    public ArrayList<String> l_asiento =null;
    /**
     * pp and ff are 0 until the first guard press sets them to 1, and no shown code resets them.
     */
    int pp=0;
    int ff=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_categorizad);
        conten=findViewById(R.id.contenf);
        conten2=findViewById(R.id.contenf2);
        conten3=findViewById(R.id.contenf3);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        gu=findViewById(R.id.guard);
        vl=findViewById(R.id.valore);

        rb3=findViewById(R.id.rb1);
        rb4=findViewById(R.id.rb2);
        men=findViewById(R.id.men) ;
        neww=findViewById(R.id.nuevo) ;
        // Hidden until a save succeeds; onResponse makes both visible.
        men.setVisibility(View.INVISIBLE);
        neww.setVisibility(View.INVISIBLE);

        // One queue for the life of this screen, stopped in onDestroy.
        mqueque = Volley.newRequestQueue(context);

        // Never shown here; it only carries the joined selection so the guard handler can test it
        // for emptiness.
        vl.setVisibility(View.INVISIBLE);
        // All groups start GONE, so no box can be ticked until one of the radio buttons is
        // pressed.
        conten2.setVisibility(View.GONE);
        conten3.setVisibility(View.GONE);
        conten.setVisibility(View.GONE);

        // These need conten, conten2, conten3 and the LayoutParams already assigned, and must run
        // before any listener fires, since the listeners index the values arrays.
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
                // Starts MainActivity without finishing this one, so this screen stays on the back
                // stack.
                Intent i= new Intent(context,MainActivity.class);
                startActivity(i);
            }
        });

        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE, unlike the GONE used in onCreate, keeps the hidden group's space in
                // the layout.
                conten2.setVisibility(View.VISIBLE);
                conten3.setVisibility(View.VISIBLE);
                conten.setVisibility(View.INVISIBLE);
                vl.setText("");
                // Unticks the group being hidden so its values cannot be collected alongside the
                // visible ones.
                for (int i=0;i<titulos.length;i++ ) {
                    values[i].setChecked(false);
                }
                    if(pp!=0) {
                        // Passing the list to its own removeAll empties it; the pp check avoids
                        // calling it on the initial null.
                        l_asiento.removeAll(l_asiento);
                    }
            }
        });
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conten2.setVisibility(View.INVISIBLE);
                conten3.setVisibility(View.INVISIBLE);
                conten.setVisibility(View.VISIBLE);
                vl.setText("");
                // One loop clears both groups, which relies on titulos3 having at least as many
                // entries as titulos2; both hold four now.
                for (int i=0;i<titulos2.length;i++) {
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
            public void onClick(View view) {
                // A fresh list and an empty label on every press, so values from an earlier press
                // are never carried over; pp and ff mark that the list now exists, so the radio
                // handlers can clear it without meeting null.
                l_asiento=new ArrayList<>();
                vl.setText("");
                pp=1;
                ff=1;
                for (int i=0;i<titulos.length;i++ ) {
                    // The first pass through any of these loops fixes the order: first-group
                    // values, then the second, then the third.
                    if(values[i].isChecked()){
                        l_asiento.add(values[i].getText().toString());
                        // The text is rebuilt after each add, and toString brackets the list; if
                        // 16 and 26 are ticked, "[16, 26]" loses its first and last characters and
                        // becomes "16, 26".
                        valuesw=l_asiento.toString();
                        valuesw=valuesw.substring(1, valuesw.length() - 1);
                        vl.setText(valuesw);
                    }
                }
                for (int i=0;i<titulos2.length;i++) {
                    if(values2[i].isChecked()){
                        l_asiento.add(values2[i].getText().toString());
                        valuesw=l_asiento.toString();
                        valuesw=valuesw.substring(1, valuesw.length() - 1);
                        vl.setText(valuesw);
                    }
                }
                for (int i=0;i<titulos3.length;i++ ) {
                    if(values3[i].isChecked()){
                        l_asiento.add(values3[i].getText().toString());
                        valuesw=l_asiento.toString();
                        valuesw=valuesw.substring(1, valuesw.length() - 1);
                        vl.setText(valuesw);
                    }
                }

                // The label holds the comma-joined checked values only when at least one box was
                // ticked in the loops above; otherwise it still holds the empty text set above, so
                // the dialog opens only after a selection.
                if(!vl.getText().equals("")){
                    ModalA(view);
                }else{
                    Toast.makeText(context, "Eliga un valor!", Toast.LENGTH_SHORT).show();
                    vl.setText("");
                    // Empties the list so nothing from this failed press lingers.
                    l_asiento.removeAll(l_asiento);
                }
            }
        });

    }

    /**
     * check, check2 and check3 differ only in which title array, array field, LayoutParams and
     * container they use; each box is created in code and added in title order.
     */
    private void check(){

        values=new CheckBox[titulos.length];
        for (int i=0;i<titulos.length;i++){
            values[i]=new CheckBox(this);
            values[i].setLayoutParams(lp);
            values[i].setText(titulos[i]);
            conten.addView(values[i]);
        }
    }
    private void check2(){

        values2=new CheckBox[titulos2.length];
        for (int i=0;i<titulos2.length;i++){
            values2[i]=new CheckBox(this);
            values2[i].setLayoutParams(lp2);
            values2[i].setText(titulos2[i]);
            conten2.addView(values2[i]);
        }
    }
        private void check3(){

        values3=new CheckBox[titulos3.length];
        for (int i=0;i<titulos3.length;i++){
            values3[i]=new CheckBox(this);
            values3[i].setLayoutParams(lp3);
            values3[i].setText(titulos3[i]);
            conten3.addView(values3[i]);
        }
    }

    /**
     * Today's date with ASCII digits, e.g. "2024-03-05" for the yyyy-MM-dd pattern; it is sent
     * as the fecha parameter.
     */
    public String fechas(){
        String fecha_hora= new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return fecha_hora;
    }

    public void ModalA(View v){
        // A new Dialog is built on every call and replaces the modal field, so the dismiss calls
        // in the listeners act on the most recently opened dialog.
        modal = new Dialog(this);
        modal.setContentView(R.layout.modal_result);
        TextView cerr=modal.findViewById(R.id.close);
        TextView tit=modal.findViewById(R.id.tutu);
        Button  reg=modal.findViewById(R.id.reg);
        final Button  save=modal.findViewById(R.id.save);
        final TextView fecha1=modal.findViewById(R.id.fecha);
        final TextView genero1=modal.findViewById(R.id.genero);
        final TextView pais1=modal.findViewById(R.id.pais);
        final TextView uni1=modal.findViewById(R.id.univ);
        final TextView tipp=modal.findViewById(R.id.tipoe);
        TextView col=modal.findViewById(R.id.color);
        final TextView valores=modal.findViewById(R.id.val);

        cerr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modal.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When both free-text fields in the data fragment are empty, the country and
                // university come from the spinners as shown in the dialog; otherwise each typed
                // text takes its spinner's place.
                if(Fragment_Datos.otr.getText().toString().length()==0 && Fragment_Datos.otr2.getText().toString().length()==0) {
                    // The whole record travels in the query string: fecha is today's date from
                    // fechas(), col_diente and exte_lesion carry nulo, and cantidad is
                    // Fragment_Datos.sf plus one.
                    String url = "https://www.clinic-records.example/him/register.php?doc_indenty=" + Uri.encode(Fragment_Datos.dni.getText().toString()) + "&codigo=" + Uri.encode(Fragment_Datos.codid) + "&fecha=" + fechas() + "&fecha_nac=" + Uri.encode(fecha1.getText().toString()) + "&genero="
                            + Uri.encode(genero1.getText().toString()) + "&pais=" + Uri.encode(pais1.getText().toString()) + "&universidad=" + Uri.encode(uni1.getText().toString()) + "&tip_diente=" + Uri.encode(tipp.getText().toString())
                            + "&col_diente=" + nulo + "&valores=" + Uri.encode(valores.getText().toString()) + "&cantidad=" + (Fragment_Datos.sf + 1) + "&exte_lesion=" + nulo + "&hsmp=" + Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    // Uri.encode has already escaped every field value, spaces and '&' included.
                    String URL = url.replace(" ", "%20");
                    // Disabled before the request is queued so a second tap cannot send a
                    // duplicate record; a failed request enables it again.
                    save.setEnabled(false);
                    // A GET with no body; Volley delivers onResponse and onErrorResponse on the
                    // main thread, so they may touch views directly.
                    JsonObjectRequest solicitud = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(context, "SE GUARDO CON ÉXITO", Toast.LENGTH_LONG).show();
                            // Closes the dialog only on success; after an error it stays open so
                            // the record can be saved again.
                            modal.dismiss();
                            men.setVisibility(View.VISIBLE);
                            neww.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Appends the VolleyError's text to the message; the dialog and the
                            // values stay as they were.
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR" + error, Toast.LENGTH_LONG).show();
                            save.setEnabled(true);
                        }
                    });
                    mqueque.add(solicitud);
                }else{
                    // Same request as the branch above, except pais and universidad each go
                    // through Fragment_Datos.otroOr with the typed field and the text shown in the
                    // dialog.
                    String url = "https://www.clinic-records.example/him/register.php?doc_indenty=" + Uri.encode(Fragment_Datos.dni.getText().toString()) + "&codigo=" + Uri.encode(Fragment_Datos.codid) + "&fecha=" + fechas() + "&fecha_nac=" + Uri.encode(fecha1.getText().toString()) + "&genero="
                            + Uri.encode(genero1.getText().toString()) + "&pais=" + Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr, pais1)) + "&universidad=" + Uri.encode(Fragment_Datos.otroOr(Fragment_Datos.otr2, uni1)) + "&tip_diente=" + Uri.encode(tipp.getText().toString())
                            + "&col_diente=" + nulo + "&valores=" + Uri.encode(valores.getText().toString()) + "&cantidad=" + (Fragment_Datos.sf + 1) + "&exte_lesion=" + nulo + "&hsmp=" + Uri.encode(Fragment_Menu.hsmp.getText().toString());
                    String URL = url.replace(" ", "%20");
                    save.setEnabled(false);
                    JsonObjectRequest solicitud = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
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
                            Toast.makeText(context, "PROBLEMA CON EL SERVIDOR" + error, Toast.LENGTH_LONG).show();
                            save.setEnabled(true);
                        }
                    });
                    mqueque.add(solicitud);
                }
            }
        });

        // This button only closes the dialog, like the close label, and sends nothing.
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modal.dismiss();
            }
        });

        tit.setText("No categorizado");
        // The dialog shows copies taken at this moment; later edits in Fragment_Datos do not reach
        // it, while otr, otr2, dni and codid are read again when save is pressed.
        fecha1.setText(Fragment_Datos.fecha.getText().toString());
        // If rb1 is not checked, rb2's text is shown whether or not rb2 itself is checked.
        if(Fragment_Datos.rb1.isChecked()){
            genero1.setText(Fragment_Datos.rb1.getText().toString());
        }else{
            genero1.setText(Fragment_Datos.rb2.getText().toString());
        }
        pais1.setText(Fragment_Datos.sp1.getSelectedItem().toString());
        uni1.setText(Fragment_Datos.sp2.getSelectedItem().toString());
        // One of rb3 and rb4 has been pressed before any box could be ticked, so the text names
        // the group the values came from.
        if(rb3.isChecked()) {
            tipp.setText(rb3.getText().toString());
        }else{
            tipp.setText(rb4.getText().toString());
        }
        valores.setText(valuesw);
        // Replaces the window's default background with a transparent one so only the layout's own
        // drawing shows.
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
