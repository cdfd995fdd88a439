/*
 * Part of the backend stand-in (see Backend): the calls of the older account, insurance, feedback,
 * dealer and 4S shop, car and job screens. The app posts {"data": "<json>", "header": "<json with code>"} to
 * /xk/service (the dealer call as a GET with the same two query fields), and the avatar as a form to
 * /xk/upload. What the screens save is kept in memory per user name; the home screens' weather comes from a table
 * per city ("old.weathers") for the city of the place nearest to the position (the AMap stand-in's place file).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class OldScreenCalls {

    static final int PAGE_SIZE = 10;

    /** Dealers and service stations: name, province, city, city code, type (1 dealer, 2 service), phone. */
    private static final String[][] DEALERS = {
            {"武汉东风小康江岸店", "湖北省", "武汉市", "420100", "1", "027-82800001"},
            {"武汉东风小康汉阳店", "湖北省", "武汉市", "420100", "1", "027-84800002"},
            {"武汉东风小康武昌店", "湖北省", "武汉市", "420100", "1", "027-88800003"},
            {"武汉东风小康洪山店", "湖北省", "武汉市", "420100", "1", "027-87800004"},
            {"武汉东风小康青山店", "湖北省", "武汉市", "420100", "1", "027-86800005"},
            {"武汉东风小康东西湖店", "湖北省", "武汉市", "420100", "1", "027-83800006"},
            {"武汉东风小康蔡甸店", "湖北省", "武汉市", "420100", "1", "027-84900007"},
            {"武汉东风小康江夏店", "湖北省", "武汉市", "420100", "1", "027-81800008"},
            {"武汉东风小康黄陂店", "湖北省", "武汉市", "420100", "1", "027-61800009"},
            {"武汉东风小康新洲店", "湖北省", "武汉市", "420100", "1", "027-89800010"},
            {"武汉东风小康汉南店", "湖北省", "武汉市", "420100", "1", "027-84700011"},
            {"武汉东风小康江岸(服务)站", "湖北省", "武汉市", "420100", "2", "027-82800012"},
            {"十堰东风小康车城店", "湖北省", "十堰市", "420300", "1", "0719-8200013"},
            {"宜昌东风小康西陵店", "湖北省", "宜昌市", "420500", "1", "0717-6200014"},
            {"襄阳东风小康樊城店", "湖北省", "襄阳市", "420600", "1", "0710-3200015"},
            {"北京东风小康朝阳店", "北京市", "朝阳区", "110105", "1", "010-65000016"},
            {"上海东风小康浦东店", "上海市", "浦东新区", "310115", "1", "021-58000017"},
            {"广州东风小康天河店", "广东省", "广州市", "440100", "1", "020-38000018"},
            {"深圳东风小康南山店", "广东省", "深圳市", "440300", "1", "0755-2600019"},
            {"成都东风小康武侯店", "四川省", "成都市", "510100", "1", "028-85000020"},
    };

    private static final String[][] JOBS = {
            {"1", "政府机关"}, {"2", "企业管理"}, {"3", "信息技术"}, {"4", "交通运输"}, {"5", "教育"}, {"6", "其他"}};

    static void register(Backend backend) {
        Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
        Map<String, JSONObject> insurances = new ConcurrentHashMap<>();
        Map<String, byte[]> avatars = new ConcurrentHashMap<>();
        List<JSONObject> feedbacks = new ArrayList<>();
        backend.state.put("old.accounts", accounts);
        backend.state.put("old.insurances", insurances);
        backend.state.put("old.avatars", avatars);
        backend.state.put("old.feedbacks", feedbacks);

        @SuppressWarnings("unchecked")
        Map<String, JSONObject> cars = (Map<String, JSONObject>) backend.state.get("account.cars");
        backend.code("account", r -> {
            JSONObject d = data(r);
            JSONObject account = carOf(account(accounts, d.getString("username")), cars.get(user(d)));
            JSONObject insurance = insurances.get(user(d));
            account.put("insurance", insurance == null ? "" : insurance.getString("name"));
            // the business is kept as the id the screen sends, and answered by its name
            for (String[] job : JOBS) {
                if (job[0].equals(account.getString("vocation"))) {
                    account.put("vocation", job[1]);
                }
            }
            return reply(account);
        });
        backend.code("accountUpdate", r -> {
            JSONObject d = data(r);
            JSONObject account = account(accounts, user(d));
            for (String key : new String[]{"name", "sex", "birthday", "phoneNum", "vocation", "profession",
                    "maritalStatus", "familyMember", "address"}) {
                account.put(key, d.getString(key) == null ? "" : d.getString(key));
            }
            account.put("license", d.getString("licenseDate"));
            account.put("inspection", d.getString("inspection"));
            return reply(result("1"));
        });
        backend.path("/xk/upload", r -> {
            byte[] file = r.files.get("file");
            String user = r.params.getOrDefault("username", "");
            if (file == null || file.length == 0) {
                return reply(obj("result", 0, "url", ""));
            }
            // a name per upload: the screen caches pictures by URL
            String name = user + "-" + (avatars.size() + 1);
            avatars.put(name, file);
            String url = backend.url() + "/xk/avatar/" + name + ".jpg";
            account(accounts, user).put("url", url);
            return reply(obj("result", 1, "url", url));
        });
        backend.path("/xk/avatar/", r -> {
            String name = r.path.substring("/xk/avatar/".length());
            byte[] image = avatars.get(name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name);
            return image == null ? Backend.Response.status(404, "no avatar") : Backend.Response.bytes("image/jpeg", image);
        });
        // a user without a saved policy has the compulsory item 2 only
        backend.code("insurance", r -> {
            JSONObject insurance = insurances.get(user(data(r)));
            return reply(insurance != null ? insurance
                    : obj("name", "", "items", "2", "date", 0L, "dateEnd", 0L));
        });
        backend.code("insuranceUpdate", r -> {
            JSONObject d = data(r);
            JSONObject insurance = new JSONObject();
            insurance.put("name", d.getString("name"));
            insurance.put("items", d.getString("items"));
            insurance.put("date", Long.parseLong(d.getString("date")));
            insurance.put("dateEnd", Long.parseLong(d.getString("dateEnd")));
            insurances.put(user(d), insurance);
            return reply(result("1"));
        });
        backend.code("feedBack", r -> {
            JSONObject d = data(r);
            String text = d.getString("suggestions");
            if (text == null || text.trim().length() < 5) {
                return reply(result("0"));
            }
            synchronized (feedbacks) {
                feedbacks.add(d);
            }
            return reply(result("1"));
        });
        backend.code("agent", r -> reply(agents(data(r))));
        backend.code("car4sshop", r -> {
            JSONObject d = data(r);
            d.put("type", "1");
            return reply(agents(d));
        });
        backend.code("car4sshopUpdate", r -> {
            JSONObject d = data(r);
            int id = d.getString("id") == null ? -1 : Integer.parseInt(d.getString("id"));
            if (id < 0 || id >= DEALERS.length || !"1".equals(DEALERS[id][4])) {
                return reply(result("0"));
            }
            account(accounts, user(d)).put("car4sInfo", DEALERS[id][0]);
            return reply(result("1"));
        });
        backend.code("carBase", r -> {
            JSONObject account = carOf(account(accounts, user(data(r))), cars.get(user(data(r))));
            JSONObject car = new JSONObject();
            car.put("typeName", account.getString("carTypeName"));
            car.put("carModelType", account.getString("carModelType"));
            return reply(car);
        });
        // the weather of the city of the place nearest to the position, from the state's table per city
        Map<String, JSONObject> weathers = new ConcurrentHashMap<>();
        weathers.put("武汉市", obj("weather", "多云", "temperature", "18℃~26℃"));
        weathers.put("十堰市", obj("weather", "小雨", "temperature", "12℃~19℃"));
        backend.state.put("old.weathers", weathers);
        backend.code("mainWeather", r -> {
            JSONObject d = data(r);
            String city = Places.nearest(d.getDoubleValue("lat"), d.getDoubleValue("lon")).city;
            JSONObject weather = weathers.getOrDefault(city, obj("weather", "", "temperature", ""));
            return reply(obj("city", city, "weather", weather.getString("weather"), "temperature", weather.getString("temperature")));
        });
        backend.code("vocation", r -> reply(jobs()));
        backend.code("profession", r -> reply(jobs()));
    }

    /** The request's data object: the "data" JSON text of the body or of the query. */
    static JSONObject data(Backend.Request r) {
        String text = r.json != null ? r.json.getString("data") : r.params.get("data");
        return text == null || text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
    }

    static Backend.Response reply(Object data) {
        return Backend.Response.json(Backend.answer(data));
    }

    private static String user(JSONObject d) {
        return d.getString("username") == null ? "" : d.getString("username");
    }

    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JSONObject result(String result) {
        return obj("result", result);
    }

    /** The user's account, made on first use with empty fields and the default car. */
    private static JSONObject account(Map<String, JSONObject> accounts, String username) {
        return accounts.computeIfAbsent(username == null ? "" : username, u -> {
            JSONObject a = new JSONObject();
            for (String key : new String[]{"name", "sex", "phoneNum", "vocation", "profession", "maritalStatus",
                    "familyMember", "address", "carInfo", "car4sInfo", "url"}) {
                a.put(key, "");
            }
            a.put("birthday", "0");
            a.put("license", "0");
            a.put("inspection", "0");
            a.put("carTypeName", "风光580");
            a.put("carModelType", "1.5T 手动豪华型");
            a.put("carInfo", "风光580");
            return a;
        });
    }

    /** A copy of the account naming the car the user bound (account.cars); the default car when none. */
    private static JSONObject carOf(JSONObject account, JSONObject car) {
        JSONObject answer = new JSONObject(new java.util.LinkedHashMap<>(account));
        if (car != null) {
            String[] names = AccountCalls.carNames(car.getString("typeId"), car.getString("carModelTypeId"));
            answer.put("carTypeName", names[0]);
            answer.put("carInfo", names[0]);
            answer.put("carModelType", names[1]);
        }
        return answer;
    }

    /** Dealers of the type, the code's city or province, the province and city names and the keyword, one page. */
    private static JSONObject agents(JSONObject d) {
        String type = d.getString("type");
        String code = d.getString("cityCode");
        String province = d.getString("province");
        String city = d.getString("city");
        String name = d.getString("name");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < DEALERS.length; i++) {
            String[] a = DEALERS[i];
            if ((type == null || type.isEmpty() || type.equals(a[4]))
                    && (code == null || code.isEmpty() || code.equals(a[3]) || code.equals(a[3].substring(0, 2) + "0000"))
                    && (province == null || province.isEmpty() || province.equals(a[1]))
                    && (city == null || city.isEmpty() || city.equals(a[2]))
                    && (name == null || name.isEmpty() || a[0].contains(name))) {
                JSONObject bean = new JSONObject();
                bean.put("id", String.valueOf(i));
                bean.put("name", a[0]);
                bean.put("address", a[1] + a[2]);
                bean.put("phone", a[5]);
                found.add(bean);
            }
        }
        int page = Math.max(1, Integer.parseInt(d.getString("page") == null ? "1" : d.getString("page")));
        JSONArray beans = new JSONArray();
        beans.addAll(found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE)));
        JSONObject result = new JSONObject();
        result.put("beans", beans);
        return result;
    }

    private static JSONObject jobs() {
        JSONArray beans = new JSONArray();
        for (String[] job : JOBS) {
            beans.add(obj("id", job[0], "name", job[1]));
        }
        JSONObject result = new JSONObject();
        result.put("beans", beans);
        return result;
    }
}
