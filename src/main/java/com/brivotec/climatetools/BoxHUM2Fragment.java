package com.brivotec.climatetools;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

// Fields holding the page-2 to page-5 input views, their values and their usage flags.
public class BoxHUM2Fragment extends BoxGenericFragment {
    RadioButton btnAdiabaticaPag2;
    /**
     * Both start false, so neither mode is selected until one is assigned.
     */
    boolean isotermicaPag2, adiabaticaPag2;
    /**
     * Each flag pairs with the double of the same name and page. Doubles start at 0.0 and flags at
     * false, so a zero value alone can't show whether it was ever entered; check the flag.
     */
    boolean usaTempBulboSeccoPag3, usaTempBulboUmidoPag3, usaRappUmiditaPag3, usaPercRHPag3, usaPortataAriaPag3;
    boolean usaTempBulboSeccoPag4, usaTempBulboUmidoPag4, usaRappUmiditaPag4, usaPercRHPag4, usaPortataAriaPag4;
    boolean usaTempBulboSeccoPag5, usaTempBulboUmidoPag5, usaRappUmiditaPag5, usaPercRHPag5, usaPortataAriaPag5;
    double tempBulboSeccoPag3, tempBulboUmidoPag3, rappUmiditaPag3, percRHPag3, portataAriaPag3;
    double tempBulboSeccoPag4, tempBulboUmidoPag4, rappUmiditaPag4, percRHPag4, portataAriaPag4;
    double tempBulboSeccoPag5, tempBulboUmidoPag5, rappUmiditaPag5, percRHPag5, portataAriaPag5;
    CalculateFragment calcFrag;
    SceltaSistemaMisuraFragment sceltaMisuraFrag;

    /**
     * Page fragments and the adapter stay null until assigned.
     */
    BoxHUM2Pag2Fragment pag2Frag;
    BoxHUM2Pag3Fragment pag3Frag;
    BoxHUM2Pag4Fragment pag4Frag;
    BoxHUM2Pag5Fragment pag5Frag;
    BoxHUM2FinalFragment finalFrag;
    BoxHUM2FragmentPagerAdapter pagerAdapter;

    EditText editLunghezzaPag2, editLarghezzaPag2, editAltezzaPag2,
            editPortataAriaPag2, editTempBulboSeccoPag3, editTempBulboUmidoPag3, editRappUmiditaPag3,
            editPercRHPag3, editPortataAriaPag3, editTempBulboSeccoPag4,
            editTempBulboUmidoPag4, editRappUmiditaPag4, editPercRHPag4, editPortataAriaPag4,
            editTempBulboSeccoPag5, editTempBulboUmidoPag5, editRappUmiditaPag5,
            editPercRHPag5, editPortataAriaPag5;
    double lunghezzaPag2, larghezzaPag2, altezzaPag2;
    boolean usaLunghezzaPag2, usaLarghezzaPag2, usaAltezzaPag2;
    TextView firstEditMisurePag2, secondEditMisurePag2, thirdEditMisurePag2;
    TextView firstEditMisurePag3, secondEditMisurePag3, thirdEditMisurePag3, fourthEditMisurePag3;
    TextView firstEditMisurePag4, secondEditMisurePag4, thirdEditMisurePag4, fourthEditMisurePag4;
    TextView firstEditMisurePag5, secondEditMisurePag5, thirdEditMisurePag5, fourthEditMisurePag5;

    /**
     * These initialisers match Java's defaults for boolean fields.
     */
    boolean nebbieGiaMostrato = false;
    boolean nebbieOk = false;
}
