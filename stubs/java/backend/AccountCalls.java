/*
 * Part of the backend stand-in (see Backend): the calls of the older login, registration, password reset,
 * car binding and menu screens (ZURL codes). Users, the SMS codes issued per mobile number (sent nowhere:
 * the code is kept here for the test or the person at the start command to read) and the bound cars are kept
 * in memory. Result codes are those the screens test: 1 success; registration 2 user exists, 3 mobile taken,
 * 4 wrong code, 5 mobile not verified; SMS code 2 mobile not registered, 3 user and mobile do not match;
 * car binding 3 frame number bound to another user.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AccountCalls {

    /** Car models of the binding screen: id, name. */
    private static final String[][] MODELS = {{"1", "SUV 580"}, {"2", "MPV 330"}, {"3", "轿车 E3"}};
    /** Configurations of each model: suffix, name. */
    private static final String[][] CONFIGS = {{"01", "舒适型"}, {"02", "豪华型"}};

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The names of a car model and of its configuration (the model's id and a configuration's suffix). */
    static String[] carNames(String typeId, String carModelTypeId) {
        String[] names = {"", ""};
        for (String[] m : MODELS) {
            if (m[0].equals(typeId)) {
                names[0] = m[1];
                for (String[] c : CONFIGS) {
                    if ((typeId + c[0]).equals(carModelTypeId)) {
                        names[1] = m[1] + " " + c[1];
                    }
                }
            }
        }
        return names;
    }

    static void register(Backend backend) {
        Map<String, JSONObject> users = new ConcurrentHashMap<>();
        Map<String, String> smsCodes = new ConcurrentHashMap<>();
        Map<String, JSONObject> cars = new ConcurrentHashMap<>();
        backend.state.put("account.users", users);
        backend.state.put("account.smsCodes", smsCodes);
        backend.state.put("account.cars", cars);
        backend.settings.putIfAbsent("old.version", "1.0");

        backend.code("login", r -> {
            JSONObject d = data(r);
            JSONObject user = users.get(str(d, "username"));
            boolean ok = user != null && user.getString("password").equals(str(d, "password"));
            return reply(result(ok ? "1" : "0"));
        });
        backend.code("getSms", r -> {
            JSONObject d = data(r);
            String mobile = str(d, "mobile");
            if ("2".equals(d.getString("type"))) {
                JSONObject owner = null;
                for (JSONObject u : users.values()) {
                    if (mobile.equals(u.getString("mobile"))) {
                        owner = u;
                    }
                }
                if (owner == null) {
                    return reply(resultInt(2));
                }
                if (!owner.getString("username").equals(str(d, "username"))) {
                    return reply(resultInt(3));
                }
            }
            smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            return reply(resultInt(1));
        });
        backend.code("regisnewuser", r -> {
            JSONObject d = data(r);
            String username = str(d, "username");
            String mobile = str(d, "mobile");
            if (users.containsKey(username)) {
                return reply(result("2"));
            }
            for (JSONObject u : users.values()) {
                if (mobile.equals(u.getString("mobile"))) {
                    return reply(result("3"));
                }
            }
            String code = smsCodes.get(mobile);
            if (code == null) {
                return reply(result("5"));
            }
            if (!code.equals(str(d, "code"))) {
                return reply(result("4"));
            }
            smsCodes.remove(mobile);
            JSONObject user = new JSONObject();
            user.put("username", username);
            user.put("password", str(d, "password"));
            user.put("mobile", mobile);
            users.put(username, user);
            return reply(result("1"));
        });
        backend.code("passwordUpdate", r -> {
            JSONObject d = data(r);
            JSONObject user = users.get(str(d, "username"));
            boolean ok;
            if (user == null) {
                ok = false;
            } else if ("2".equals(d.getString("type"))) {
                ok = str(d, "code").equals(smsCodes.get(user.getString("mobile")));
                if (ok) {
                    smsCodes.remove(user.getString("mobile"));
                }
            } else {
                ok = user.getString("password").equals(str(d, "oldPassword"));
            }
            if (ok) {
                user.put("password", str(d, "newPassword"));
            }
            return reply(result(ok ? "1" : "0"));
        });
        backend.code("carModel", r -> {
            JSONArray beans = new JSONArray();
            for (String[] m : MODELS) {
                JSONObject bean = new JSONObject();
                bean.put("id", m[0]);
                bean.put("name", m[1]);
                beans.add(bean);
            }
            JSONObject body = new JSONObject();
            body.put("beans", beans);
            return reply(body);
        });
        backend.code("configuration", r -> {
            String typeId = str(data(r), "carTypeId");
            JSONArray beans = new JSONArray();
            for (String[] m : MODELS) {
                if (m[0].equals(typeId)) {
                    for (String[] c : CONFIGS) {
                        JSONObject bean = new JSONObject();
                        bean.put("carModelType", typeId + c[0]);
                        bean.put("name", m[1] + " " + c[1]);
                        beans.add(bean);
                    }
                }
            }
            JSONObject body = new JSONObject();
            body.put("beans", beans);
            return reply(body);
        });
        backend.code("baseCarUpdate", r -> {
            JSONObject d = data(r);
            String username = str(d, "username");
            if (!users.containsKey(username)) {
                return reply(result("0"));
            }
            String vin = str(d, "vin");
            for (Map.Entry<String, JSONObject> e : cars.entrySet()) {
                if (!e.getKey().equals(username) && vin.equals(e.getValue().getString("vin"))) {
                    return reply(result("3"));
                }
            }
            JSONObject car = new JSONObject();
            for (String key : new String[]{"carNo", "buyDate", "typeId", "engine", "vin", "carModelTypeId"}) {
                car.put(key, str(d, key));
            }
            cars.put(username, car);
            return reply(result("1"));
        });
        // violations recorded per plate number (none unless a test or the start command adds some)
        Map<String, JSONArray> violations = new ConcurrentHashMap<>();
        backend.state.put("account.violations", violations);
        backend.code("violation", r -> {
            JSONObject body = new JSONObject();
            body.put("beans", violations.getOrDefault(str(data(r), "carNo"), new JSONArray()));
            return reply(body);
        });
        backend.code("version", r -> {
            String version = backend.settings.get("old.version");
            JSONObject body = new JSONObject();
            body.put("version", version);
            body.put("versionUrl", backend.url() + "/xk/apk/app-" + version + ".apk");
            body.put("describe", "版本 " + version);
            body.put("constraintUpdate", backend.settings.getOrDefault("old.version.force", "0"));
            return reply(body);
        });
        backend.code("otherAppAdd", r -> {
            JSONArray apps = new JSONArray();
            apps.add(app(backend, "搜狗导航", "com.sogou.map.android.sogounav", "com.sogou.map.android.maps.SplashActivity"));
            apps.add(app(backend, "音乐播放器", "com.example.music", "com.example.music.MainActivity"));
            JSONObject body = new JSONObject();
            body.put("bean", apps);
            return reply(body);
        });
        // the installers that the version check and the menu download (a few bytes: nothing installs here)
        backend.path("/xk/apk/", r -> Backend.Response.bytes("application/vnd.android.package-archive",
                ("apk " + r.path).getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject app(Backend backend, String name, String pkg, String cls) {
        JSONObject app = new JSONObject();
        app.put("name", name);
        app.put("useUrl", pkg + ";" + cls);
        app.put("programUrl", backend.url() + "/xk/apk/" + pkg + ".apk");
        return app;
    }

    /** The request's data: the JSON text in its "data" field. */
    private static JSONObject data(Backend.Request r) {
        String text = r.json != null ? r.json.getString("data") : r.params.get("data");
        return text == null || text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
    }

    /** The older calls' answer: header and the data under "data". */
    private static Backend.Response reply(Object data) {
        JSONObject answer = Backend.answer(null);
        answer.remove("body");
        answer.put("data", data);
        return Backend.Response.json(answer);
    }

    private static String str(JSONObject d, String key) {
        String value = d.getString(key);
        return value == null ? "" : value;
    }

    private static JSONObject result(String result) {
        JSONObject o = new JSONObject();
        o.put("result", result);
        return o;
    }

    private static JSONObject resultInt(int result) {
        JSONObject o = new JSONObject();
        o.put("result", result);
        return o;
    }
}
