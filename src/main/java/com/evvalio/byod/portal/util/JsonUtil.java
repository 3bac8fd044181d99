/*
 * Turns fastjson arrays from server replies into typed AppItem lists.
 */
package com.evvalio.byod.portal.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvalio.byod.portal.modellib.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers: a server app array as AppItems.
 */
public class JsonUtil {

    /** The apps of a server reply's array (empty for null). */
    public static List<AppItem> jsonArrayToList(JSONArray array) {
        if (array == null) {
            return new ArrayList<AppItem>();
        }
        // The array is written back to text and parsed again so that fastjson binds each element
        // to the fields of AppItem.
        return JSON.parseArray(array.toJSONString(), AppItem.class);
    }
}
