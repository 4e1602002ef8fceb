/*
 * Serialises objects with fastjson and parses text, org.json objects and arrays into typed
 * objects. fastjson's runtime parse errors are turned into the checked org.json JSONException, so
 * callers handle one exception type.
 */
package org.welsalor.base.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fastjson behind the org.json types the HTTP layer hands over. Parse errors come out as
 * JSONException.
 */
public class JSONHelper {

	public static String toJSON(Object object) {
		return JSON.toJSONString(object);
	}

	public static <T> T parseObject(String text, Class<T> clz) throws JSONException {
		try {
			return JSON.parseObject(text, clz);
		} catch (RuntimeException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public static <T> T parseObject(JSONObject object, Class<T> clz) throws JSONException {
		// Goes through the object's text form, so each call costs a full serialise and re-parse.
		return parseObject(object.toString(), clz);
	}

	public static Object[] parseArray(JSONArray array, Class clz) throws JSONException {
		try {
			// The typed list becomes an untyped Object[]; callers must cast each element to clz.
			return JSON.parseArray(array.toString(), clz).toArray();
		} catch (RuntimeException e) {
			throw new JSONException(e.getMessage());
		}
	}
}
