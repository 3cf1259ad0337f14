/*
 * Wraps org.json reads and writes so that callers never have to handle exceptions. Each getter
 * takes a fallback value and returns it when the container is null or the key or index cannot be
 * read as the requested type. Each putter does nothing on a null container. The builders return
 * null on failure. Exceptions from creating, putting and stringifying are printed as stack traces,
 * while those from getters are swallowed. The stringifiers give 4-space indented text, or an empty
 * bracket pair with newlines for null input.
 */
package com.sg.calnovan;

import org.json.JSONArray;
import org.json.JSONObject;

public class SGJsonUtil {
    /**
     * Creates an empty array, attaches it under key in jo and returns that same array, so the
     * caller fills it in place. It returns null when jo is null or the put throws, so a null
     * result always means nothing was attached.
     */
    public static JSONArray createJSONArray(JSONObject jo, String key) {
        JSONArray ja = null;
        if (jo != null) {
            try {
                ja = new JSONArray();
                jo.put(key, ja);
            } catch (Exception e) {
                e.printStackTrace();
                ja = null;
            }
        }
        return ja;
    }

    /**
     * A null str yields an empty object, but malformed text yields null after printing the stack
     * trace. Callers can therefore tell missing input (an empty object) from bad input (null).
     */
    public static JSONObject createJSONObject(String str) {
        JSONObject jo;
        try {
            jo = str != null ? new JSONObject(str) : new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
            jo = null;
        }
        return jo;
    }

    public static JSONObject createJSONObject() {
        return createJSONObject(null);
    }

    /**
     * Returns dValue when ja is null, when pos is out of range, or when that element is not an
     * object. For example, index 5 of a 3-element array gives dValue back unchanged.
     */
    public static JSONObject getJSONArrayObject(JSONArray ja, int pos,
                                                JSONObject dValue) {
        if (ja != null) {
            try {
                dValue = ja.getJSONObject(pos);
            } catch (Exception ignored) {
            }
        }
        return dValue;
    }

    /**
     * A key that is absent, or whose value org.json cannot read as a number, leaves dValue as the
     * result.
     */
    public static double getJSONObjectDouble(JSONObject jo, String key,
                                             double dValue) {
        if (jo != null) {
            try {
                dValue = jo.getDouble(key);
            } catch (Exception ignored) {
            }
        }
        return dValue;
    }

    /**
     * Same fallback rule as the double reader: a missing or non-numeric value returns dValue, and
     * nothing is logged.
     */
    public static int getJSONObjectInt(JSONObject jo, String key, int dValue) {
        if (jo != null) {
            try {
                dValue = jo.getInt(key);
            } catch (Exception ignored) {
            }
        }
        return dValue;
    }

    public static JSONArray getJSONObjectArray(JSONObject jo, String key,
                                               JSONArray dValue) {
        if (jo != null) {
            try {
                dValue = jo.getJSONArray(key);
            } catch (Exception ignored) {
            }
        }
        return dValue;
    }

    public static long getJSONObjectLong(JSONObject jo, String key,
                                         long dValue) {
        if (jo != null) {
            try {
                dValue = jo.getLong(key);
            } catch (Exception ignored) {
            }
        }
        return dValue;
    }

    public static JSONObject getJSONObjectObject(JSONObject jo, String key,
                                                 JSONObject dValue) {
        if (jo != null) {
            try {
                dValue = jo.getJSONObject(key);
            } catch (Exception ignored) {
            }
        }
        return dValue;
    }

    public static String getJSONObjectString(JSONObject jo, String key,
                                             String dValue) {
        if (jo != null) {
            try {
                dValue = jo.getString(key);
            } catch (Exception ignored) {
            }
        }
        return dValue;
    }

    /**
     * Appends jo at the end of ja. A null ja is ignored without any message.
     */
    public static void putJSONArrayObject(JSONArray ja, JSONObject jo) {
        if (ja != null) {
            try {
                ja.put(jo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * org.json rejects NaN and infinite doubles with an exception. That exception is only printed
     * here, so the key keeps its previous value.
     */
    public static void putJSONObjectDouble(JSONObject jo, String key, double val) {
        if (jo != null) {
            try {
                jo.put(key, val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void putJSONObjectInt(JSONObject jo, String key, int val) {
        if (jo != null) {
            try {
                jo.put(key, val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void putJSONObjectLong(JSONObject jo, String key, long val) {
        if (jo != null) {
            try {
                jo.put(key, val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In org.json a null val removes key from jo instead of storing a JSON null.
     */
    public static void putJSONObjectObject(JSONObject jo, String key,
                                           JSONObject val) {
        if (jo != null) {
            try {
                jo.put(key, val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As with objects, a null val removes key rather than storing a null string.
     */
    public static void putJSONObjectString(JSONObject jo, String key,
                                           String val) {
        if (jo != null) {
            try {
                jo.put(key, val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The fallback has the same shape as an indented empty array, so a null input still produces
     * parseable JSON text.
     */
    public static String stringifyJSONArray(JSONArray ja) {
        String result = "[\n]\n";
        if (ja != null) {
            try {
                result = ja.toString(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same as the array version: a null object gives an empty indented object and never null.
     */
    public static String stringifyJSONObject(JSONObject jo) {
        String result = "{\n}\n";
        if (jo != null) {
            try {
                result = jo.toString(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
