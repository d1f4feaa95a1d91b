/*
 * Filled by Gson. toString gives the province name for ArrayAdapter rows, and getCities feeds the
 * second list in ProvinceDialog.
 */
package com.example.onlinestudy.model;

import java.util.List;

public class Province {

    private String province;
    private List<City> cities;

    public List<City> getCities() { return cities; }

    @Override
    public String toString() { return province; }
}
