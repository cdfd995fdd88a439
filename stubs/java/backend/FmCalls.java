/*
 * Part of the backend stand-in (see Backend): the FM radio calls, posted as {"data": "<json>", "header":
 * "<json with code>"} to /xk/kaola (my stations, categories, stations by
 * category with paging, programs by station and by album, follow/unfollow kept per user) and each program's
 * audio, a short silent WAV file made here, and the stations' covers. With the setting fm.categories =
 * garbled the categories come back as data that no category list can be read from.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class FmCalls {

    static final String[] CATEGORIES = {"音乐", "新闻", "交通", "曲艺", "外语"};
    static final int PAGE_SIZE = 10;
    static final String CODE_MY_STATIONS = "myStations";
    static final String CODE_CONCERN = "concernStation";
    static final String CODE_CATEGORY = "category";
    static final String CODE_STATIONS = "stationByCategory";
    static final String CODE_PROGRAMS_BY_RADIO = "programByStation";
    static final String CODE_PROGRAMS_BY_ALBUM = "programByAlbum";

    static void register(Backend backend) {
        Map<String, Set<String>> follows = new ConcurrentHashMap<>();
        backend.state.put("fm.follows", follows);
        backend.code(CODE_MY_STATIONS, r -> {
            JSONArray rows = new JSONArray();
            for (String cid : followed(follows, data(r))) {
                JSONObject station = station(cid);
                station.put("followUp", 1);
                rows.add(station);
            }
            return reply(rows("rows", rows));
        });
        backend.code(CODE_CONCERN, r -> {
            JSONObject d = data(r);
            Set<String> mine = followed(follows, d);
            if ("1".equals(d.getString("type"))) {
                mine.add(d.getString("tid"));
            } else {
                mine.remove(d.getString("tid"));
            }
            return reply(new JSONObject());
        });
        backend.code(CODE_CATEGORY, r -> {
            if ("garbled".equals(backend.settings.get("fm.categories"))) {
                return reply("garbled");
            }
            JSONArray beans = new JSONArray();
            for (int i = 0; i < CATEGORIES.length; i++) {
                JSONObject c = new JSONObject();
                c.put("cid", "c" + (i + 1));
                c.put("name", CATEGORIES[i]);
                beans.add(c);
            }
            return reply(rows("beans", beans));
        });
        backend.code(CODE_STATIONS, r -> {
            JSONObject d = data(r);
            String cid = d.getString("cid");
            JSONArray rows = new JSONArray();
            if (cid == null || cid.isEmpty()) {
                // no category: the recommended stations, the first of each category
                for (int i = 1; i <= CATEGORIES.length; i++) {
                    rows.add(station("c" + i + "-1"));
                }
            } else {
                int page = Integer.parseInt(d.getString("page"));
                int count = stationCount(cid);
                for (int n = (page - 1) * PAGE_SIZE + 1; n <= Math.min(count, page * PAGE_SIZE); n++) {
                    rows.add(station(cid + "-" + n));
                }
            }
            return reply(rows("rows", rows));
        });
        backend.code(CODE_PROGRAMS_BY_RADIO, r -> reply(rows("beans", programs(backend, data(r).getString("rid")))));
        backend.code(CODE_PROGRAMS_BY_ALBUM, r -> {
            JSONObject d = data(r);
            return reply(rows("rows", "1".equals(d.getString("page")) ? programs(backend, d.getString("aid")) : new JSONArray()));
        });
        backend.path("/fm/audio/", r -> Backend.Response.bytes("audio/wav", silentWav()));
        backend.path("/fm/img/", r -> Backend.Response.bytes("image/png", cover()));
    }

    /** Category c1 holds 12 stations (two pages), the others 3; the last of each is an album. */
    static int stationCount(String categoryId) {
        return "c1".equals(categoryId) ? 12 : 3;
    }

    static JSONObject station(String cid) {
        String category = cid.substring(0, cid.indexOf('-'));
        int n = Integer.parseInt(cid.substring(cid.indexOf('-') + 1));
        String name = CATEGORIES[Integer.parseInt(category.substring(1)) - 1];
        JSONObject s = new JSONObject();
        s.put("cid", cid);
        s.put("name", name + "台" + n);
        s.put("description", name + "频道第" + n + "台");
        s.put("type", n == stationCount(category) ? "ALBUM" : "RADIO");
        s.put("img", Backend.get().url() + "/fm/img/" + cid + ".png");
        s.put("followUp", 0);
        return s;
    }

    static JSONArray programs(Backend backend, String stationId) {
        JSONArray list = new JSONArray();
        String name = station(stationId).getString("name");
        for (int k = 1; k <= 3; k++) {
            JSONObject p = new JSONObject();
            String id = stationId + "-p" + k;
            p.put("id", id);
            p.put("stationId", stationId);
            p.put("title", name + "节目" + k);
            p.put("publishDate", "2026-12-0" + k);
            p.put("playUrl", backend.url() + "/fm/audio/" + id + ".wav");
            p.put("duration", 1000);
            list.add(p);
        }
        return list;
    }

    static Set<String> followed(Map<String, Set<String>> follows, JSONObject data) {
        String user = data.getString("username");
        return follows.computeIfAbsent(user == null ? "" : user, u -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** The request's data (a JSON object, or its text). */
    static JSONObject data(Backend.Request r) {
        Object d = r.json == null ? r.params.get("data") : r.json.get("data");
        if (d instanceof JSONObject) {
            return (JSONObject) d;
        }
        return d == null ? new JSONObject() : JSON.parseObject(d.toString());
    }

    /** The older calls' answer: header and the data under "data". */
    static Backend.Response reply(Object data) {
        JSONObject answer = Backend.answer(null);
        answer.remove("body");
        answer.put("data", data);
        return Backend.Response.json(answer);
    }

    static JSONObject rows(String name, JSONArray list) {
        JSONObject o = new JSONObject();
        o.put(name, list);
        return o;
    }

    /** A station's cover: a plain square. */
    static byte[] cover() throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, 0x5C6BC0);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One second of silence: 8 kHz, 8 bit, mono. */
    static byte[] silentWav() {
        int samples = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            b.put((byte) 128);
        }
        return b.array();
    }
}
