/*
 * Offers two buttons that switch the app language to Italian or English. A click stores the code
 * in GlobalVars.currentLanguage and saves it under "lang" in the private "default" preferences. It
 * then pushes the code into the application resources through applyLanguage and leaves the screen
 * with a back press.
 */
package com.brivotec.climatetools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Locale;

public class SettingsFragment extends Fragment {

    RelativeLayout btnItaliano, btnInglese;

    public SettingsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        btnItaliano = (RelativeLayout) rootView.findViewById(R.id.btnItaliano);
        btnInglese = (RelativeLayout) rootView.findViewById(R.id.btnInglese);

        btnItaliano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("it");
            }
        });

        btnInglese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("en");
            }
        });

        return rootView;
    }

    /**
     * The global is set first because both the preference write and applyLanguage read
     * GlobalVars.currentLanguage.
     */
    public void changeLanguage(String toLang) {
        GlobalVars.currentLanguage = toLang;
        SharedPreferences prefs = getActivity().getSharedPreferences("default", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lang", GlobalVars.currentLanguage);
        // commit writes synchronously, so the choice is stored before the screen closes.
        editor.commit();
        applyLanguage(getActivity().getApplicationContext());
        getActivity().onBackPressed();
    }

    /**
     * Applies GlobalVars.currentLanguage to the app's resources; MainActivity also calls it at
     * start with the saved choice.
     */
    static void applyLanguage(Context c) {
        Locale locale = new Locale(GlobalVars.currentLanguage);
        // setDefault also changes the JVM-wide default locale that formatting calls without an
        // explicit locale use.
        Locale.setDefault(locale);
        // A fresh Configuration carries only the locale set here.
        Configuration config = new Configuration();
        config.locale = locale;
        // Views already built keep their old text; only resources looked up afterwards use the new
        // locale.
        c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
    }

}
