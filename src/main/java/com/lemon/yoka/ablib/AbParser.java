/*
 * Turns a JSON object into entities, given a map from names to entity classes.
 */
package com.lemon.yoka.ablib;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AbParser {
    List<AbEntity> parse(JSONObject json, Map<String, Class<? extends AbEntity>> map);
}
