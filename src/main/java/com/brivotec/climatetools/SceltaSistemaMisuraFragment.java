/*
 * Lets the user pick metric or imperial units and enter an altitude, and keeps both in the parent
 * BoxGenericFragment's sistemaMetrico and altitudine fields. The view always opens in metric,
 * showing the parent's altitude as a whole number. A TextWatcher pushes each edit to the parent
 * and, when imperial is on, replaces the stored value with its Formulas conversion. The
 * radio-group listener rewrites the text in the other unit when the user switches. Both listeners
 * share the parent's flag, and whether the listener sets that flag before or after setText decides
 * how the watcher reads the new text.
 */
package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivotec.climatetools.utils.Formulas;

public class SceltaSistemaMisuraFragment extends Fragment {
    TextView shortDescription;
    RadioButton cbxSI, cbxIP;
    RadioGroup radioSistema;
    TextView lblUnitaMisura;
    EditText txtAltitudine;

    String descrizione;
    BoxGenericFragment parentFragment;
    ViewPager viewPager;

    /**
     * Holds the parent whose sistemaMetrico and altitudine both listeners read and write, and the
     * description shown at the top of the page.
     */
    public SceltaSistemaMisuraFragment(BoxGenericFragment parentFragment, ViewPager viewPager, String desc) {
        this.descrizione = desc;
        this.parentFragment = parentFragment;
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scelta_sistemamisura, container, false);
        shortDescription = (TextView) rootView.findViewById(R.id.shortDescription);
        shortDescription.setText(descrizione);
        lblUnitaMisura = (TextView) rootView.findViewById(R.id.editMisure);

        cbxSI = (RadioButton) rootView.findViewById(R.id.radio0);
        // radio0 is the metric choice, as the listener below reads it, and the page starts metric:
        // radio0 checked, radio1 not, whatever sistemaMetrico held.
        cbxSI.setChecked(true);
        cbxIP = (RadioButton) rootView.findViewById(R.id.radio1);
        cbxIP.setChecked(false);
        lblUnitaMisura.setText("(m)");
        // The parent's flag is reset to match the forced metric buttons, so the watcher reads the
        // first text as metres.
        parentFragment.sistemaMetrico = true;

        txtAltitudine = (EditText) rootView.findViewById(R.id.txtAltitudine);
        // The int cast drops any fraction: an altitude of 12.7 is shown as 12.
        txtAltitudine.setText((int)parentFragment.altitudine + "");
        txtAltitudine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including those made by setText in the radio listener below;
                // the parent takes the raw text through setAltitudine, and its altitudine is read
                // right after.
                parentFragment.setAltitudine(s.toString());
                // Zero skips the conversion, since zero is the same in metres and feet.
                if (parentFragment.altitudine != 0) {
                    int systemUsed;
                    if (parentFragment.sistemaMetrico)
                        systemUsed = 0;
                    else
                        systemUsed = 1;
                    Formulas Calcolo = new Formulas(systemUsed);
                    Calcolo.patm(parentFragment.altitudine);
                    // In imperial mode the stored altitude is replaced by its convertSystemToSi
                    // result, while the text box keeps the figure the user typed.
                    if (!parentFragment.sistemaMetrico) {
                        //convert, only if needed
                        parentFragment.altitudine = Calcolo.convertSystemToSi(12, parentFragment.altitudine);
                    }
                }
            }
        });

        radioSistema = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
        radioSistema.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (cbxSI.isChecked()) {
                    // feet to metres
                    if (BoxGenericFragment.isNumero(txtAltitudine.getText().toString()) && parentFragment.sistemaMetrico == false) {
                        double temp = Double.parseDouble(txtAltitudine.getText().toString());
                        // Uses 3.2808 feet per metre: 328.08 ft gives 100.0 m before
                        // Formulas.aproxDouble.
                        temp = temp / 3.2808;
                        double finalValue = Formulas.aproxDouble(temp);
                        // setText fires afterTextChanged at once, so the flag is set first: the
                        // watcher must read the new text as metres, not convert it again.
                        parentFragment.sistemaMetrico = true;
                        txtAltitudine.setText(String.valueOf(finalValue));
                    }
                    lblUnitaMisura.setText("(m)");
                    parentFragment.sistemaMetrico = true;
                } else {
                    // metres to feet
                    if (BoxGenericFragment.isNumero(txtAltitudine.getText().toString()) && parentFragment.sistemaMetrico == true) {
                        double temp = Double.parseDouble(txtAltitudine.getText().toString());
                        temp = temp * 3.2808;
                        double finalValue = Formulas.aproxDouble(temp);
                        txtAltitudine.setText(String.valueOf(finalValue));
                    }
                    lblUnitaMisura.setText("(ft)");
                    parentFragment.sistemaMetrico = false;
                    // With the flag now false, systemUsed is 1, and this block converts the feet
                    // value the watcher stored, just as the watcher does for typed imperial input.
                    if (parentFragment.altitudine != 0) {
                        int systemUsed;
                        if (parentFragment.sistemaMetrico)
                            systemUsed = 0;
                        else
                            systemUsed = 1;
                        Formulas Calcolo = new Formulas(systemUsed);
                        Calcolo.patm(parentFragment.altitudine);
                        if (!parentFragment.sistemaMetrico) {
                            //convert, only if needed
                            parentFragment.altitudine = Calcolo.convertSystemToSi(12, parentFragment.altitudine);
                        }
                    }
                }
            }

        });

        return rootView;
    }

}
