/*
 * Part of the backend stand-in (see Backend): the calls of the map screens (favourites, service points, car position, fences, trips, navigation).
 * Favourites are kept per token, fences per id, navigation requests in a list, all in memory. The car (a server
 * that commands cars is not rebuilt) stands at the settings "map.car.lat"/"map.car.lon"; a trip's points are
 * made from its id and start at the car, between the requested times where given, its figures computed from those
 * points and times.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class MapCalls {

    private static final AtomicInteger ids = new AtomicInteger();

    @SuppressWarnings("unchecked")
    private static <T> T state(Backend backend, String key, T initial) {
        return (T) backend.state.computeIfAbsent(key, k -> initial);
    }

    private static String now(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    static void register(Backend backend) {
        backend.settings.putIfAbsent("map.car.lat", "30.5102");
        backend.settings.putIfAbsent("map.car.lon", "114.1785");
        Map<String, List<JSONObject>> favourites = state(backend, "map.favourites", new ConcurrentHashMap<>());
        Map<String, JSONObject> fences = state(backend, "map.fences", new ConcurrentHashMap<>());
        List<JSONObject> navigations = state(backend, "map.navigations", new ArrayList<>());

        // favourites of the token's user
        backend.code("XK-PLA-DDLB", r -> Backend.Response.json(Backend.answer(
                favourites.getOrDefault(r.jsonBody().getString("token"), new ArrayList<>()))));
        backend.code("XK-PLA-XZDD", r -> {
            JSONObject b = r.jsonBody();
            JSONObject place = new JSONObject();
            String id = "P" + ids.incrementAndGet();
            place.put("id", id);
            place.put("placeId", id);
            place.put("state", 0);
            place.put("place", b.getString("place"));
            place.put("address", b.getString("address"));
            place.put("lat", b.getDoubleValue("lat"));
            place.put("lon", b.getDoubleValue("lon"));
            favourites.computeIfAbsent(b.getString("token"), k -> new ArrayList<>()).add(place);
            return Backend.Response.json(Backend.answer(place));
        });
        // state 0 with its id when the user holds this place, else 1
        backend.code("XK-PLA-ZTCX", r -> {
            JSONObject b = r.jsonBody();
            JSONObject answer = new JSONObject();
            answer.put("state", 1);
            for (JSONObject p : favourites.getOrDefault(b.getString("token"), new ArrayList<>())) {
                if (String.valueOf(p.getString("place")).equals(b.getString("place"))
                        && p.getDoubleValue("lat") == b.getDoubleValue("lat") && p.getDoubleValue("lon") == b.getDoubleValue("lon")) {
                    answer.put("state", 0);
                    answer.put("placeId", p.getString("placeId"));
                }
            }
            return Backend.Response.json(Backend.answer(answer));
        });
        backend.code("XK-PLA-SCDD", r -> {
            String placeId = r.jsonBody().getString("placeId");
            boolean removed = false;
            for (List<JSONObject> list : favourites.values()) {
                removed |= list.removeIf(p -> p.getString("placeId").equals(placeId));
            }
            return Backend.Response.json(removed ? Backend.answer("删除成功") : failure("收藏不存在"));
        });
        // service points
        backend.code("XK-PLA-WDXX", r -> {
            JSONArray list = new JSONArray();
            list.add(point("东风4S店经开店", "武汉市汉南区东风大道200号", "027-84890001", 30.5132, 114.1821));
            list.add(point("东风汉阳服务站", "武汉市汉阳区汉阳大道501号", "027-84890002", 30.5539, 114.2510));
            list.add(point("东风沌口快修店", "武汉市汉南区车城南路6号", "027-84890003", 30.4881, 114.1602));
            list.add(point("东风十堰服务中心", "十堰市茅箭区车城路1号", "0719-8220004", 32.6290, 110.7981));
            list.add(point("东风流动服务车", "", "027-84890005", 0, 0));
            return Backend.Response.json(Backend.answer(list));
        });
        // the car's position
        backend.code("XK-CMD-SSWZ", r -> {
            JSONObject car = new JSONObject();
            car.put("lat", Double.parseDouble(backend.settings.get("map.car.lat")));
            car.put("lon", Double.parseDouble(backend.settings.get("map.car.lon")));
            return Backend.Response.json(Backend.answer(car));
        });
        // fences
        backend.code("XK-DZWL-WLXQ", r -> {
            JSONObject b = r.jsonBody();
            JSONObject fence = fences.get(String.valueOf(b.getString("enclosureId")));
            if (fence == null) return Backend.Response.json(failure("围栏不存在"));
            return Backend.Response.json(Backend.answer(fence));
        });
        backend.code("XK-DZWL-QYWL", r -> {
            JSONObject b = r.jsonBody();
            int radius = b.getIntValue("radius");
            if (radius <= 0 || radius > 500) return Backend.Response.json(failure("半径无效"));
            Date start = new Date();
            Calendar end = Calendar.getInstance();
            end.setTime(start);
            int[] units = {Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};
            end.add(units[Math.max(0, Math.min(3, b.getIntValue("timeType")))], b.getIntValue("number"));
            JSONObject fence = new JSONObject();
            fence.put("enclosureId", "F" + ids.incrementAndGet());
            fence.put("vin", b.getString("vin"));
            fence.put("status", 1);
            fence.put("radius", String.valueOf(radius));
            fence.put("lat", b.getDoubleValue("lat"));
            fence.put("lon", b.getDoubleValue("lon"));
            fence.put("startTime", now(start));
            fence.put("endTime", now(end.getTime()));
            fences.put(fence.getString("enclosureId"), fence);
            return Backend.Response.json(Backend.answer(fence));
        });
        backend.code("XK-DZWL-JYWL", r -> {
            JSONObject fence = fences.get(String.valueOf(r.jsonBody().getString("enclosureId")));
            if (fence == null) return Backend.Response.json(failure("围栏不存在"));
            fence.put("status", 0);
            return Backend.Response.json(Backend.answer("围栏已终止"));
        });
        // a trip: points from the car on, figures from the points
        backend.code("XK-CMD-XCWZ", r -> {
            JSONObject b = r.jsonBody();
            String key = b.getString("id") != null ? b.getString("id") : b.getString("vin") + b.getString("startTime");
            Random random = new Random(String.valueOf(key).hashCode());
            double lat = Double.parseDouble(backend.settings.get("map.car.lat"));
            double lon = Double.parseDouble(backend.settings.get("map.car.lon"));
            // the requested times where the page gives them, else a trip that ended 49 minutes ago
            long time = System.currentTimeMillis() - 3600_000L, end = time + 11 * 60_000L;
            try {
                if (b.getString("startTime") != null && b.getString("endTime") != null) {
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(b.getString("startTime")).getTime();
                    end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(b.getString("endTime")).getTime();
                }
            } catch (java.text.ParseException e) {
                return Backend.Response.json(failure("时间无效"));
            }
            int speeds = 0;
            JSONArray points = new JSONArray();
            double metres = 0;
            for (int i = 0; i < 12; i++) {
                JSONObject p = new JSONObject();
                p.put("lat", lat);
                p.put("lon", lon);
                p.put("gpsHeading", 45);
                p.put("gpsSpeed", 30 + random.nextInt(40));
                speeds += p.getIntValue("gpsSpeed");
                p.put("createTime", time + i * (end - time) / 11);
                points.add(p);
                double dLat = 0.002 + random.nextDouble() * 0.002, dLon = 0.002 + random.nextDouble() * 0.002;
                if (i < 11) metres += Math.hypot(dLat * 111320, dLon * 111320 * Math.cos(Math.toRadians(lat)));
                lat += dLat;
                lon += dLon;
            }
            // the server lists the newest point first
            JSONArray newestFirst = new JSONArray();
            for (int i = points.size() - 1; i >= 0; i--) newestFirst.add(points.get(i));
            JSONObject trip = new JSONObject();
            trip.put("mileage", Math.round(metres / 10) / 100.0);
            trip.put("tripLength", (end - time) / 60_000L + "分钟");
            trip.put("tripStartTime", now(new Date(time)));
            trip.put("tripEndTime", now(new Date(end)));
            trip.put("startAddress", "东风大道");
            trip.put("endAddress", "车城北路");
            // litres per 100 km: 5 plus a tenth for each 2.4 km/h of the average speed
            trip.put("avgFuelConsump", Math.round(50 + speeds / 12.0 / 2.4) / 10.0);
            trip.put("belt", random.nextInt(2));
            trip.put("light", random.nextInt(2));
            trip.put("location", newestFirst);
            return Backend.Response.json(Backend.answer(trip));
        });
        backend.code("XK-CMD-NAVIGATION", r -> {
            synchronized (navigations) {
                navigations.add(r.jsonBody());
            }
            return Backend.Response.json(Backend.answer("下发成功"));
        });
    }

    private static JSONObject point(String name, String address, String phone, double lat, double lon) {
        JSONObject p = new JSONObject();
        p.put("name", name);
        p.put("address", address);
        p.put("phone", phone);
        p.put("latAmap", lat);
        p.put("lonAmap", lon);
        return p;
    }

    private static JSONObject failure(String message) {
        JSONObject header = new JSONObject();
        header.put("code", "400");
        header.put("message", message);
        JSONObject result = new JSONObject();
        result.put("header", header);
        return result;
    }
}
