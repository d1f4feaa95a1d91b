package com.example.onlinestudy.base.api;

import java.util.LinkedHashMap;

/**
 * Request parameters by name; a null value is left out of the request.
 */
public class ParamsMap extends LinkedHashMap<String, String> {
}
