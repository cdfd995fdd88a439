/*
 * Wraps one Gson instance, built with HTML escaping turned off, together with Gson's tree parser
 * to convert between JSON text, typed objects, lists and plain maps. The typed helpers catch
 * parsing errors and return null, while parseJson and the toMap overloads let Gson's exceptions
 * through. toMap and toList walk a parsed tree recursively, turning nested objects into maps and
 * nested arrays into lists; primitive and null elements stay as JsonElement values. getJson reads
 * a UTF-8 asset into one string. parseResponseDataJson unwraps a server answer's data or body part
 * before binding it to a class named at run time.
 */
package cn.torderix.mobile.dongfeng.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtils {
    static final GsonBuilder gsonBuilder = new GsonBuilder();

    static {
        // This static block must run before gson is created on the next field, so output keeps
        // characters such as < and = as they are rather than as escaped forms.
        gsonBuilder.disableHtmlEscaping();
    }

    static final Gson gson = gsonBuilder.create();

    /**
     * Only JsonSyntaxException is caught. A null or empty json already comes back from Gson as
     * null.
     */
    public static <T> T getObject(String json, Class<T> clz) {
        try {
            return gson.fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> List<T> getObjectList(String jsonString, Class<T> cls) {
        List<T> list = null;
        try {
            // getParameterized builds List<cls> at run time, so elements are bound to cls rather
            // than left as generic maps.
            list = gson.fromJson(jsonString, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Any serialization error gives null.
     */
    public static String toString(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True for any text the parser accepts, including bare primitives such as 123, not just
     * objects and arrays.
     */
    public static boolean isJson(String json) {
        if (TextUtils.isEmpty(json)) return false;
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
        }
        return false;
    }

    public static Map<String, String> toMapString(String json) {
        Map<String, String> map = null;
        try {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // Any failure, such as a value that is a nested object, prints the error and returns
            // null.
            map = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    public static JsonObject parseJson(String json) {

        // Throws when the text is not valid JSON or when its top level is not an object.
        return new JsonParser().parse(json).getAsJsonObject();

    }

    public static Map<String, Object> toMap(String json) {
        return toMap(parseJson(json));
    }

    public static Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new HashMap<>();
        Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();
        Iterator<Map.Entry<String, JsonElement>> iter = entrySet.iterator();
        // Each entry is converted by kind, and recursion follows the nesting. For example,
        // {"a":[1,{"b":2}]} gives a mapped to a list holding JsonPrimitive 1 and a map of b to
        // JsonPrimitive 2.
        while (iter.hasNext()) {

            Map.Entry<String, JsonElement> entry = iter.next();

            String key = entry.getKey();

            Object value = entry.getValue();

            if (value instanceof JsonArray)
                map.put(key, toList((JsonArray) value));

            else if (value instanceof JsonObject)

                map.put(key, toMap((JsonObject) value));

            else

                map.put(key, value);

        }

        return map;

    }

    /**
     * Mirrors toMap for arrays and keeps element order.
     */
    public static List<Object> toList(JsonArray array) {
        List<Object> list = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {

            JsonElement value = array.get(i);

            if (value instanceof JsonArray) {

                list.add(toList((JsonArray) value));

            } else if (value instanceof JsonObject) {

                list.add(toMap((JsonObject) value));

            } else {

                list.add(value);

            }

        }

        return list;

    }

    /**
     * Lines are joined without their line breaks. A read error keeps what was read so far, so a
     * missing asset gives "".
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName), "utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * 旧版服务端的应答 {"header":{...},"data":{...}} (或 header/body)：把 data (对象或其 JSON 文本) 解析为给定
     * 类名的对象。解析不了返回 null。
     */
    public static Object parseResponseDataJson(String json, String className) {
        // Any parse, lookup or binding error lands in the catch and returns null.
        try {
            JsonElement root = new JsonParser().parse(json);
            JsonElement data = root;
            // data takes priority over body; with neither key, the whole root is bound.
            if (root.isJsonObject() && root.getAsJsonObject().has("data")) {
                data = root.getAsJsonObject().get("data");
            } else if (root.isJsonObject() && root.getAsJsonObject().has("body")) {
                data = root.getAsJsonObject().get("body");
            }
            // A string value is treated as embedded JSON text and parsed again. For example, data
            // given as the string {"id":1} becomes an object before binding.
            if (data.isJsonPrimitive()) {
                data = new JsonParser().parse(data.getAsString());
            }
            // Class.forName needs a fully qualified name; an unknown class goes to the catch.
            return gson.fromJson(data, Class.forName(className));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
