/*
 * Fills Java objects from org.json data by reflection. populateObject matches each field declared
 * in the given class to a JSON key by field name, optionally lower-cased, and sets String, int,
 * boolean, long, double and float fields. populateList and parseList build one item per array
 * element through the item class's JSONObject constructor.
 */
package com.bravivia.vyindai.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json数据处理类
 *
 */

public class JsonParseUtils {

	/**
	 * Populate object.
	 * @param json
	 *            the json
	 * @param object
	 *            the object
	 */
	public static void populateObject(JSONObject json, Object object) {
		// Uses the runtime class, so fields declared only in superclasses are not filled, because
		// getDeclaredFields excludes inherited fields.
		populateObject(json, object, object.getClass(), false);
	}

	/**
	 * Populate object.
	 * @param json
	 *            the json
	 * @param object
	 *            the object
	 * @param clazz
	 *            the clazz
	 */
	public static void populateObject(JSONObject json, Object object,
			Class<?> clazz) {
		// Passing a superclass here fills that class's declared fields on the same object.
		populateObject(json, object, clazz, false);
	}

	/**
	 * Populate object.
	 *
	 * @param json
	 *            the json
	 * @param object
	 *            the object
	 * @param clazz
	 *            the clazz
	 * @param lowerCase
	 *            whether field names are lower-cased before lookup
	 */
	public static void populateObject(JSONObject json, Object object,
			Class<?> clazz, boolean lowerCase) {
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			String name = field.getName();
			if (lowerCase) {
				// Only the field name is lower-cased, not the JSON keys; field userName looks up
				// "username".
				name = name.toLowerCase(Locale.getDefault());
			}

			// Missing keys and JSON null values leave the field at its current value.
			if (json.has(name) && !json.isNull(name)) {
				Class<?> type = field.getType();
				try {
					field.setAccessible(true);
					// Fields of any other type, such as Integer, nested objects or lists, are
					// skipped without notice.
					if (type.equals(String.class)) {
						field.set(object, json.optString(name));
					} else if (type.equals(int.class)) {
						// optInt coerces values: the string "12" gives 12, and non-numeric text
						// gives 0.
						field.set(object, json.optInt(name));
					} else if (type.equals(boolean.class)) {
						String flag = json.optString(name);
						// Only "1" and "true" give true; a JSON true reads as "true", while "TRUE"
						// or "yes" give false.
						field.set(object, "1".equals(flag) || "true".equals(flag));
					} else if (type.equals(long.class)) {
						field.set(object, json.optLong(name));
					} else if (type.equals(double.class)) {
						field.set(object, json.optDouble(name));
					} else if (type.equals(float.class)) {
						// Non-numeric text makes optDouble return NaN, which is stored as a NaN
						// float.
						float val = (float)json.optDouble(name);
						field.set(object, val);
					}
				} catch (Exception e) {
					// A failure on one field is printed and the loop goes on to the rest.
					e.printStackTrace();
				}
			}
		}
	}

	public static <D> void populateList(JSONObject json,
			List<D> object, String name, Class<D> clazz) {
		try {
			// Throws if the key is missing or not an array; the outer catch then leaves the list
			// with only the items already added.
			JSONArray array = json.getJSONArray(name);
			int count = array.length();
			for (int i = 0; i < count; i++) {
				D item;
				Constructor<D> constructor = clazz
						.getDeclaredConstructor(JSONObject.class);
				try {
					constructor.setAccessible(true);
					// optJSONObject gives null for elements that are not objects, and the
					// constructor receives that null.
					item = constructor.newInstance(array.optJSONObject(i));
					object.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析 json list
	 *
	 * @param json
	 * @param name
	 *            key
	 * @param clazz
	 * @param <T>
	 * @return
	 */
	public static <T> List<T> parseList(JSONObject json, String name,
			Class<T> clazz) {
		// A list is returned in every case, and it is empty when the key is missing or not an
		// array.
		List<T> list = new ArrayList<T>();
		try {
			JSONArray array = json.getJSONArray(name);
			int count = array.length();
			for (int i = 0; i < count; i++) {
				Constructor<T> constructor = clazz
						.getConstructor(JSONObject.class);
				try {
					list.add(constructor.newInstance(array.optJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return list;
	}
}
