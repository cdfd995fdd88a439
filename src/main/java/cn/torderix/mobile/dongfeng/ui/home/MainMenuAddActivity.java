/*
 * Lets the user pick server-provided apps to pin to the main menu, and a second mode recommends
 * apps to download. At init it reads pinned menus from the per-user database and lists launcher
 * apps on the device. It then requests the server list, and the response handler builds the pages.
 * getListBeans merges the three sources by marking each server entry as added or installed.
 * initMenu slices the result into ViewPager pages of 8 grid cells. Item clicks, onResume and
 * getPos all turn a cell position into a list index using the current page times 8. This holds
 * only while each page has 8 items.
 */
package cn.torderix.mobile.dongfeng.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.data.db.MainMenuHelper;
import cn.torderix.mobile.dongfeng.model.MenuBean;
import cn.torderix.mobile.dongfeng.ui.mycustom.DownloadApk;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.view.async.AsyncImageView;
import cn.torderix.mobile.dongfeng.view.async.WebImageCache;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.LabelView;
import com.android.pc.util.Handler_File;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@InjectLayer(R.layout.menu_add)
public class MainMenuAddActivity extends MenuBaseActivity {
	private static final int COL_TOTAL = 4; // 总列数
	private static final int ROW_TOTAL = 2; // 可显示的总共行数
	private ViewPager mPager;// 页卡内容
    private List<View> listViews; // Tab页面列表
	private List<MenuAdapter> adapterList; // 每页显示的数据
	private List<MenuBean> list_menus = new ArrayList<MenuBean>(); // 所有应用数据
	private List<MenuBean> local_menus = new ArrayList<MenuBean>();// 本地应用数据
	private List<MenuBean> web_menus = new ArrayList<MenuBean>(); // 服务器应用数据
	private List<MenuBean> added_menus = new ArrayList<MenuBean>();// 添加应用数据
	private LayoutInflater mLayoutInflater;

	/**
	 * True while the recommended view is showing; the back button then returns to the add view
	 * instead of finishing.
	 */
	private boolean isChanged; // 是否修改了(添加还是推荐)
	private MainMenuHelper menuDb;
	private MenuAdapter adapter;
	private boolean isExist=false;
	private List<Bitmap> saveIcons;
	private DownloadApk download;
	/**
	 * The clicked position within its page, not a list index; onResume converts it with getPos.
	 */
	private int clickPosition=-1;
	@InjectView
	Button base_title_add;
	@InjectView
	ImageButton base_title_back;
	@InjectView
	TextView title_name;

	@Override
	public void initPopup(MenuBean delMenuBeans) {
	}
	
	@InjectInit
	protected void init() {
		mLayoutInflater = getLayoutInflater();
		menuDb=new MainMenuHelper(this, dp.getUserName());
		// The pinned menus must be loaded before getListBeans runs, since that method matches
		// server entries against them.
		added_menus = menuDb.queryMainMenus(); // 已经添加的应用
		saveIcons=new ArrayList<Bitmap>();
		local_menus = queryAllApps(); // 所有本地应用

		// No pages are built here; they appear only when resultOk receives a successful response.
		requestEntryIF.getOtherAppRequest(dp.getUserName(), "1", null,
				this); // 推荐应用

		initTitle();

	}


	private void initTitle() {
		base_title_add.setVisibility(View.VISIBLE);
		base_title_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "+" button switches to the recommended view, which lists every server app,
				// installed or not.
				title_name.setText("推荐应用");
				base_title_add.setVisibility(View.INVISIBLE);
				initMenu(true);
			}
		});
		base_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChanged) {
					title_name.setText("添加应用");
					base_title_add.setVisibility(View.VISIBLE);
					initMenu(false);
				} else
					finish();
			}
		});
		title_name.setText("添加应用");
	}

	/**
	 * 
	 * 进行menu组装
	 */
	private void initMenu(boolean isRecommended) {
		// Records the mode for the back button: recommended mode returns to the add view, and add
		// mode finishes.
		isChanged=isRecommended;
		mPager = (ViewPager) findViewById(R.id.vp_menus);
		listViews = new ArrayList<View>();
		adapterList = new ArrayList<MenuAdapter>();
		list_menus = getListBeans();
		if (!isRecommended) {
			// The add view keeps only apps marked installed, so the user can pin only apps on the
			// device.
			list_menus=unSetupFilter(list_menus);
		}
		for (int i = 0; i < list_menus.size(); i++) {
			// A new page starts every 8 items, and the inner loop copies up to ROW_TOTAL*COL_TOTAL
			// (8) items. For example, 19 items give pages starting at 0, 8 and 16, holding 8, 8
			// and 3 cells.
			if (i % 8 == 0) {
				ViewGroup viewLayoutGridView = (ViewGroup) mLayoutInflater
						.inflate(R.layout.main_menu_grid, null);

				final GridView gv_menus = (GridView) viewLayoutGridView
						.findViewById(R.id.gv_menus);
				gv_menus.setNumColumns(COL_TOTAL);
				List<MenuBean> items = new ArrayList<MenuBean>();
				for (int j = 0; j < ROW_TOTAL * COL_TOTAL && i + j < list_menus.size(); j++) {
					items.add(list_menus.get(i + j));
				}
				adapter = new MenuAdapter(items, isRecommended);
				adapterList.add(adapter);
				gv_menus.setAdapter(adapter);

				listViews.add(viewLayoutGridView);
				
				gv_menus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Converts the cell position into a list index. For example, cell 3 on the
						// second page (index 1) gives 11.
						int pos=getPos(position);
						// An added flag of 0 means already pinned. Otherwise the app is saved,
						// flagged, and the page holding it (index pos/8, here 11/8 = 1) is
						// redrawn.
						if (list_menus.get(pos).getAdded()==0) {
							ToastUtil.showToast(MainMenuAddActivity.this, "该APP已添加到主页");
						}else{
							menuDb.saveMainMenu(list_menus.get(pos)); // 添加到数据库
							list_menus.get(pos).setAdded(0);
							
							adapterList.get(pos/8).notifyDataSetChanged();
							ToastUtil.showToast(MainMenuAddActivity.this, "添加成功");
						}
					}
				});
				Intent intent = new Intent();
				// The result is set for each page built, so the caller gets RESULT_OK whenever at
				// least one page exists.
				setResult(RESULT_OK, intent);
			}
		}
		mPager.setAdapter(new MyPagerAdapter(listViews));
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Both the status and the key must be 0 before the body is parsed as a MenuBean list.
		if (re != null && re.getStatus() == 0
				&& re.getKey() == 0) {
			MenuBean result = (MenuBean) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), MenuBean.class.getName());
			if (result != null) {
				web_menus = result.getBean();
			}

			// An empty or missing list leaves the screen without pages.
			if (result != null && web_menus.size() > 0) {
				initMenu(false);
			}
		}
	}
	
	/**
	 * 组装服务器应用数据，并标示已添加、已安装
	 */
	private List<MenuBean> getListBeans() {
		List<MenuBean> beans = new ArrayList<MenuBean>();
		for (MenuBean web_bean : web_menus) {
			// Only entries whose use URL holds "package;class" are kept. The two halves become the
			// package and class names.
			if (web_bean.getUseUrl() != null
					&& web_bean.getUseUrl().contains(";")) { // 必须是服务器上的应用

				for (int i = 0; i < added_menus.size(); i++) {
					MenuBean temp = added_menus.get(i);
					if ((temp.getPackageName() + ";" + temp.getClassName())
							.equals(web_bean.getUseUrl())) {
						// 如果已经添加到主菜单，从added_menus移除
						added_menus.remove(i);
						isExist=true;
						break;
					}
				}

				// 如果已经添加到主菜单
				if (isExist) {
					// 已添加标示
					web_bean.setAdded(0);
				}

				web_bean.setPackageName(web_bean.getUseUrl().split(";")[0]);
				web_bean.setClassName(web_bean.getUseUrl().split(";")[1]);
				web_bean.setDrawable(web_bean.getPicUrl());
				web_bean.setType(1);
				web_bean.setUrl(web_bean.getProgramUrl());
				beans.add(web_bean);
				
				// isExist is a field, so it must be reset for the next server entry.
				isExist=false;
			} else {
				continue;
			}
		}

		// 标示已安装
		for (MenuBean bean : local_menus) {
			for (int i = 0; i < beans.size(); i++) {
				// Installed status is matched on package plus class concatenated without a
				// separator. An installed flag of 0 means installed.
				if ((beans.get(i).getPackageName() + beans.get(i).getClassName())
						.equals(bean.getPackageName() + bean.getClassName())) {
					beans.get(i).setInstalled(0);
					break;
				}
			}
		}
		
		return beans;
	}
	
	/**
	 * 去掉未安装的应用
	 * @param beans
	 * @return
	 */
	private List<MenuBean> unSetupFilter(List<MenuBean> beans) {
		// The loop runs backward, so removing an item does not shift the unvisited ones.
		for (int i =beans.size()-1; i>=0; i--) {
			MenuBean bean=beans.get(i);
			if (bean.getInstalled()==1) {
				beans.remove(bean);
			}
		}
		return beans;
	}


	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		ToastUtil.showToast(MainMenuAddActivity.this, "网络不稳定，请检查网络连接");
	}

	/**
	 * 返回手机上所有安装过的应用
	 * 
	 * @return
	 */
	private List<MenuBean> queryAllApps() {
		PackageManager pm = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent,
				PackageManager.GET_ACTIVITIES);
		// Only launcher activities are listed, sorted by their display label.
		Collections.sort(resolveInfos,
				new ResolveInfo.DisplayNameComparator(pm));
		List<MenuBean> menus = new ArrayList<MenuBean>();
		for (ResolveInfo reInfo : resolveInfos) {
			String activityName = reInfo.activityInfo.name;
			String pkgName = reInfo.activityInfo.packageName;
			String appLabel = reInfo.loadLabel(pm).toString();
			MenuBean bean = new MenuBean();
			bean.setClassName(activityName);
			bean.setPackageName(pkgName);
			// The icon name is the activity class name with dots turned into underscores. For
			// example, "com.a.Main" becomes "com_a_Main.jpg".
			bean.setDrawable(activityName.replace(".", "_") + ".jpg");
			bean.setType(1);
			bean.setName(appLabel);
			menus.add(bean);
		}
		return menus;
	}

	private class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private class ViewHolder {
		AsyncImageView iv_menu;
		TextView tv_menu;
	}

	private class MenuAdapter extends BaseAdapter {
		private List<MenuBean> beans;
		private boolean isRecommended;

		public MenuAdapter(List<MenuBean> beans, boolean isRecommended) {
			this.beans = beans;
			this.isRecommended = isRecommended;
		}

		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public Object getItem(int position) {
			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows are reused through the ViewHolder tag, so each row is inflated only
			// once.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.menu_add_item,
						null);
				holder.iv_menu = (AsyncImageView) convertView
						.findViewById(R.id.iv_menu);
				holder.tv_menu = (TextView) convertView
						.findViewById(R.id.tv_menu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			 // An icon with a non-empty picture URL loads asynchronously, and the cached bitmap is
			 // also kept in saveIcons. Otherwise the launcher icon is shown.
			 if (beans.get(position).getPicUrl()!=null&&!beans.get(position).getPicUrl().equals("")){
				 holder.iv_menu.setImageUrl(beans.get(position).getPicUrl());
				 WebImageCache cache=new WebImageCache(MainMenuAddActivity.this);
				 saveIcons.add(cache.get(beans.get(position).getPicUrl()));
			 }else{
				holder.iv_menu.setImageResource(R.drawable.ic_launcher);
			}
			// In recommended mode, installed apps get an "已安装" label. Uninstalled ones offer a
			// download on icon tap.
			if (isRecommended) {
				if (beans.get(position).getInstalled()==0) {
					LabelView label = new LabelView(mContext);
					label.setText("已安装");
					label.setBackgroundColor(0xffe91e63);
					label.setTargetView(holder.iv_menu, 10,
							LabelView.Gravity.RIGHT_TOP);
				} else {
					holder.iv_menu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							clickPosition=position;
						    String downloadPath = beans.get(position).getProgramUrl();
						    // The file name is the part of the URL after the last "/". For
						    // example, ".../dl/app.apk" gives "app.apk".
						    download=new DownloadApk(beans.get(position).getProgramUrl(),
									downloadPath.substring(downloadPath.lastIndexOf("/")+1), MainMenuAddActivity.this);
							download.showDownloadDialog("应用尚未安装，是否下载安装？");
						}
					});
				}
			} else {
				if (beans.get(position).getAdded()==0) {
					LabelView label = new LabelView(mContext);
					label.setText("已添加");
					label.setBackgroundColor(0xffe91e63);
					label.setTargetView(holder.iv_menu, 10,
							LabelView.Gravity.RIGHT_TOP);
					// Pinned items lose any icon click listener left over from the recycled row.
					holder.iv_menu.setOnClickListener(null);
				} 
			}

			holder.tv_menu.setText(beans.get(position).getName());

			return convertView;
		}

	}
	
	
	public int getPos(int position) {
		int pos = position;
		if (mPager != null && position >= 0) {
			// Adds the current page times 8 to the position. A negative position is returned
			// unchanged.
			pos += mPager.getCurrentItem() * 8;
		}
		return pos;
	}
	@Override
	protected void onResume() {
		// After a download dialog was used, this checks on return whether the app got installed.
		// If so, it pins the app, flags it as installed and added, and rebuilds the recommended
		// view.
		if (download!=null) {
			// The index uses whichever page is current on resume, combined with the remembered
			// cell position.
			int count=getPos(clickPosition);
			if (download.getNumRead()<=0) {
				if (Handler_File.isAppInstalled(this,list_menus.get(count).getPackageName())) {
					menuDb.saveMainMenu(list_menus.get(count));
					
					list_menus.get(count).setInstalled(0); //已安装
					list_menus.get(count).setAdded(0); //已添加
					
					initMenu(true);
					ToastUtil.showToast(this, "安装并添加成功");
				}
				// Setting the value to 1 makes later resumes skip this check while it stays above
				// zero.
				download.setNumRead(1);
			}
		}
		super.onResume();
	}
}
