/*
 * Compares the installed versionName with the version the server reports and offers a download
 * when they differ. init reads the local version and sends the request, and resultOk fills the
 * texts. The update button becomes visible only once a different version has arrived.
 */
package cn.torderix.mobile.dongfeng.ui.account;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.response.VersionResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.ui.mycustom.DownloadApk;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 版本检测：当前版本与服务端版本，有新版本时可下载更新
 */
@InjectLayer(R.layout.version_detection)
public class VersionDetectionActivity extends BaseActivity {

	@InjectAll
	Views v;

	private String currentVersion = "";
	private VersionResponseModel versionBean;

	@InjectInit
	private void init() {
		v.title_name.setText("版本检测");
		try {
			// The versionName comes from this app's own package info.
			currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to an empty string so the later equals comparison never meets null.
			currentVersion = "";
		}
		v.tv_version_current.setText("当前版本：" + currentVersion);
		// No InternetConfig is passed; the response still reaches the annotated handlers here.
		requestEntryIF.getVersionRequest(dp.getUserName(), currentVersion, null, this);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		if (re == null || re.getStatus() != 0) {
			return;
		}
		versionBean = (VersionResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
				VersionResponseModel.class.getName());
		// Versions are compared as exact strings, not by order. For example, local "1.0" against
		// server "1.0.0" counts as new, while an empty or missing server version counts as up to
		// date.
		if (versionBean == null || versionBean.getVersion() == null || versionBean.getVersion().isEmpty()
				|| currentVersion.equals(versionBean.getVersion())) {
			v.tv_version_new.setText("已是最新版本");
		} else {
			v.tv_version_new.setText("发现新版本：" + versionBean.getVersion() + "\n"
					+ String.valueOf(versionBean.getDescribe()).replace("____", "\n"));
			// The button only becomes visible here, after versionBean has been filled, so the
			// bt_update branch of click sees a set bean.
			v.bt_update.setVisibility(View.VISIBLE);
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.bt_update:
			new DownloadApk(versionBean.getVersionUrl(), versionBean.getVersion(), this).showDownloadDialog();
			break;
		}
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name, tv_version_current, tv_version_new;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_update;
	}
}
