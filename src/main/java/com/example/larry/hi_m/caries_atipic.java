package com.example.larry.hi_m;

import android.view.View;
import android.widget.TextView;

/**
 * The restaruracion_atip screen under its own title in the summary dialog.
 */
public class caries_atipic extends restaruracion_atip {

    @Override
    public void ModalA(View view) {
        super.ModalA(view);
        ((TextView) modal.findViewById(R.id.tutu)).setText("Caries Atípica");
    }
}
