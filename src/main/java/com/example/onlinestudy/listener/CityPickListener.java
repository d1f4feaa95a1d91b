/*
 * Called by ProvinceDialog with the tapped city, just before the dialog closes.
 */
package com.example.onlinestudy.listener;

import com.example.onlinestudy.model.City;

public interface CityPickListener {
    void onCitySelected(City city);
}
