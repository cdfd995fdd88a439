/*
 * Part of the backend stand-in (see Backend): the calls of the older start chain (network.ApiClient): update
 * check, config version, the config file of server URLs, the web bundle and the splash ad. Their answers carry
 * body.isSuccessful and body.resultData. Settings: app.version (newest app version), app.constraint ("1": the
 * update is forced), old.config.version, old.download (the bundle's path in the config file).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class OldStartCalls {

    static void register(Backend backend) {
        backend.code("APP00001", r -> {
            String newest = backend.settings.getOrDefault("app.version", "1.0");
            boolean update = compare(newest, r.jsonBody().getString("version")) > 0;
            JSONObject data = new JSONObject();
            data.put("isUpdate", update ? 1 : 0);
            data.put("constraintUpdate", Integer.parseInt(backend.settings.getOrDefault("app.constraint", "0")));
            data.put("describe", "新版本 " + newest);
            data.put("versionUrl", backend.url() + "/app.apk");
            return result(data);
        });
        backend.code("APP00002", r -> {
            JSONObject data = new JSONObject();
            data.put("version", Integer.parseInt(backend.settings.getOrDefault("old.config.version", "1")));
            data.put("url", backend.url() + "/old");
            return result(data);
        });
        backend.path("/old/config", r -> {
            JSONObject urls = new JSONObject();
            urls.put("onlineUrl", backend.url() + "/old/index.html");
            urls.put("messageUrl", backend.url() + "/old/index.html#/message");
            urls.put("listPath", "/old/apilist");
            urls.put("downloadUrl", backend.settings.getOrDefault("old.download", "/app.zip"));
            JSONObject config = new JSONObject();
            config.put("APP00003", urls);
            return Backend.Response.json(config);
        });
        backend.code("APP00004", r -> {
            JSONObject data = new JSONObject();
            data.put("pictureUrl", backend.url() + "/ad.png");
            data.put("url", backend.url() + "/old/index.html");
            data.put("title", "东风车主");
            data.put("waitSecond", 3);
            return result(data);
        });
    }

    private static Backend.Response result(JSONObject data) {
        JSONObject body = new JSONObject();
        body.put("isSuccessful", true);
        body.put("resultData", data);
        return Backend.Response.json(Backend.answer(body));
    }

    /** Compares dotted versions number by number; a missing part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
