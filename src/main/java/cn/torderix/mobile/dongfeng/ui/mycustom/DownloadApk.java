/*
 * Asks the user, then downloads an installer from a URL into the app's cache folder and opens the
 * system installer on it. The download runs on a plain background thread with a blocking OkHttp
 * call. Every change to the progress dialog is posted through a main-looper handler. A
 * non-cancelable horizontal progress dialog shows the percentage until the copy ends, or until any
 * exception ends it with a failure toast.
 */
package cn.torderix.mobile.dongfeng.ui.mycustom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包：询问后下载 (进度框)，下载完成后打开安装
 */
public class DownloadApk {

	private final String url;
	private final String name;
	private final Context context;
	/**
	 * Bound to the main looper, so the worker thread can post dialog updates.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;
	/** 最近一次读到的字节数，下载完成后为 -1 */
	private int numRead = 1;

	public DownloadApk(String url, String name, Context context) {
		this.url = url;
		this.name = name;
		this.context = context;
	}

	public void showDownloadDialog() {
		showDownloadDialog("发现新版本，是否下载更新？");
	}

	public void showDownloadDialog(String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void download() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载…");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The external cache is used when available, otherwise the internal cache. A name without
		// .apk gets the suffix added, so "app" becomes app.apk.
		final File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
				: context.getCacheDir(), name.endsWith(".apk") ? name : name + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// execute blocks until the response arrives, which is why it runs on its own
					// thread.
					Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
					long total = response.body().contentLength();
					long count = 0;
					InputStream in = response.body().byteStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					// The loop leaves numRead at the last read result, -1 at end of stream, and
					// getNumRead reports that value.
					while ((numRead = in.read(buf)) > 0) {
						out.write(buf, 0, numRead);
						count += numRead;
						// contentLength is -1 when the length is unknown, and the guard then keeps
						// progress at 0. Example: 3,000,000 of 12,000,000 bytes gives 25.
						final int percent = total > 0 ? (int) (count * 100 / total) : 0;
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressDialog.setProgress(percent);
							}
						});
					}
					out.close();
					in.close();
					// Handler posts run in order, so the dialog is dismissed and the installer
					// opened only after the last progress update has run.
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							install(file);
						}
					});
				} catch (Exception e) {
					// Any exception, from the connection or from the write, dismisses the dialog
					// and shows a toast; the partial file is left where it is.
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							android.widget.Toast.makeText(context, "下载失败", android.widget.Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public int getNumRead() {
		return numRead;
	}

	public void setNumRead(int numRead) {
		this.numRead = numRead;
	}
}
