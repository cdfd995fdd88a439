/*
 * Searches service sites and shows them in a paged list, filtered by province, city and a keyword.
 * On start it loads provinces from the local city database, builds the spinners and
 * reverse-geocodes the GPS position. The geocode callback sets geoFlag and selects the matching
 * province; that province's listener rebuilds the city spinner, and the city listener triggers the
 * first refresh. Until geoFlag is set, spinner selections never load data. Every load goes through
 * getAgency, and resultOk and resultErr keep page and items in step: they clear items on refresh
 * and step page back after an empty or failed load-more.
 */
package cn.torderix.mobile.dongfeng.ui.agency;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.data.db.CityHelper;
import cn.torderix.mobile.dongfeng.model.CityBean;
import cn.torderix.mobile.dongfeng.model.response.AgencyResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.utils.Gpshelper;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.view.PageListView;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's pull listener (onRefresh, onLoadMore) and as the GeoCoder's result
 * listener, so both kinds of callback work on this activity's fields.
 */
public class AgencyActivity extends BaseActivity implements PageListView.OnListViewPullListener,OnGetGeoCoderResultListener {

	/**
	 * 返回
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;
	
	/**
	 * 标题
	 */
	@InjectView
	TextView title_name;

	/**
	 * 搜索关键字
	 */
	@InjectView
	EditText et_search;

	/**
	 * 搜索按钮
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_search;
	
	/**
	 * listview
	 */
	@InjectView
	PageListView agent_listview;
	
	/**
	 * 服务站点所在省份
	 */
	@InjectView
	Spinner sp_province;
	
	/**
	 * 服务站点所在市/区
	 */
	@InjectView
	Spinner sp_city;
	
	/**
	 * 服务站点类型
	 */
	@InjectView
	Spinner sp_type;
	
	private AgentAdapter agentadapter;
	
	/**
	 * Shared by the adapter and the result handlers; the adapter reads it directly, so each change
	 * is followed by notifyDataSetChanged.
	 */
	private List<AgencyResponseModel> items = new ArrayList<>();
	
	/** 搜索关键字 */
	private String searchvalue;
	
	/** 城市编码*/
	private String cityCode = "";
	
	/** 省份编码*/
	private String provinceCode = "";
	
	/** 类型编码*/
	private String typeCode = "";
	
	/** 服务站点所在城市 */
	private String city;
	
	/** 服务站点所在省份 */
	private String province;
	
	/** 服务站点类型 */
	private String type;
	
	
	LayoutInflater mInflater;
	String[] shoptype;
	/**
	 * Holds the clicked list position minus one, set by the item click listener.
	 */
	int positions;

    Context AppContext;
    
    /** 页数 */
    private int page = 1;
    
	private MyApplication app;

	@InjectBefore
	public void createView()
	{
		// The injected view fields are looked up in this layout.
		setContentView(R.layout.activity_agency);
	}
	@InjectInit
    private void init()
	{
		app = MyApplication.getInstance();
		mLayoutInflater = this.getLayoutInflater();
		// Must run before the province adapter below, which reads provinceStrings.
		initProvince();
		// Starts an asynchronous reverse geocode; its result arrives later in
		// onGetReverseGeoCodeResult.
		initGeoCoder();
        title_name.setText("服务站点查询");

		mInflater = getLayoutInflater();
		shoptype = getResources().getStringArray(R.array.type);
		ArrayAdapter<String> adapter_type = new ArrayAdapter<String>(this, R.layout.spinner_checked_text,shoptype) {

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = View.inflate(getContext(), R.layout.spinner_item_layout, null);

				TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
				ImageView check = (ImageView) view.findViewById(R.id.spinner_item_checked_image);

				label.setText(shoptype[position]);
				// The entry equal to the spinner's current selection gets the checked colour and
				// icon; all others get the unchecked ones.
				if (sp_type.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(R.color.spin_item_checked));
					check.setImageResource(R.drawable.ico_spinner_checked);
				} else {
					view.setBackgroundColor(getResources().getColor(R.color.spin_item_uncheck));
					check.setImageResource(R.drawable.ico_spinner_uncheck);
				}

				return view;
			}
		};
		adapter_type.setDropDownViewResource(R.layout.spinner_checked_text);
		sp_type.setAdapter(adapter_type);
		sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				// Maps the label "经销商" to "1" and anything else to "2"; getAgency still sets
				// typeCode to "1" before sending.
				type = sp_type.getSelectedItem().toString();
				if(type.equals("经销商")){
					typeCode = "1";
				}else{
					typeCode = "2";
				}

				province = sp_province.getSelectedItem().toString();
				if(province.equals("-省份-")){
					province = "";
				}
				// Selections made before the geocode callback has run do not trigger a load.
				if(geoFlag){
					onRefresh();
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_type.setFocusable(true);
		sp_type.setFocusableInTouchMode(true);
		agentadapter = new AgentAdapter();
		agent_listview.setPullLoadEnable(true);
		agent_listview.setOnListViewPullListener(this);
		agent_listview.setAdapter(agentadapter);
		agent_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positions = position - 1;
			}

		});

		// provinceStrings and provinceBeans share indices, so a spinner position can index
		// provinceBeans directly.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_city_spinner,provinceStrings) {

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = View.inflate(getContext(), R.layout.spinner_item_layout, null);

				TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
				ImageView check = (ImageView) view.findViewById(R.id.spinner_item_checked_image);

				label.setText(provinceStrings[position]);

				if (sp_province.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(R.color.spin_item_checked));
					check.setImageResource(R.drawable.ico_spinner_checked);
				} else {
					view.setBackgroundColor(getResources().getColor(R.color.spin_item_uncheck));
					check.setImageResource(R.drawable.ico_spinner_uncheck);
				}

				return view;
			}
		};
		sp_province.setAdapter(adapter);
		// Position 0 is the "-省份-" placeholder added in initProvince.
		sp_province.setSelection(0);
		sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				
				province = sp_province.getSelectedItem().toString();
				if(province.equals("-省份-")){
					province = "";
				}

				// The placeholder's stored code "0" is replaced by "" here, so "all provinces" is
				// sent as an empty code.
				provinceCode = provinceBeans.get(position).getCode();
				if (position == 0) {
					provinceCode = "";
				}
				type = sp_type.getSelectedItem().toString();
				if(type.equals("经销商")){
					typeCode = "1";
				}else{
					typeCode = "2";
				}
				newCityAdapter(getResources().getStringArray(R.array.shd));
				// initCity must run first: it fills cityStrings and cityBeans, which the adapter
				// and the listener below read.
				initCity(position);

				final ArrayAdapter<String> cityAdapter = newCityAdapter(cityStrings);
				// A new city adapter and listener are installed on every province change, so the
				// city list always matches the selected province.
				sp_city.setAdapter(cityAdapter);
				sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// cityBeans is aligned with cityStrings, and index 0 is the "-市/区-"
						// placeholder.
						city = cityBeans.get(position).getName();
						if(city.equals("-市/区-")){
							city = "";
							if(province.equals("-省份-")){
								province = "";
							}
						}
						type = sp_type.getSelectedItem().toString();
						if(type.equals("经销商")){
							typeCode = "1";
						}else{
							typeCode = "2";
						}
						// As with provinces, the placeholder sends "" instead of its stored code
						// "0".
						if (position != 0) {
							cityCode = cityBeans.get(position).getCode();
						} else {
							cityCode = "";
						}
						
						
						if(geoFlag){
							onRefresh();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	
	/**
	 * The search button always refreshes from page 1, whatever geoFlag is.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_search:
			type = sp_type.getSelectedItem().toString();
			if (type.equals("经销商")) {
				typeCode = "1";
			} else {
				typeCode = "2";
			}
			onRefresh();
			break;
		case R.id.base_title_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private String[] provinceStrings;
	private String[] cityStrings;
	private CityHelper cityDb;
	private List<CityBean> provinceBeans,cityBeans; 
	
	/**
	 * Prepends a placeholder bean (id 0, code "0", name "-省份-") and builds provinceStrings in the
	 * same order. Example: with 34 provinces from the database the arrays hold 35 entries, and
	 * spinner position 1 is the first province.
	 */
	private void initProvince() {
		cityDb = CityHelper.getInstance(this);
		provinceBeans = cityDb.queryAllProvince();
		// 和省份集合列表的首条数据对应
		CityBean allProvinceBean = new CityBean();
		provinceBeans.add(0, allProvinceBean);
		allProvinceBean.setId(0);
		allProvinceBean.setCode("0");
		allProvinceBean.setName("-省份-");
		provinceStrings = new String[provinceBeans.size()];
		for (int i = 0; i < provinceBeans.size(); i++) {
			CityBean bean = provinceBeans.get(i);
			provinceStrings[i] = bean.getName();
		}
	}
	
	/**
	 * Loads the children of the province at the given spinner position and prepends the "-市/区-"
	 * placeholder. For position 0 it queries with the placeholder's code "0".
	 */
	private void initCity(int position) {
		cityBeans = cityDb.queryAllChild(provinceBeans.get(position).getCode());
		// 和市集合列表的首条数据对应
		CityBean allCityBean = new CityBean();
		cityBeans.add(0, allCityBean);
		allCityBean.setId(0);
		allCityBean.setCode("0");
		allCityBean.setName("-市/区-");
		cityStrings = new String[cityBeans.size()];
		for (int i = 0; i < cityBeans.size(); i++) {
			CityBean bean = cityBeans.get(i);
			cityStrings[i] = bean.getName();
		}
	}
	
	private LayoutInflater mLayoutInflater;
	
	private GeoCoder geoSearch = null; // 搜索模块
	
	/**
	 * Set once the reverse geocode answers, whether the answer succeeded or not; it gates
	 * automatic refreshes from the type and city spinners.
	 */
	private boolean geoFlag = false;
	
	private void initGeoCoder() {
		geoSearch = GeoCoder.newInstance();
		geoSearch.setOnGetGeoCodeResultListener(this);
		Gpshelper gps = new Gpshelper();
		String lat = gps.getLatitude(myApp);
		String lon = gps.getLongitude(myApp);
		// parseDouble throws if the helper returns null or non-numeric text.
		LatLng ll = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
		geoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		// The loading dialog is dismissed by the geocode callback; each load shows it again until
		// resultOk or resultErr.
		loadingDialog.show();
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GeoCoder created in initGeoCoder.
        geoSearch.destroy();
        this.finish();
    }

	/**
	 * The drop-down uses getItem, so the adapter works for any array passed in.
	 */
	private ArrayAdapter<String> newCityAdapter(String[] items) {
		return new ArrayAdapter<String>(this, R.layout.my_city_spinner, items) {

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = getLayoutInflater().inflate(R.layout.spinner_item_layout, parent, false);

				TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
				ImageView check = (ImageView) view.findViewById(R.id.spinner_item_checked_image);

				label.setText(getItem(position));

				if (sp_city.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(R.color.spin_item_checked));
					check.setImageResource(R.drawable.ico_spinner_checked);
				} else {
					view.setBackgroundColor(getResources().getColor(R.color.spin_item_uncheck));
					check.setImageResource(R.drawable.ico_spinner_uncheck);
				}

				return view;
			}
		};
	}
	
	
	/**
	 * 获取服务站点信息
	 * @param isRefresh 是刷新，还是加载数据
	 */
    public void getAgency(boolean isRefresh){
    	// Each request shows the dialog; resultOk or resultErr dismisses it.
    	loadingDialog.show();
    	
        // The keyword is read at request time, so loading more pages uses whatever is in the field
        // at that moment.
        searchvalue = et_search.getText().toString();
        
        InternetConfig config = new InternetConfig();
        config.setCharset("utf-8");
        // The message carries isRefresh through to resultOk and resultErr, which cast it back to
        // Boolean.
        config.setMessage(isRefresh);
        
        // The request's code falls back to the province code; cityCode itself keeps the chosen
        // city. Example: provinceCode "P" and cityCode "" sends "P". A non-empty keyword sends "".
        String code = cityCode;
        if (code.equals("")){
            code = provinceCode;
        }
        if (!"".equals(searchvalue)) code = "";
        //固定查询经销商
        typeCode = "1";
        // page is sent as text, so page 2 is sent as "2".
        requestEntryIF.getAgencyRequest(dp.getUserName(), province, city, searchvalue,typeCode, page+"", code, config, this);
    }
    
    @InjectHttpOk
    private void resultOk(ResponseEntity re) {
    	loadingDialog.dismiss();
        // A null entity or a non-zero status returns after dismissing the dialog, leaving items
        // and page unchanged.
        if (re == null || re.getStatus() != 0) return;
        int key = re.getKey();
        if (key == 0) {
        	AgencyResponseModel result = (AgencyResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(), AgencyResponseModel.class.getName());
            
            // On refresh the old rows are dropped. On load-more, an empty or missing result steps
            // page back: page 3 returns nothing, so page goes back to 2 and the next pull asks for
            // 3 again.
            boolean refresh = (Boolean) re.getConfig().getMessage();
            if (refresh) {
                items.clear();
            } else {
                if (result == null || result.getBeans() ==null || result.getBeans().size() == 0) {
                    page--;
                }
            }
            
        	//服务商过滤
        	if("2".equals(typeCode) && result != null && result.getBeans() != null){
        		for (AgencyResponseModel bean : result.getBeans()) {
        			bean.setName(bean.getName().replace("(服务)", ""));
        		}
        	}
        	
            
            // Ends both pull indicators, whichever kind of load was running.
            agent_listview.stopRefresh();
            agent_listview.stopLoadMore();
            
            // The new rows are appended after any earlier pages.
            if (result != null && result.getBeans() != null)
            	items.addAll(result.getBeans());

            agentadapter.notifyDataSetChanged();
        }
    }

    @InjectHttpErr
    private void resultErr(ResponseEntity r) {
        loadingDialog.dismiss();
        agent_listview.stopRefresh();
        agent_listview.stopLoadMore();
        // A failed load-more undoes the increment from onLoadMore, as an empty page does.
        if (!(Boolean) r.getConfig().getMessage()) {
            page--;
        }
        ToastUtil.showToast(this,"网络不稳定，请检查网络连接");
    }
	/**
	 * 服务站点显示适配器
	 */
	public class AgentAdapter  extends BaseAdapter implements AdapterView.OnItemClickListener{
		
		
		/**
		 * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView tv_agent_name;
			TextView tv_agent_address;
			TextView tv_agent_phone;
			ImageView imageView1;
		}
		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public AgencyResponseModel getItem(int position) {
			// Out-of-range positions give null, and getView then leaves the row's fields unset.
			return (items != null && position < items.size() ? items.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means a new row is inflated; otherwise the holder stored in the
			// tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.agent_list_item, null);
				
				holder.tv_agent_name = (TextView)convertView.findViewById(R.id.tv_agent_name);
				holder.tv_agent_address = (TextView)convertView.findViewById(R.id.tv_agent_address);
				holder.tv_agent_phone = (TextView)convertView.findViewById(R.id.tv_agent_phone);
				holder.imageView1 = (ImageView)convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			AgencyResponseModel item = getItem(position);
			if (item != null) {
				holder.tv_agent_name.setText(item.getName());
				holder.tv_agent_address.setText(item.getAddress());
				holder.tv_agent_phone.setText(item.getPhone());
				// Keeps the image from taking focus, so that taps on the row still reach the list.
				holder.imageView1.setFocusable(false);
				holder.imageView1.setOnClickListener(new ButtonListener(position));
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		}
		
		/**
		 * Captures the row position when getView binds the row and looks up the phone number in
		 * items only on click.
		 */
		class ButtonListener implements View.OnClickListener
		{
			private int position = 0;
          
            ButtonListener(int pos){
            	position = pos;
            }
          
            @Override
            public void onClick(View v) {
            	// ACTION_CALL dials straight away rather than opening the dialer, and needs the
            	// call-phone permission at run time.
            	Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + items.get(position).getPhone()));
                //启动
                startActivity(phoneIntent); 
            }

		}

	}
	@Override
	public void onRefresh() {
		// Resets to the first page; getAgency(true) makes resultOk replace items instead of
		// appending to them.
		page = 1;
		getAgency(true);
	}
	@Override
	public void onLoadMore() {
		// Page is incremented before the request; resultOk or resultErr undo the increment if
		// nothing comes back.
		page = page + 1;
        getAgency(false);
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	
	@Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// geoFlag is set before the result is checked, so spinner changes load data even when the
		// address lookup failed.
		geoFlag = true;
		loadingDialog.dismiss();
        if (result == null || result.getAddress() == null
                || result.getAddress() == null) {
        	ToastUtil.showToast(mContext, "未知的地址");
        } else {
        	String city = result.getAddressDetail().city;
        	
            // Finds the city by the geocoded name, then the province entry linked to that city's
            // code.
            CityBean cityBean = cityDb.getCityByName(city, null);
        	cityBean = cityDb.getProvinceByCity(cityBean.getCode());

            String code = "";
        	// Picks the highest known ancestor: the grandparent id if a grandparent name is set,
        	// else the parent id if a parent name is set, else the bean's own id. Example: a
        	// district whose grandparent is a province yields that province's id.
        	if (cityBean.getgParentName() != null && !"".equals(cityBean.getgParentName())) {
        		code = cityBean.getgParentId()+"";
            } else if (cityBean.getParentName() != null && !"".equals(cityBean.getParentName())) {
            	code = cityBean.getParentid()+"";
            } else {
            	code = cityBean.getId()+"";
            }
        	
            initCityData(code);
        }
    }
	
	/**
	 * The parameter holds a province-level code. Selecting the matching index fires the province
	 * listener, which builds the city spinner and leads to a refresh; if no province code matches,
	 * nothing changes.
	 */
	private void initCityData(String cityCode){
		for (int i = 0; i < provinceBeans.size(); i++) {
			if(provinceBeans.get(i).getCode().equals(cityCode)){
				provinceCode = cityCode;
				
				Log.i("TAG", "sp_province:"+sp_province);
				sp_province.setSelection(i);
				break;
			}
		}
	}

}
