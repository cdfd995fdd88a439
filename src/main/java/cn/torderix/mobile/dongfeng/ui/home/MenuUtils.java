/*
 * Builds the built-in home menu entries and opens a menu entry according to its type. initBeans
 * creates new MenuBean objects in static fields, and initMenus and initHMenus call it before
 * inserting those entries at the front of a caller's list. openApp dispatches on type. Types 1 and
 * 6 launch an installed external activity by package and class, or offer a download. Type 3 starts
 * an in-app class by name, type 4 sends the class name as an intent action, type 5 opens the
 * add-menu screen after a warning the user can turn off, and type 9 opens the music browser; other
 * types do nothing. installApp copies an APK from assets to external storage and opens it with the
 * system installer.
 */
package cn.torderix.mobile.dongfeng.ui.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.DataPreferences;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.model.MenuBean;
import cn.torderix.mobile.dongfeng.service.BackGroundService;
import cn.torderix.mobile.dongfeng.ui.music.MusicBrowserActivity;
import cn.torderix.mobile.dongfeng.ui.mycustom.CustomDialog;
import cn.torderix.mobile.dongfeng.ui.mycustom.DownloadApk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：菜单工具类 <br>
 */
public class MenuUtils {

	/**
	 * Request code used when starting MainMenuAddActivity for a result.
	 */
	public static final int REQUEST_ADD_H = 1;
	private static MenuBean phoneBean;
	private static MenuBean musicBean;
	private static MenuBean imageBean;
	private static MenuBean kaolaBean;
	private static MenuBean videoBean;
	private static MenuBean sogouBean;
	private static MenuBean weatherBean;
	private static MenuBean ruleBean;
	private static MenuBean assistantBean;
	private static MenuBean driveBean;
	private static MenuBean washCarBean;
	private static MenuBean maintainBean;
	private static MenuBean serviceBean;
	private static MenuBean toutiaoBean;
	private static MenuBean ucBean;
	private static MenuBean shopBean;
	private static MenuBean luntaiBean;
	private static MenuBean webBean;

	/**
	 * Only calls initBeans; the static builders call it themselves, so an instance is not
	 * required.
	 */
	public MenuUtils() {
		initBeans();
	}

	private static void initBeans() {
		// 电话
		phoneBean = new MenuBean();
		// The resource id is stored as decimal text, which MenuGridAdapter parses back for entries
		// that are not type 1.
		phoneBean.setDrawable(String.valueOf(R.drawable.menu_phone));
		phoneBean.setName("电话");
		// Default entries get no long-press popup in MenuGridAdapter.
		phoneBean.setIsDefault(true);
		phoneBean.setClassName("cn.torderix.mobile.dongfeng.ui.callphone.view.PhoneActivity");
		phoneBean.setType(3);
		// 音乐
		musicBean = new MenuBean();
		musicBean.setDrawable(String.valueOf(R.drawable.menu_music));
		musicBean.setName("音乐");
		musicBean.setIsDefault(true);
		// No class name is set; openApp sends type 9 straight to MusicBrowserActivity.
		musicBean.setType(9);
		// 图片
		imageBean = new MenuBean();
		imageBean.setDrawable(String.valueOf(R.drawable.menu_image));
		imageBean.setName("图片");
		imageBean.setIsDefault(true);
		imageBean
				.setClassName("cn.torderix.mobile.dongfeng.ui.image.ImageActivity");
		imageBean.setType(3);
		// 考拉fm
		kaolaBean = new MenuBean();
		kaolaBean.setDrawable(String.valueOf(R.drawable.menu_kaola));
		kaolaBean.setName("考拉fm");
		kaolaBean.setIsDefault(true);
		kaolaBean
				.setClassName("cn.torderix.mobile.dongfeng.ui.klfm.FmMainActivity");
		kaolaBean.setType(3);
		// 视频
		videoBean = new MenuBean();
		videoBean.setDrawable(String.valueOf(R.drawable.menu_video));
		videoBean.setName("视频");
		videoBean.setIsDefault(true);
		videoBean
				.setClassName("cn.torderix.mobile.dongfeng.ui.media.JieVideoActivity");
		videoBean.setType(3);
		// 搜狗导航
		sogouBean = new MenuBean();
		sogouBean.setDrawable(String.valueOf(R.drawable.menu_sogou));
		sogouBean.setName("搜狗导航");
		sogouBean.setIsDefault(true);
		sogouBean.setPackageName("com.sogou.map.android.sogounav");
		sogouBean.setClassName("com.sogou.map.android.maps.SplashActivity");
		// Packs the package and the class into one string separated by a semicolon.
		sogouBean
				.setUseUrl("com.sogou.map.android.sogounav;com.sogou.map.android.maps.SplashActivity");
		sogouBean.setType(6);
		// The download address is read from preferences under "sogou_download"; when the app is
		// missing, openApp offers a download only if this value is non-empty.
		sogouBean.setProgramUrl((MyApplication.getInstance()
				.getDataPreferences().getString("sogou_download")));
		sogouBean.setPopup(0);
		// 天气
		weatherBean = new MenuBean();
		weatherBean.setDrawable(String.valueOf(R.drawable.menu_weather));
		weatherBean.setName("天气");
		weatherBean.setIsDefault(true);
		weatherBean
				.setClassName("cn.torderix.mobile.dongfeng.ui.weather.WeatherActivity");
		weatherBean.setType(3);
	}

	public static List<MenuBean> initMenus(List<MenuBean> menus) {
		initBeans();
		// Inserting at fixed indices shifts the caller's existing items right, so these three
		// entries lead the list in this order.
		menus.add(0, ruleBean);
		menus.add(1, weatherBean);
		menus.add(2, assistantBean);
		return menus;
	}

	public static List<MenuBean> initHMenus(List<MenuBean> menus) {
		initBeans();
		// Resulting order: phone, music, image, video, navigation, radio, weather, followed by
		// whatever the list already held.
		menus.add(0, phoneBean);
		menus.add(1, musicBean);
		menus.add(2, imageBean);
		menus.add(3, videoBean);
		menus.add(4, sogouBean);
		menus.add(5, kaolaBean);
		menus.add(6, weatherBean);
		return menus;
	}

	/**
	 * Only launcher activities are checked, and both the class name and the package must match
	 * exactly; a null class name returns false without querying.
	 */
	public static boolean isAppExist(MenuBean bean, Context context) {
		boolean isExist = false;
		String className = bean.getClassName();
		String beanPackageName = bean.getPackageName();
		if (className != null) {
			PackageManager pm = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> list = pm.queryIntentActivities(mainIntent,
					PackageManager.GET_ACTIVITIES);
			Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
			for (ResolveInfo reInfo : list) {
				String activityName = reInfo.activityInfo.name;
				String packageName = reInfo.activityInfo.packageName;
				if (className.equals(activityName)
						&& beanPackageName.equals(packageName)) {
					isExist = true;
					break;
				}
			}
		}
		return isExist;
	}

	public static void installApp(MenuBean bean, Context context) {
		// Here the program URL is used as the name of a file in assets.
		String filename = bean.getProgramUrl();
		String destPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/cltx/phonelink/updateApkFile";
		File dir = new File(destPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The installer starts only if the copy succeeded; the file path is the directory plus "/"
		// plus the asset name.
		boolean isCopySucc = copyApkFromAssets(context, filename, destPath
				+ "/" + filename);
		if (isCopySucc) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + destPath + "/"
					+ filename), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 从assets目录中复制文件
	 * 
	 * @param context
	 *            上下文对象
	 * @param filename
	 *            assets中的文件名
	 * @param newPath
	 *            复制后路径
	 */
	private static boolean copyApkFromAssets(Context context, String filename,
			String newPath) {
		// Returns true only after the whole stream is written and both streams are closed; any
		// IOException returns false.
		boolean copyIsFinish = false;
		try {
			InputStream is = context.getAssets().open(filename);
			File file = new File(newPath);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copyIsFinish;
	}

	public static void openApp(MenuBean bean, Activity activity) {

		switch (bean.getType()) {
		case 1:
			if (isAppExist(bean, activity)) {
				// When IS_USB is set, BackGroundService is started before the external app is
				// launched.
				if (MyApplication.IS_USB) {
					activity.startService(new Intent(activity,
							BackGroundService.class));
				}
				Intent intent = new Intent();
				ComponentName comp = new ComponentName(bean.getPackageName(),
						bean.getClassName());
				intent.setComponent(comp);
				intent.setAction("android.intent.action.MAIN");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else if (bean.getProgramUrl() != null
					&& !"".equals(bean.getProgramUrl())) {
				String url = bean.getProgramUrl();
				// Takes the file name after the last slash: ".../pkg/app.apk" gives "app.apk", and
				// a string with no slash gives index 0, so the whole string is used.
				int start = url.lastIndexOf("/") + 1;
				DownloadApk downloadApk = new DownloadApk(bean.getProgramUrl(),
						url.substring(start), activity);
				downloadApk.showDownloadDialog("应用尚未安装，是否下载？");
			}
			break;
		case 3: {
			try {
				// Needs a fully qualified class name; an unknown class is only logged, and nothing
				// is started.
				Intent intent = new Intent(activity, Class.forName(bean
						.getClassName()));
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
			break;
		case 4: {
			// 以类名作为 action 启动
			Intent intent = new Intent(bean.getClassName());
			activity.startActivity(intent);
		}
			break;
		case 5: {
			Intent intent = null;
			DataPreferences dp = ((MyApplication) activity.getApplication())
					.getDataPreferences();
			// "add_app_alert" becomes true once the user opts out, so the warning dialog is
			// skipped from then on.
			if (dp.getBoolean("add_app_alert", false)) {
				intent = new Intent(activity, MainMenuAddActivity.class);
				activity.startActivityForResult(intent, REQUEST_ADD_H);
			} else {
				CustomDialog mdialog = new CustomDialog(activity,
						"提示",
						"手机应用映射至车机屏幕可能会因分辨率及交互设计产生变形或操作不便等问题影响到您的行车安全，行车过程中请谨慎使用",
						"以后不再显示", new CustomDialog.OnCustomDialogListener() {
							@Override
							public void back(boolean b) {
								// Saves the dialog's choice, and in either case goes on to the add
								// screen.
								dp.setBoolean("add_app_alert", b);
								Intent intent = new Intent(activity, MainMenuAddActivity.class);
								activity.startActivityForResult(intent, REQUEST_ADD_H);
							}
						});
				mdialog.show();
			}
		}
			break;
		case 6: {
			// Works like type 1 but without starting the background service.
			if (isAppExist(bean, activity)) {
				Intent intent = new Intent();
				ComponentName comp = new ComponentName(bean.getPackageName(),
						bean.getClassName());
				intent.setComponent(comp);
				intent.setAction("android.intent.action.MAIN");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else {
				if (bean.getProgramUrl() != null
						&& !"".equals(bean.getProgramUrl())) {
					String url = bean.getProgramUrl();
					int start = url.lastIndexOf("/") + 1;
					DownloadApk downloadApk = new DownloadApk(
							bean.getProgramUrl(), url.substring(start),
							activity);
					downloadApk.showDownloadDialog("应用尚未安装，是否下载？");
				}
			}
		}
			break;
		case 9: {
			Intent intent = new Intent(activity, MusicBrowserActivity.class);
			activity.startActivity(intent);
		}
			break;
		}
	}
}
