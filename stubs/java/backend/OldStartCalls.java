/*
 * Part of the backend stand-in (see Backend): the calls of the older start chain (network.ApiClient): update
 * check, config version, the config file of server URLs, the web pages and bundle under /old, and the splash ad.
 * Their answers carry body.isSuccessful and body.resultData; they read StartCalls' settings and files, and
 * old.config.version and old.download (the bundle's path in the config file).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class OldStartCalls {

    static void register(Backend backend) {
        backend.code("APP00001", r -> {
            String own = backend.settings.get("app.version");
            JSONObject data = new JSONObject();
            data.put("isUpdate", StartCalls.compare(own, r.jsonBody().getString("version")) > 0 ? 1 : 0);
            data.put("constraintUpdate", Integer.parseInt(backend.settings.get("app.constraint")));
            data.put("describe", "版本 " + own + "：修复问题，提升体验");
            data.put("versionUrl", backend.url() + "/download/dongfeng-" + own + ".apk");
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
        backend.path("/old/index.html", r -> Backend.Response.bytes("text/html;charset=utf-8", StartCalls.resource("webapp/index.html")));
        backend.path("/old/app.zip", r -> Backend.Response.bytes("application/zip", StartCalls.bundle()));
        backend.code("APP00004", r -> {
            JSONObject data = new JSONObject();
            data.put("pictureUrl", backend.url() + "/ad/picture.png");
            data.put("url", backend.settings.getOrDefault("ad.url", backend.url() + "/ad/page.html"));
            data.put("title", "活动");
            data.put("waitSecond", Integer.parseInt(backend.settings.get("ad.seconds")));
            return result(data);
        });
    }

    private static Backend.Response result(JSONObject data) {
        JSONObject body = new JSONObject();
        body.put("isSuccessful", true);
        body.put("resultData", data);
        return Backend.Response.json(Backend.answer(body));
    }
}
