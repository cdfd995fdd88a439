/*
 * Part of the backend stand-in (see Backend): the calls of the start chain (update, config, ad, web bundle, update file) and the push statistics.
 * Settings (Backend.settings, tests may change them): app.version, app.constraint, zip.version, zip.md5 (overrides
 * the computed MD5), mqtt.port, ad.seconds, ad.url.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class StartCalls {

    /** The web bundle's pages, in stubs/resources/webapp. */
    private static final String[] PAGES = {"index.html"};

    static void register(Backend backend) {
        backend.settings.putIfAbsent("app.version", "1.0");
        backend.settings.putIfAbsent("app.constraint", "0");
        backend.settings.putIfAbsent("zip.version", "1");
        backend.settings.putIfAbsent("mqtt.port", "8889");
        backend.settings.putIfAbsent("ad.seconds", "3");

        // update check: newer when the server's version name is greater than the one the app sends
        backend.code("PUB-APP-BBJC", request -> {
            String sent = request.jsonBody().getString("version");
            String own = backend.settings.get("app.version");
            JSONObject body = new JSONObject();
            body.put("isUpdate", compare(own, sent) > 0 ? 1 : 0);
            body.put("constraintUpdate", Integer.parseInt(backend.settings.get("app.constraint")));
            body.put("describe", "版本 " + own + "：修复问题，提升体验");
            body.put("versionUrl", backend.url() + "/download/dongfeng-" + own + ".apk");
            return Backend.Response.json(Backend.answer(body));
        });

        // config: trace switch, MQTT host and port of this machine, the web bundle, the API list
        backend.code("PUB-APP-PZWJ", request -> {
            JSONObject map = new JSONObject();
            map.put("isTrace", true);
            map.put("mqttIP", "127.0.0.1");
            map.put("mqttPort", backend.settings.get("mqtt.port"));
            List<JSONObject> rows = new ArrayList<>();
            // the map screens send every call under "api": the backend routes it by its header code
            List<String> codes = new ArrayList<>(backend.codes());
            codes.add("api");
            for (String code : codes) {
                JSONObject row = new JSONObject();
                row.put("apiCode", code);
                // JSON calls are served by their header code; an upload (multipart, no code) by this path
                row.put("apiData", backend.url() + "/" + code);
                row.put("apiRequestMethod", 1);
                rows.add(row);
            }
            JSONObject body = new JSONObject();
            body.put("version", Integer.parseInt(backend.settings.get("zip.version")));
            body.put("url", backend.url() + "/web/app.zip");
            body.put("md5", backend.settings.getOrDefault("zip.md5", md5(bundle())));
            body.put("rows", rows);
            body.put("map", map);
            return Backend.Response.json(Backend.answer(body));
        });

        // splash ad
        backend.code("XK-BUS-YDGG", request -> {
            JSONObject body = new JSONObject();
            body.put("pictureUrl", backend.url() + "/ad/picture.png");
            body.put("url", backend.settings.getOrDefault("ad.url", backend.url() + "/ad/page.html"));
            body.put("title", "活动");
            body.put("waitSecond", Integer.parseInt(backend.settings.get("ad.seconds")));
            return Backend.Response.json(Backend.answer(body));
        });

        backend.path("/web/app.zip", request -> Backend.Response.bytes("application/zip", bundle()));
        backend.path("/ad/picture.png", request -> Backend.Response.bytes("image/png", resource("start/ad.png")));
        backend.path("/ad/page.html", request -> Backend.Response.bytes("text/html;charset=utf-8",
                "<html><body><h1>活动</h1></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // the update file: the requested name, 256 KB so that the download shows progress
        backend.path("/download/", request -> Backend.Response.bytes("application/vnd.android.package-archive", new byte[256 * 1024]));
    }

    /** Compares dotted version names by their numbers. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** app.zip made from the plain pages in stubs/resources/webapp. */
    static byte[] bundle() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String page : PAGES) {
                ZipEntry entry = new ZipEntry(page);
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(resource("webapp/" + page));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = StartCalls.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no resource " + name);
            }
            return in.readAllBytes();
        }
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
