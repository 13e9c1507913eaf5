/*
 * Provides the form where the user enters a birth date, document number, gender, country and
 * university and generates a record code. Its views and derived values are public static fields,
 * so other screens such as Exodoncias_prem read them after this fragment is inflated; each
 * onCreateView overwrites them with the new view's widgets. The spinner listeners turn positions
 * into short codes in paise and uni. The code button fetches the last count from the server,
 * builds codid and sf, and moves the ViewPager to page 1.
 */
package com.example.larry.hi_m;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Datos extends Fragment {
    /**
     * Static so other screens can read the chosen date; it points at the most recently inflated
     * view.
     */
    public static EditText fecha;
    ImageButton fech;
    DatePickerDialog datePicker;
    public static EditText dni, otr, otr2;
    public static Spinner sp1, sp2;
    public static RadioButton rb1, rb2;
    public static Button bt, dele;
    /**
     * codid is the generated record code; paise and uni hold the short codes of the current
     * spinner selections.
     */
    public static String codid,paise,uni;
    public static TextView tv,titu,count;
    /**
     * sf holds the last count the server returned; it stays 0 until a count has been read.
     */
    public static int sf,canti;
    /**
     * Indexed by spinner position, so the order must match R.array.paises; if a position is past
     * the end of this array, paise keeps its previous value.
     */
    String[] paisis = {"ARG","BRA","BOL","COL","CHIL","ECU","URU","VEN","HOND","GUAT","SALV",
                       "CUB","CRC","HAI","NIC","PAR","MEX","PER","PAN","CAN","EE.UU"} ;
    String[] universis = {"UNMSM","UCSUR","ULADECH","UPC","UCACUE","UNL","UPAO","USMP"};
    View view;
    RequestQueue mqueque_2;
    Button registerButton;
    Calendar calendar;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public Fragment_Datos(){

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_datos, container, false);
        fecha = view.findViewById(R.id.ffecha);
        fech = view.findViewById(R.id.fch);
        dni = view.findViewById(R.id.dni);
        tv = view.findViewById(R.id.qe);
        titu = view.findViewById(R.id.tit);
        otr = view.findViewById(R.id.otro1);
        otr2 = view.findViewById(R.id.otro2);
        dele = view.findViewById(R.id.del);
        sp1 = view.findViewById(R.id.pais);
        sp2 = view.findViewById(R.id.univ);
        rb1 = view.findViewById(R.id.masc);
        rb2 = view.findViewById(R.id.fem);
        registerButton = view.findViewById(R.id.rgi);
        bt = view.findViewById(R.id.sg);


        // The register button is shown only when the login screen's user field reads
        // usuario_admin.
        if (login_ini.us.getText().toString().equals("usuario_admin")){
            registerButton.setVisibility(View.VISIBLE);
        }
        rb1.setChecked(true);
        // Disabled so the date can only be set through the date picker button.
        fecha.setEnabled(false);
        tv.setText("");
        tv.setVisibility(View.VISIBLE);
        bt.setText("Generar código");
        tv.setVisibility(View.INVISIBLE);
        mqueque_2 = Volley.newRequestQueue(getContext());

        dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),login_ini.class);
                startActivity(intent);
            }
        });

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.paises,android.R.layout.simple_spinner_item);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getContext(),
                R.array.universi,android.R.layout.simple_spinner_item);

        sp1.setAdapter(adapter);
        sp2.setAdapter(adapter2);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),Registr.class);
                startActivity(intent);
            }
        });

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Equivalent to paisis[position] when the position is in range; for example,
                // position 2 sets paise to BOL.
                for (int i = 0; i < paisis.length; i++) {
                    if (i == position) {
                        paise = paisis[i];
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < universis.length; i++) {
                    if (i == position) {
                        uni = universis[i];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // valors() only queues a request, so page 1 may appear before codid and sf are
                // updated.
                valors();
                MainActivity.viewPager.setCurrentItem(1);
            }

        });


        fech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field so the date listener can read today's date from it after the
                // user picks a date.
                calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                datePicker = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so a month index of 0 is written as 1
                        // in day-month-year order.
                        fecha.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        Calendar date = new GregorianCalendar(year,month+1,dayOfMonth);
                        int year2 = calendar.get(Calendar.YEAR);
                        int month2 = calendar.get(Calendar.MONTH)+1;
                        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
                        Calendar today = new GregorianCalendar(year2,month2,day2);

                        final long date1 = date.getTimeInMillis();
                        final long date2 = today.getTimeInMillis();

                        final long ini =(TimeUnit.MILLISECONDS.toMillis(Math.abs(date1 - date2)));
                        Calendar elapsed = Calendar.getInstance();
                        elapsed.setTimeInMillis(ini);
                        int y = elapsed.get(Calendar.YEAR);
                        int m = elapsed.get(Calendar.MONTH);
                        int d = elapsed.get(Calendar.DAY_OF_MONTH);



                    }
                }, year, month, day);
                // The picker opens on today's date, which comes from the year, month and day read
                // above.
                datePicker.show();

            }
        });

        return view;
    }


    /**
     * The text typed in an "otro" field, or, when it is empty, the spinner's choice shown in
     * the dialog; the category screens send it as pais or universidad.
     */
    public static String otroOr(EditText otro, TextView choice) {
        return otro.getText().toString().length() == 0 ? choice.getText().toString() : otro.getText().toString();
    }

    /**
     * Both branches ask the server for the latest count and differ only in how codid is built:
     * from the spinner codes when both free-text fields are empty, otherwise from the otr text.
     */
    private void valors(){

        if (otr.getText().toString().length()== 0 && otr2.getText().toString().length()==0) {
            // TODO LO SELECCIONADO DEL SPINNER
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.dental-server.example/him/countdatos.php", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray array = response.getJSONArray("count");
                        // Each array element overwrites sf and codid, so the last element wins; an
                        // empty array leaves both unchanged and shows no toast.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            sf = object.getInt("ult_cont");
                            // The literal "-00" is prefixed to the next count, so paise ARG, uni
                            // UNMSM and an ult_cont of 7 give ARG-UNMSM-008, while 41 gives
                            // ARG-UNMSM-0042.
                            codid = paise + "-" + uni + "-00" + (sf + 1);
                            tv.setText(codid);
                            Toast.makeText(getContext(), "SU CODIGO HA SIDO CREADO CORRECTAMENTE", Toast.LENGTH_LONG).show();
                            // Disabling the button after a successful read limits this view to one
                            // generated code; the error path leaves it enabled for another try.
                            bt.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged, and codid and sf keep their earlier
                        // values.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The fallback code ends in -001 but leaves sf untouched, so Exodoncias_prem
                    // still sends sf+1 from whatever sf already held.
                    codid = paise + "-" + uni + "-001";
                    tv.setText(codid);
                    Toast.makeText(getContext(), "su codigo es: " + codid, Toast.LENGTH_LONG).show();
                }
            });
            mqueque_2.add(jsonObjectRequest);
        } else{
            // OPCION ESCRIBIMOS EN LOS CAMPOS
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.dental-server.example/him/countdatos.php", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray array = response.getJSONArray("count");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            sf = object.getInt("ult_cont");
                            // Only otr is used here, with a fixed UNIVERSIDAD part: otr ABC and an
                            // ult_cont of 3 give ABC-UNIVERSIDAD-004.
                            codid =otr.getText().toString()+"-UNIVERSIDAD-00"+(sf + 1);
                            tv.setText(codid);
                            Toast.makeText(getContext(), "SU CODIGO HA SIDO CREADO CORRECTAMENTE", Toast.LENGTH_LONG).show();
                            // This branch hides the button instead of disabling it as the spinner
                            // branch does.
                            bt.setVisibility(View.INVISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //GENERAR DEL SPINNER
                    //TODO CASO QUE AMBOS ESTEN VACIOS
                    if (otr.getText().toString().length()== 0 && otr2.getText().toString().length()==0) {

                        codid = paise + "-" + uni + "-001";
                        tv.setText(codid);
                        Toast.makeText(getContext(), "su codigo es: " + codid, Toast.LENGTH_LONG).show();
                    }else{
                        //todo CASO QUE SOLO HAY OE CODIGO
                        codid = otr.getText().toString() + "-UNIVERSIDAD-00" + (sf + 1);
                        tv.setText(codid);
                        Toast.makeText(getContext(), "su codigo es: " + codid, Toast.LENGTH_LONG).show();
                    }

                }
            });
            mqueque_2.add(jsonObjectRequest);

        }

    }
}
