package com.brivotec.climatetools;

import android.support.v4.app.Fragment;
import android.widget.TextView;

/**
 * Nested fragments for the humidity screen, covering the mix and pre-heating views and their text fields.
 */
public class BoxHUM2Fragment extends BoxGenericFragment {
    /**
     * Non-static inner class, so each instance needs an enclosing BoxHUM2Fragment; the two
     * fragments nested inside in turn need an enclosing BoxHUM2FinalFragment.
     */
    public class BoxHUM2FinalFragment extends Fragment {
        class BoxHUM2MixFragment extends Fragment {
            String fragmentTitle;
            public String getFragmentTitle()
            {
                return fragmentTitle;
            }
        }
        class BoxHUM2PreRiscFragment extends Fragment {
            TextView firstEditMisure;
            TextView secondEditMisure;
            TextView fourthEditMisure;
            TextView fifthEditMisure;
            TextView sixthEditMisure;
            TextView seventhEditMisure;
            TextView eighthEditMisure;
            TextView ninthEditMisure;
            TextView tenthEditMisure;
            TextView eleventhEditMisure;
            TextView txtTempBulboSecco, txtTempBulboUmido, txtTempRugiada, txtPercRH, txtVolSpecifico,
                    txtEntalpia, txtPortataAria, txtRappUmidita, txtPressVapore, txtDensitaVapore, txtDensita;
            String fragmentTitle;
            /**
             * The title is kept exactly as passed, with no null check, and getFragmentTitle-style
             * reads see that value.
             */
            public BoxHUM2PreRiscFragment(String fragmentTitle)
            {
                this.fragmentTitle = fragmentTitle;
            }
        }

    }
}
