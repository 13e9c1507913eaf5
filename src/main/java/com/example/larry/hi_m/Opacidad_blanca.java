package com.example.larry.hi_m;

import android.view.View;
import android.widget.TextView;

/**
 * The Opacidad_amarilla screen under its own title in the summary dialog.
 */
public class Opacidad_blanca extends Opacidad_amarilla {

    @Override
    public void ModalA(View view) {
        super.ModalA(view);
        ((TextView) modal.findViewById(R.id.tutu)).setText("Opacidad Desmarcada Blanca");
    }
}
