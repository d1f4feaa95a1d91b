/*
 * Uses one ListView for both levels. The constructor fills it with provinces, and a province tap
 * calls showCities, which swaps in that province's cities and a new item-click listener. A city
 * tap reports through cityPickListener and dismisses the dialog; there is no way back to the
 * provinces short of reopening.
 */
package com.example.onlinestudy.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.onlinestudy.listener.CityPickListener;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.Province;

import java.util.List;

/**
 * Lists the provinces; a tap lists that province's cities, and a tap on a city hands it to the
 * listener and closes the dialog.
 */
public class ProvinceDialog extends Dialog {

    private final ListView listView;
    private CityPickListener cityPickListener;

    public ProvinceDialog(Context context, int theme, final List<Province> provinces) {
        super(context, theme);
        listView = new ListView(context);
        setContentView(listView);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, provinces));
        // Both adapters use toString, so the rows show Province and City names.
        listView.setOnItemClickListener((parent, view, position, id) -> showCities(provinces.get(position).getCities()));
    }

    public void setCityPickListener(CityPickListener cityPickListener) {
        this.cityPickListener = cityPickListener;
    }

    private void showCities(final List<City> cities) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, cities));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // setCityPickListener must have been called before a city is tapped.
            cityPickListener.onCitySelected(cities.get(position));
            dismiss();
        });
    }
}
