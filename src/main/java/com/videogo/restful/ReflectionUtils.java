package com.videogo.restful;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.JsonField;

/**
 * Moves beans of the legacy form API to and from the wire. A field travels under its
 * {@link JsonField} name, or under its own name when it has none.
 */
public final class ReflectionUtils {

    private static final FieldNamingStrategy NAMING = new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            return wireName(field);
        }
    };

    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(NAMING).create();

    private ReflectionUtils() {
    }

    /**
     * Fills the fields of {@code target} from the JSON object (nested beans and lists included).
     *
     * @throws JSONException when a value does not fit the field it is meant for
     */
    public static void jsonToObject(JSONObject json, Object target) throws JSONException {
        Object parsed;
        try {
            parsed = GSON.fromJson(json.toString(), target.getClass());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
        if (parsed == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(parsed));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Reads a JSON value into an object of the given type using the wire names. */
    public static Object fromJson(JsonElement json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Turns a request bean into form parameters: the value fields (text, numbers, booleans, lists)
     * of the bean and its superclasses, superclass fields first, in declaration order. A null value
     * is sent as an empty string; lists and arrays as comma-separated text.
     */
    public static List<NameValuePair> toParams(Object bean) {
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !isValueType(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    params.add(new BasicNameValuePair(wireName(field), toText(field.get(bean))));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    static String wireName(Field field) {
        JsonField jsonField = field.getAnnotation(JsonField.class);
        return jsonField != null ? jsonField.value() : field.getName();
    }

    private static boolean isValueType(Class<?> type) {
        return type.isPrimitive() || type.isArray() || CharSequence.class.isAssignableFrom(type)
                || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class
                || Collection.class.isAssignableFrom(type);
    }

    private static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Collection) {
            return join(((Collection<?>) value).toArray());
        }
        if (value.getClass().isArray()) {
            Object[] items = new Object[Array.getLength(value)];
            for (int i = 0; i < items.length; i++) {
                items[i] = Array.get(value, i);
            }
            return join(items);
        }
        return String.valueOf(value);
    }

    private static String join(Object[] items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(items[i] == null ? "" : String.valueOf(items[i]));
        }
        return sb.toString();
    }
}
