// Stand-in for com.hbb20's CountryCodePicker (its builds need AndroidX, which can't sit beside the
// support library here): shows the selected country; a tap lists countries, preference ones first.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView implements View.OnClickListener {

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    private String selectedCode;
    private String countryPreference = "";
    private OnCountryChangeListener listener;

    /**
     * Here the attribute set only reaches TextView and the first country is the default locale's,
     * whereas the library's picker reads its own ccp_ attributes, such as a default country code.
     */
    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        select(Locale.getDefault().getCountry());
        setOnClickListener(this);
    }

    public void setCountryPreference(String countryCodes) {
        countryPreference = countryCodes;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    public String getSelectedCountryNameCode() {
        return selectedCode;
    }

    private void select(String code) {
        selectedCode = code;
        setText(new Locale("", code).getDisplayCountry());
    }

    @Override
    public void onClick(View view) {
        List<String> isoCodes = Arrays.asList(Locale.getISOCountries());
        final List<String> codes = new ArrayList<>();
        for (String code : countryPreference.toUpperCase().split(",")) {
            if (isoCodes.contains(code) && !codes.contains(code)) codes.add(code);
        }
        for (String code : isoCodes) {
            if (!codes.contains(code)) codes.add(code);
        }
        String[] names = new String[codes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new Locale("", codes.get(i)).getDisplayCountry();
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                select(codes.get(which));
                if (listener != null) listener.onCountrySelected();
            }
        }).show();
    }
}
