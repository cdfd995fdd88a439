/*
 * Downloads one program's audio after the user confirms in a dialog, then records the station and
 * the program in the per-user download databases. showDownloadDialog starts the flow. download
 * queues an OkHttp call, and the call's callback runs off the main thread: it streams the body
 * into a file named after the program id, in a folder for the user and station, and passes the
 * outcome to done. done moves back to the main looper before it touches the activity, the beans or
 * the database helpers.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.klfm.db.DownloadProgramHelper;
import cn.torderix.mobile.dongfeng.ui.klfm.db.DownloadStationHelper;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载节目：确认后把节目音频存入 <外部存储>/dongfeng/fm/<用户>/<电台>/，并在下载库中记下电台与节目
 */
public class FmDownloadFile {
	/**
	 * One client is shared by every instance, so all downloads use the same OkHttp connection pool
	 * and dispatcher threads.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private final FmStationBean station;
	private final FmProgramBean program;
	private final Activity activity;
	private final String username;

	public FmDownloadFile(FmStationBean station, FmProgramBean program, Activity activity) {
		this.station = station;
		this.program = program;
		this.activity = activity;
		// The user name is read once here, so the folder and databases used later belong to
		// whoever was logged in when this object was built.
		this.username = MyApplication.getInstance().getDataPreferences().getUserName();
	}

	public void showDownloadDialog(String message) {
		new AlertDialog.Builder(activity).setTitle("提示：").setMessage(message)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void download() {
		// Example: user u1 and station cid 7 give <external storage>/dongfeng/fm/u1/7, and program
		// id 42 is saved there as 42.mp3, replacing an earlier download with the same id.
		final File dir = new File(Environment.getExternalStorageDirectory(), "dongfeng/fm/" + username + "/" + station.getCid());
		final File file = new File(dir, program.getId() + ".mp3");
		Toast.makeText(activity, "开始下载" + program.getTitle(), Toast.LENGTH_SHORT).show();
		client.newCall(new Request.Builder().url(program.getPlayUrl()).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				done(false, dir, file);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A non-success status skips the write, but the response is still closed and the
				// failure is still reported through done.
				boolean ok = response.isSuccessful();
				if (ok) {
					dir.mkdirs();
					InputStream in = response.body().byteStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					out.close();
				}
				response.close();
				done(ok, dir, file);
			}
		});
	}

	private void done(final boolean ok, final File dir, final File file) {
		// OkHttp callbacks run on a background thread, so the toasts, bean updates and database
		// writes are posted to the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!ok) {
					Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				station.setDownloadPath(dir.getAbsolutePath());
				new DownloadStationHelper(activity, username).insertStation(station);
				program.setStationId(station.getCid());
				program.setDownloadPath(file.getAbsolutePath());
				// The size comes from the file as written, in bytes, and is stored as a string.
				program.setFileSize(String.valueOf(file.length()));
				new DownloadProgramHelper(activity, username).insertProgram(program);
				Toast.makeText(activity, program.getTitle() + "下载完成", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
