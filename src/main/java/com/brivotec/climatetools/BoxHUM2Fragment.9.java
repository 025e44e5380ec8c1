package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/*
 * Inner page fragments for the humidity screens: they bind their views,
 * watch the input fields so that a humidity value is only accepted while at
 * most one of the other humidity values is in use, and refresh the unit
 * labels for the chosen unit system.
 */
public class BoxHUM2Fragment extends BoxGenericFragment {
    /**
     * The usa* flags mark which input values currently hold an accepted number. The Pag4 and Pag5
     * sets are kept apart, so each page applies its rules only to its own fields.
     */
    boolean usaTempBulboSeccoPag4= false, usaTempBulboUmidoPag4=false, usaPercRHPag4=false, usaRappUmiditaPag4=false, usaPortataAriaPag4=false;
    boolean usaTempBulboSeccoPag5= false, usaTempBulboUmidoPag5=false, usaPercRHPag5=false, usaRappUmiditaPag5=false;
    /**
     * The two page-3 and page-4 air flows are added together on page 5 in
     * BoxHUM2Pag5Fragment.aggiornaUI.
     */
    double portataAriaPag3=0, portataAriaPag4=0;
    /**
     * Each value keeps the last number parsed into it even after its flag goes back to false, so
     * readers must check the matching usa* flag before using it.
     */
    double tempBulboSeccoPag4=0, tempBulboUmidoPag4=0, percRHPag4=0, rappUmiditaPag4=0;
    double tempBulboSeccoPag5=0, tempBulboUmidoPag5=0, percRHPag5=0, rappUmiditaPag5=0;

    /**
     * The third and fourth label fields are bound to the views with ids fourthEditMisure and
     * fifthEditMisure. aggiornaUI writes the humidity-ratio unit to the third and the air-flow
     * unit to the fourth.
     */
    TextView firstEditMisurePag4, secondEditMisurePag4, thirdEditMisurePag4, fourthEditMisurePag4;
    EditText editTempBulboSeccoPag4, editTempBulboUmidoPag4, editPercRHPag4, editRappUmiditaPag4, editPortataAriaPag4;

    TextView firstEditMisurePag5, secondEditMisurePag5, thirdEditMisurePag5, fourthEditMisurePag5;
    EditText editTempBulboSeccoPag5, editTempBulboUmidoPag5, editPercRHPag5, editRappUmiditaPag5, editPortataAriaPag5;

    /**
     * This inner, non-static fragment reads and writes the outer fragment's fields directly, so
     * all its state lives in the enclosing BoxHUM2Fragment.
     */
    public class BoxHUM2Pag4Fragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_box_hum2_pag4, container, false);

            firstEditMisurePag4 = (TextView) rootView.findViewById(R.id.firstEditMisure);
            secondEditMisurePag4 = (TextView) rootView.findViewById(R.id.secondEditMisure);
            thirdEditMisurePag4 = (TextView) rootView.findViewById(R.id.fourthEditMisure);
            fourthEditMisurePag4 = (TextView) rootView.findViewById(R.id.fifthEditMisure);

            editTempBulboSeccoPag4 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
            editTempBulboUmidoPag4 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
            editPercRHPag4 = (EditText) rootView.findViewById(R.id.txtPercRH);
            editRappUmiditaPag4 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
            editPortataAriaPag4 = (EditText) rootView.findViewById(R.id.txtPortataAria);



            // The four humidity watchers share one rule: a value is accepted only while at most
            // one of the other three humidity values is in use.
            editTempBulboSeccoPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // The flag is cleared before every edit, so it becomes true again only once
                    // the new text passes the checks in afterTextChanged. If Double.parseDouble
                    // throws, the flag is left false.
                    usaTempBulboSeccoPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field releases this value, which lets one of the other humidity
                    // values be entered.
                    if(s.toString().equals(""))
                        usaTempBulboSeccoPag4=false;
                    else
                    {
                        // This counts the other three humidity values in use; this field's own
                        // flag is already false from beforeTextChanged. Accepting only at a count
                        // of 0 or 1 keeps at most two of the four in use. For example, with dry
                        // bulb and RH accepted, text typed into the ratio field is cleared.
                        int cntParametriHumInUso=0;
                        if (usaTempBulboUmidoPag4) cntParametriHumInUso++;
                        if (usaPercRHPag4) cntParametriHumInUso++;
                        if (usaRappUmiditaPag4) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            // A lone "-" is the start of a negative number. Double.parseDouble
                            // would throw on it, so the value stays unused until more characters
                            // follow.
                            if(!s.toString().equals("-"))
                            {
                                tempBulboSeccoPag4=Double.parseDouble(s.toString());
                                usaTempBulboSeccoPag4=true;
                            }
                            else
                                usaTempBulboSeccoPag4=false;
                        }
                        else
                        {
                            // setText("") re-enters this watcher: beforeTextChanged clears the
                            // flag and afterTextChanged takes the empty branch. That ends the
                            // recursion after one round.
                            editTempBulboSeccoPag4.setText("");
                            usaTempBulboSeccoPag4=false;
                        }
                    }
                }
            });

            editTempBulboUmidoPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaTempBulboUmidoPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaTempBulboUmidoPag4=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag4) cntParametriHumInUso++;
                        if (usaPercRHPag4) cntParametriHumInUso++;
                        if (usaRappUmiditaPag4) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(!s.toString().equals("-"))
                            {
                                tempBulboUmidoPag4=Double.parseDouble(s.toString());
                                usaTempBulboUmidoPag4=true;
                            }
                            else
                                usaTempBulboUmidoPag4=false;
                        }
                        else
                        {
                            editTempBulboUmidoPag4.setText("");
                            usaTempBulboUmidoPag4=false;
                        }
                    }
                }
            });

            editPercRHPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaPercRHPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaPercRHPag4=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag4) cntParametriHumInUso++;
                        if (usaTempBulboUmidoPag4) cntParametriHumInUso++;
                        if (usaRappUmiditaPag4) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(!s.toString().equals("-"))
                            {
                                percRHPag4=Double.parseDouble(s.toString());
                                usaPercRHPag4=true;
                            }
                            else
                                usaPercRHPag4=false;
                        }
                        else
                        {
                            editPercRHPag4.setText("");
                            usaPercRHPag4=false;
                        }
                    }

                }
            });

            editRappUmiditaPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaRappUmiditaPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaRappUmiditaPag4=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag4) cntParametriHumInUso++;
                        if (usaTempBulboUmidoPag4) cntParametriHumInUso++;
                        if (usaPercRHPag4) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(!s.toString().equals("-"))
                            {
                                rappUmiditaPag4=Double.parseDouble(s.toString());
                                usaRappUmiditaPag4=true;
                            }
                            else
                                usaRappUmiditaPag4=false;
                        }
                        else
                        {
                            editRappUmiditaPag4.setText("");
                            usaRappUmiditaPag4=false;
                        }
                    }

                }
            });


            // Air flow is not one of the humidity values, so it is accepted without counting the
            // others and never blocks them.
            editPortataAriaPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaPortataAriaPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaPortataAriaPag4=false;
                    else
                    {
                        if(!s.toString().equals("-"))
                        {
                            portataAriaPag4=Double.parseDouble(s.toString());
                            usaPortataAriaPag4=true;
                        }
                        else
                            usaPortataAriaPag4=false;
                    }
                }
            });

            return rootView;
        }        //onCreateView



        /**
         * This needs onCreateView to have run first, because it writes to the label views bound
         * there; before that those fields are null. sistemaMetrico selects metric or imperial
         * labels.
         */
        public void aggiornaUI(){
            if (sistemaMetrico)
            {
                firstEditMisurePag4.setText("(\u00c2\u00b0C)");
                secondEditMisurePag4.setText("(\u00c2\u00b0C)");
                // Html.fromHtml is needed to render the sub and sup tags. The plain "(cfm)" label
                // has no markup and is set as text.
                thirdEditMisurePag4.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
                fourthEditMisurePag4.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
            }
            else
            {
                firstEditMisurePag4.setText("(\u00c2\u00b0F)");
                secondEditMisurePag4.setText("(\u00c2\u00b0F)");
                thirdEditMisurePag4.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
                fourthEditMisurePag4.setText("(cfm)");
            }
        }

    }

    public class BoxHUM2Pag5Fragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_box_hum2_pag5, container, false);

            firstEditMisurePag5 = (TextView) rootView.findViewById(R.id.firstEditMisure);
            secondEditMisurePag5 = (TextView) rootView.findViewById(R.id.secondEditMisure);
            // The ids are offset by one here too, as on page 4: the third label is
            // fourthEditMisure and the fourth is fifthEditMisure.
            thirdEditMisurePag5 = (TextView) rootView.findViewById(R.id.fourthEditMisure);
            fourthEditMisurePag5 = (TextView) rootView.findViewById(R.id.fifthEditMisure);


            editTempBulboSeccoPag5 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
            editTempBulboUmidoPag5 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
            editPercRHPag5 = (EditText) rootView.findViewById(R.id.txtPercRH);
            editRappUmiditaPag5 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
            editPortataAriaPag5 = (EditText) rootView.findViewById(R.id.txtPortataAria);

            // The humidity watchers here repeat the page-4 rule, but they count only the Pag5
            // flags.
            editTempBulboSeccoPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaTempBulboSeccoPag5=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaTempBulboSeccoPag5=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboUmidoPag5) cntParametriHumInUso++;
                        if (usaPercRHPag5) cntParametriHumInUso++;
                        if (usaRappUmiditaPag5) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(!s.toString().equals("-"))
                            {
                                tempBulboSeccoPag5=Double.parseDouble(s.toString());
                                usaTempBulboSeccoPag5=true;
                            }
                            else
                                usaTempBulboSeccoPag5=false;
                        }
                        else
                        {
                            editTempBulboSeccoPag5.setText("");
                            usaTempBulboSeccoPag5=false;
                        }
                    }
                }
            });

            editTempBulboUmidoPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaTempBulboUmidoPag5=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaTempBulboUmidoPag5=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag5) cntParametriHumInUso++;
                        if (usaPercRHPag5) cntParametriHumInUso++;
                        if (usaRappUmiditaPag5) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(!s.toString().equals("-"))
                            {
                                tempBulboUmidoPag5=Double.parseDouble(s.toString());
                                usaTempBulboUmidoPag5=true;
                            }
                            else
                                usaTempBulboUmidoPag5=false;
                        }
                        else
                        {
                            editTempBulboUmidoPag5.setText("");
                            usaTempBulboUmidoPag5=false;
                        }
                    }
                }
            });

            editPercRHPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaPercRHPag5=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaPercRHPag5=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag5) cntParametriHumInUso++;
                        if (usaTempBulboUmidoPag5) cntParametriHumInUso++;
                        if (usaRappUmiditaPag5) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(!s.toString().equals("-"))
                            {
                                percRHPag5=Double.parseDouble(s.toString());
                                usaPercRHPag5=true;
                            }
                            else
                                usaPercRHPag5=false;
                        }
                        else
                        {
                            editPercRHPag5.setText("");
                            usaPercRHPag5=false;
                        }
                    }

                }
            });

            editRappUmiditaPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaRappUmiditaPag5=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaRappUmiditaPag5=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag5) cntParametriHumInUso++;
                        if (usaTempBulboUmidoPag5) cntParametriHumInUso++;
                        if (usaPercRHPag5) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(!s.toString().equals("-"))
                            {
                                rappUmiditaPag5=Double.parseDouble(s.toString());
                                usaRappUmiditaPag5=true;
                            }
                            else
                                usaRappUmiditaPag5=false;
                        }
                        else
                        {
                            editRappUmiditaPag5.setText("");
                            usaRappUmiditaPag5=false;
                        }
                    }

                }
            });

            // This watcher does nothing. The field is filled by aggiornaUI and has no usa* flag.
            editPortataAriaPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        return  rootView;
        }       //onCreateView


        /**
         * Like the page-4 version, this must run after onCreateView, because it writes to the
         * views bound there.
         */
        public void aggiornaUI() {
            // total air flow of the two previous pages, read-only
            editPortataAriaPag5.setText(String.valueOf(portataAriaPag3 + portataAriaPag4));
            // With no key listener the keyboard cannot change the sum, while setText still can.
            editPortataAriaPag5.setKeyListener(null);

            if (sistemaMetrico) {
                firstEditMisurePag5.setText("(\u00c2\u00b0C)");
                secondEditMisurePag5.setText("(\u00c2\u00b0C)");
                thirdEditMisurePag5.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
                fourthEditMisurePag5.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
            }
            else
            {
                firstEditMisurePag5.setText("(\u00c2\u00b0F)");
                secondEditMisurePag5.setText("(\u00c2\u00b0F)");
                thirdEditMisurePag5.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
                fourthEditMisurePag5.setText("(cfm)");
            }
        }
    }
}
