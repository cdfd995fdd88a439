/*
 * Single shared sender for the older request style. Each public method builds an OkHttp request
 * and passes it to send, which queues it on OkHttp's threads. deliver then posts a ResponseEntity
 * to the main thread and calls a method on the caller marked with the matching annotation. A null
 * InternetConfig is replaced with a default one before use, and a null target means the result is
 * dropped.
 */
package cn.torderix.mobile.dongfeng.zhttp;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import cn.torderix.mobile.dongfeng.model.request.RequestBaseModel;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧版网络请求：异步 GET、POST、表单与 Fragment 请求。结果 (ResponseEntity，status 0 为成功) 在主线程交给
 * 发起者的 @InjectHttpOk 方法，失败交给 @InjectHttpErr 方法。
 */
public class NetworkManager {

	/**
	 * Created lazily by getInstance, under the class lock.
	 */
	private static NetworkManager instance;
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 演示模式 */
	private boolean demo;

	public static synchronized NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	public boolean isDemo() {
		return demo;
	}

	public void setDemo(boolean demo) {
		// Only stored and read here; nothing in this class changes behaviour because of it.
		this.demo = demo;
	}

	public void asyncPostRequest(String url, RequestBaseModel model, InternetConfig config, Object context) {
		config = config == null ? new InternetConfig() : config;
		// Defaults to JSON. With a charset of UTF-8, the media type becomes
		// "application/json;charset=UTF-8".
		String type = config.getContent_type_web() == null ? "application/json" : config.getContent_type_web();
		// The whole model is serialised by Gson as the request body.
		RequestBody body = RequestBody.create(MediaType.parse(type + ";charset=" + config.getCharset()),
				new Gson().toJson(model));
		send(new Request.Builder().url(url).post(body), config, context);
	}

	public void asyncPostFragmentRequest(String url, RequestBaseModel model, InternetConfig config,
			Fragment fragment) {
		// Passing the fragment as the target makes the fragment's own annotated methods receive
		// the result.
		asyncPostRequest(url, model, config, fragment);
	}

	public void asyncGetRequest(String url, RequestBaseModel model, InternetConfig config, Object context) {
		config = config == null ? new InternetConfig() : config;
		// The URL must be absolute http or https. HttpUrl.parse returns null otherwise, and the
		// call throws here on the caller's thread before anything is sent.
		HttpUrl httpUrl = HttpUrl.parse(url).newBuilder()
				.addQueryParameter("data", model.getData())
				.addQueryParameter("header", model.getHeader()).build();
		Request.Builder builder = new Request.Builder().url(httpUrl).get();
		// 查询串里的请求头另以 HTTP 头 code 带上服务码
		JsonObject header = new JsonParser().parse(model.getHeader()).getAsJsonObject();
		if (header.has("code")) {
			builder.header("code", header.get("code").getAsString());
		}
		send(builder, config, context);
	}

	public void asyncFormRequest(String url, String username, HashMap<String, File> files,
			InternetConfig config, Object context) {
		config = config == null ? new InternetConfig() : config;
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("username", username == null ? "" : username);
		// Each map entry becomes one file part. The key is the field name and the file's own name
		// is the filename. files must not be null.
		for (Map.Entry<String, File> e : files.entrySet()) {
			body.addFormDataPart(e.getKey(), e.getValue().getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
		}
		send(new Request.Builder().url(url).post(body.build()), config, context);
	}

	private void send(Request.Builder request, final InternetConfig config, final Object target) {
		// enqueue returns at once, and both callbacks below run on an OkHttp worker thread, never
		// the main thread.
		client.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Transport failures such as timeouts or no connection become FAIL, with the
				// exception message as content. A null message becomes the text "null".
				deliver(target, InjectHttpErr.class, new ResponseEntity(ResponseEntity.FAIL,
						String.valueOf(e.getMessage()), config));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read fully into one string here. A missing body gives "".
				String content = response.body() == null ? "" : response.body().string();
				// Only 2xx counts as success. For example, a 404 reaches @InjectHttpErr with 404
				// as the status and the error page as content.
				if (response.isSuccessful()) {
					deliver(target, InjectHttpOk.class, new ResponseEntity(ResponseEntity.SUCCESS, content, config));
				} else {
					deliver(target, InjectHttpErr.class, new ResponseEntity(response.code(), content, config));
				}
			}
		});
	}

	/** 在主线程调用发起者带该注解的方法 */
	private void deliver(final Object target, final Class<? extends Annotation> annotation,
			final ResponseEntity entity) {
		// With no target, the result is discarded without any notice.
		if (target == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The search starts at the target's own class and climbs to its superclasses,
				// never looking at Object.
				for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
					for (Method m : c.getDeclaredMethods()) {
						// Only the first method found with the annotation runs, even if a
						// superclass declares another. It must accept exactly one ResponseEntity
						// argument.
						if (m.getAnnotation(annotation) != null) {
							try {
								// Makes private handler methods reachable.
								m.setAccessible(true);
								m.invoke(target, entity);
							} catch (ReflectiveOperationException e) {
								// An exception thrown inside the handler is rethrown on the main
								// thread with the handler's own exception as the cause.
								throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
							}
							return;
						}
					}
					// After checking a class whose name starts with "android", the search stops.
					// At most one framework class is scanned, for example the Activity base above
					// an app activity.
					if (c.getName().startsWith("android")) {
						return;
					}
				}
			}
		});
	}
}
