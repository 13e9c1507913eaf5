/*
 * Shows the menu page of the two-page pager. It is a set of category cards, each opening the
 * screen for one finding, plus a text field, hsmp, that Opacidad_amarilla reads through a static
 * field when it saves. Every card click first checks patient fields that Fragment_Datos keeps in
 * static fields. If the birth date or Fragment_Datos.tv is empty, or the document number is
 * shorter than 8 characters, it shows a message and moves the pager back to page 0 instead of
 * opening anything.
 */
package com.example.larry.hi_m;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

public class Fragment_Menu extends Fragment implements View.OnClickListener {

    /**
     * These are static so other classes can reach the cards. Each call to onCreateView reassigns
     * them, so they always point into the most recently inflated layout.
     */
    public static CardView cardHealthy, cardDiffuseOpacity, cardWhiteOpacity, cardStructuralLoss,
    cardYellowOpacity, cardAtypicalCaries,
    cardAtypicalRestoration,cardPremolarExodontia, cardUncategorized, cardNonErupted, cardUnused;
    Calendar calendar;
    View view;
    DatePickerDialog datePicker;
    /**
     * Opacidad_amarilla reads this when it builds its request URL, so it holds the field from the
     * last layout inflated here and stays null until onCreateView has run once.
     */
    public static EditText hsmp;

    public Fragment_Menu(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // attachToRoot is false because the fragment machinery attaches the returned view itself.
         view = inflater.inflate(R.layout.fragment_menu, container, false);
        cardHealthy = view.findViewById(R.id.CV0);
        cardStructuralLoss = view.findViewById(R.id.CV4);
        cardAtypicalCaries = view.findViewById(R.id.CV5);
        cardDiffuseOpacity = view.findViewById(R.id.CV3_D);
        cardWhiteOpacity = view.findViewById(R.id.CV3_BL);
        cardYellowOpacity = view.findViewById(R.id.CV3_AM);
        cardAtypicalRestoration = view.findViewById(R.id.CV7);
        cardPremolarExodontia = view.findViewById(R.id.CV6);
        cardUncategorized = view.findViewById(R.id.CV01);
        cardNonErupted = view.findViewById(R.id.CV8);
        hsmp = view.findViewById(R.id.hsmp);
        // Every card shares this fragment as its listener, and onClick tells them apart by view
        // id.
        cardHealthy.setOnClickListener(this);
        cardDiffuseOpacity.setOnClickListener(this);
        cardYellowOpacity.setOnClickListener(this);
        cardWhiteOpacity.setOnClickListener(this);
        cardStructuralLoss.setOnClickListener(this);
        cardAtypicalCaries.setOnClickListener(this);
        cardAtypicalRestoration.setOnClickListener(this);
        cardPremolarExodontia.setOnClickListener(this);
        cardUncategorized.setOnClickListener(this);
        cardNonErupted.setOnClickListener(this);

        return view;
    }


    /**
     * For example, a document number "1234567" has 7 characters and is rejected. "12345678"
     * passes, as long as the birth date and tv are both non-empty. The parameter view hides the
     * field of the same name, so every check below reads the clicked card.
     */
    @Override
    public void onClick(View view) {
        // Patient data must be complete before any category can be opened
        if((Fragment_Datos.fecha.getText().toString().length()==0)||(Fragment_Datos.tv.getText().toString().length()==0)||(Fragment_Datos.dni.getText().toString().length()<8)){
            Toast.makeText(getContext(),"INGRESE SU FECHA DE NACIMIENTO O DEBE CLICK EN GENERAR CÓDIGO PORFAVOR Y SU DNI DEBE TENER 8 CARACTERES!",Toast.LENGTH_LONG).show();
            // Page 0 is Fragment_Datos in Menu_Datos_Adapter, so the user lands back on the form
            // that needs completing.
            MainActivity.viewPager.setCurrentItem(0);
        }else {
            // The ids are distinct, so at most one of these independent checks matches. A click
            // whose id matches none of them starts nothing.
            if(view.getId() == R.id.CV0){
                Intent intent = new Intent(getContext(),Sano.class);
                startActivity(intent);
            }
            if(view.getId() == R.id.CV3_D){
                Intent intent = new Intent(getContext(),opacidad_desmar.class);
                startActivity(intent);
            }
            if(view.getId() == R.id.CV3_BL){
                Intent intent = new Intent(getContext(),Opacidad_blanca.class);
                startActivity(intent);
            }
            if(view.getId() == R.id.CV3_AM){
                Intent intent = new Intent(getContext(),Opacidad_amarilla.class);
                startActivity(intent);
            }
            if(view.getId() == R.id.CV4){
                Intent intent = new Intent(getContext(),perdida_estruc.class);
                startActivity(intent);
            }
            if(view.getId() == R.id.CV5){
                Intent intent = new Intent(getContext(),caries_atipic.class);
                startActivity(intent);
            }
            if(view.getId() == R.id.CV7){
                Intent intent = new Intent(getContext(),restaruracion_atip.class);
                startActivity(intent);
            }
            if(view.getId() == R.id.CV6){
                Intent intent = new Intent(getContext(),Exodoncias_prem.class);
                startActivity(intent);
            }
            if(view.getId() == R.id.CV01){
                Intent intent = new Intent(getContext(),no_categorizad.class);
                startActivity(intent);
            }
            if(view.getId() == R.id.CV8){
                Intent intent = new Intent(getContext(),no_erupcionad.class);
                startActivity(intent);
            }

        }

    }
}
