/*
 * Part of the backend stand-in (see Backend): the calls of the web page's bridge (uploads). IMGUPLOAD posts its
 * pictures as multipart with the user's token to the API-list entry of its config code XK-PUB-TPSC (a multipart
 * request has no header code, so it is also served by the path /XK-PUB-TPSC); the files are kept in memory and
 * answered with the URLs they are served from under /bridge/files/.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class BridgeCalls {

    static final String UPLOAD = "XK-PUB-TPSC";
    static final String FILES = "/bridge/files/";

    static void register(Backend backend) {
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        Map<String, String> owners = new ConcurrentHashMap<>();
        backend.state.put("bridge.files", files);
        backend.state.put("bridge.owners", owners);
        Backend.Handler upload = request -> {
            String token = request.params.get("token");
            if (token == null || token.isEmpty() || request.files.isEmpty()) {
                return Backend.Response.json(answer("400", "token and file required", null));
            }
            List<String> urls = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
                String name = UUID.randomUUID() + "-" + request.fileNames.get(file.getKey());
                files.put(name, file.getValue());
                owners.put(name, token);
                urls.add(backend.url() + FILES + name);
            }
            return Backend.Response.json(Backend.answer(urls));
        };
        backend.code(UPLOAD, upload);
        backend.path("/" + UPLOAD, upload);
        backend.path(FILES, request -> {
            byte[] data = files.get(request.path.substring(FILES.length()));
            return data == null ? Backend.Response.status(404, "no file " + request.path)
                    : Backend.Response.bytes("application/octet-stream", data);
        });
    }

    private static Object answer(String code, String message, Object body) {
        com.alibaba.fastjson.JSONObject result = Backend.answer(body);
        result.getJSONObject("header").put("code", code);
        result.getJSONObject("header").put("message", message);
        return result;
    }
}
