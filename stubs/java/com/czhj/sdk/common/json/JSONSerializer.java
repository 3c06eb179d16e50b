// Stand-in for the Sigmob common library (com.czhj) that the WindMill ad SDK ships: JSON serialisation of maps and lists.
package com.czhj.sdk.common.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public class JSONSerializer {
    public static String Serialize(Object object) {
        if (object instanceof Map) {
            return new JSONObject((Map) object).toString();
        }
        if (object instanceof Collection) {
            return new JSONArray((Collection) object).toString();
        }
        return String.valueOf(object);
    }
}
