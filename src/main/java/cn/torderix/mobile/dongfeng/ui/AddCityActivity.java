/*
 * Lets the user pick a city and returns it to the caller as checked_city and checked_city_code
 * with result code 101, then finishes. A city can come from choosing an autocomplete suggestion,
 * from typed text confirmed with the search icon, or from a hot-city cell. The first two resolve
 * the text to a CityBean through CityHelper.getCityByName. The first grid cell is a locate entry:
 * it starts the location client, the first usable fix stops it and starts a reverse geocode, and
 * the geocode callback looks up the city and returns it the same way.
 */
package cn.torderix.mobile.dongfeng.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.data.db.CityHelper;
import cn.torderix.mobile.dongfeng.model.CityBean;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class AddCityActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {

    private CityHelper cityDb;
    private List<CityBean> cityBeans;
    /**
     * One autocomplete entry per non-province city: pinyin, a space, then the name followed
     * directly by the parent name.
     */
    private String[] items;
    /**
     * Grid labels in the same order as hot_citys, so one position indexes both.
     */
    private String[] s_hot_citys;
    private List<CityBean> hot_citys = new ArrayList<CityBean>();
    class Views {
        ImageView iv_search_city;
        ImageButton base_title_back;
        TextView title_name;
    }

    @InjectAll
    Views v;
    /**
     * Result code passed to setResult by every selection path; the caller has to match 101.
     */
    final int RESULT_CODE = 101;
    private LocationClient mLocClient;
    private BaiduLocationListener myListener = new BaiduLocationListener();
    private boolean isFirstLoc = true;
    private LatLng ll;
    private GeoCoder geoSearch = null;
    private String city = "";

    /**
     * Uses the horizontal layout, full screen with no status bar, when IS_HENGPING is set or the
     * device is in landscape; both layouts must provide the ids used in init.
     */
    @InjectBefore
    public void createView() {
        if (MyApplication.IS_HENGPING
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 去掉状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.add_city_hor);
        } else {
            setContentView(R.layout.add_city);
        }

    }

    /**
     * initData must fill items and s_hot_citys before the adapters are built, and initLocation and
     * initGeoCoder create mLocClient and geoSearch, which the grid tap and the location callback
     * use.
     */
    @InjectInit
    protected void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initData();
        ArrayAdapter<String> av = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, items);
        final AutoCompleteTextView auto_text = (AutoCompleteTextView) findViewById(R.id.auto_text);
        auto_text.setAdapter(av);
        auto_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (view != null) {
                    TextView textview = (TextView) view;
                    // The suggestion text is split on spaces, and s[1] is the name part after the
                    // pinyin.
                    String[] s = textview.getText().toString().split(" ");
                    String parentname = "";
                    String cityname;
                    // A '-' in the name part splits it into city and parent, e.g. 'abc X-Y' looks
                    // up city X under parent Y; otherwise the parent name stays empty.
                    if (s[1].contains("-")) {
                        String[] names = s[1].split("-");
                        cityname = names[0];
                        parentname = names[1];
                    } else {
                        cityname = s[1];
                    }
                    CityBean cityBean = cityDb.getCityByName(cityname,
                            parentname);
                    Intent intent = new Intent();
                    intent.putExtra("checked_city", cityBean.getName());
                    intent.putExtra("checked_city_code", cityBean.getCode());
                    AddCityActivity.this.setResult(RESULT_CODE, intent);

                    AddCityActivity.this.finish();
                }
            }

        });

        v.iv_search_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = auto_text.getText().toString();
                // Typed text must have the same 'pinyin name' shape as a suggestion; text without
                // a space is rejected with a toast.
                if (name == null || !name.contains(" ")) {
                    ToastUtil.showToast(mContext, "输入有误，请选择正确的城市");
                    return;
                }
                String[] s = name.split(" ");
                // A trailing space alone still leaves one part: 'abc ' splits to ['abc'] because
                // split drops trailing empty strings.
                if (s.length < 2) {
                    ToastUtil.showToast(mContext, "输入有误，请选择正确的城市");
                    return;
                }
                String parentname = "";
                String cityname;
                if (s[1].contains("-")) {
                    String[] names = s[1].split("-");
                    cityname = names[0];
                    parentname = names[1];
                } else {
                    cityname = s[1];
                }
                CityBean cityBean = cityDb.getCityByName(cityname, parentname);
                // Only a bean with a non-empty code goes back to the caller; a null or empty code
                // gets the same toast as badly formed input.
                if (cityBean.getCode() == null || cityBean.getCode().equals("")) {
                    ToastUtil.showToast(mContext, "输入有误，请选择正确的城市");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("checked_city", cityBean.getName());
                    intent.putExtra("checked_city_code", cityBean.getCode());
                    AddCityActivity.this.setResult(RESULT_CODE, intent);
                    AddCityActivity.this.finish();
                }
            }
        });

        // Grid adapter over s_hot_citys; each getView builds a new TextView and does not reuse
        // convertView.
        BaseAdapter ba = new BaseAdapter() {

            @Override
            public int getCount() {
                return s_hot_citys.length;
            }

            @Override
            public Object getItem(int position) {
                return s_hot_citys[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = new TextView(AddCityActivity.this);
                Resources res = AddCityActivity.this.getResources();
                text.setWidth((int) res
                        .getDimension(R.dimen.add_city_cell_width));
                text.setHeight((int) res
                        .getDimension(R.dimen.add_city_cell_height));
                // Cell height comes from add_city_cell_height_h when IS_HENGPING is set and from
                // add_city_cell_height otherwise.
                if (MyApplication.IS_HENGPING) {
                    text.setHeight((int) res
                            .getDimension(R.dimen.add_city_cell_height_h));
                } else {
                    text.setHeight((int) res
                            .getDimension(R.dimen.add_city_cell_height));
                }

                text.setText(s_hot_citys[position]);
                // The single-argument setTextSize takes sp units.
                text.setTextSize(20);
                text.setTextColor(getResources().getColor(R.color.text_color));
                text.setGravity(Gravity.CENTER);

                return text;

            }
        };
        final GridView grid = (GridView) findViewById(R.id.gridview);
        grid.setAdapter(ba);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Position 0 is the locate entry added in initData; it shows loadingDialog, which
                // onGetReverseGeoCodeResult dismisses.
                if (position == 0) {// 定位
                    mLocClient.start();
                    loadingDialog.show();
                } else {
                    // Other positions index hot_citys directly, because s_hot_citys was built from
                    // it in the same order.
                    Intent intent = new Intent();
                    intent.putExtra("checked_city",
                            hot_citys.get(position).getName());
                    intent.putExtra("checked_city_code", hot_citys.get(position)
                            .getCode());
                    AddCityActivity.this.setResult(RESULT_CODE, intent);
                    AddCityActivity.this.finish();
                }

            }
        });
        initLocation();
        initGeoCoder();// 逆向地理编码
        initTitle();
    }

    @Override
    protected void onDestroy() {
        items = null;
        // Releases the geocoder created in initGeoCoder.
        geoSearch.destroy();
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    private void initTitle() {
        v.base_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AddCityActivity.this.finish();
            }
        });
        v.title_name.setText("选择城市");
    }

    /**
     * Enables GPS and asks for bd09ll coordinates every 5000 ms; the client is started only from
     * the locate cell and stopped by the first fix that passes the filter.
     */
    private void initLocation() {
        mLocClient = new LocationClient(this.getApplicationContext());
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
    }

    /**
     * Builds items from every non-province city, and builds hot_citys from queryHotCities with a
     * locate entry in front, so there is one more grid cell than hot cities, e.g. 8 hot cities
     * give 9 cells.
     */
    private void initData() {
        cityDb = CityHelper.getInstance(this);
        cityBeans = cityDb.getAllCityButProvince();
        items = new String[cityBeans.size()];
        for (int i = 0; i < cityBeans.size(); i++) {
            CityBean bean = cityBeans.get(i);
            items[i] = bean.getPinyin() + " " + bean.getName()
                    + bean.getParentName();
        }

        hot_citys = cityDb.queryHotCities();
        CityBean dingwei = new CityBean();
        dingwei.setName("定位");
        // Inserting at index 0 shifts each hot city up by one position, and the grid click handler
        // depends on this.
        hot_citys.add(0, dingwei);
        s_hot_citys = new String[hot_citys.size()];
        for (int i = 0; i < hot_citys.size(); i++) {
            CityBean bean = hot_citys.get(i);
            s_hot_citys[i] = bean.getName();
        }

    }

    /**
     * 初始化反向地理编码查询
     */
    private void initGeoCoder() {
        geoSearch = GeoCoder.newInstance();
        geoSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * The dialog is dismissed first so it closes on both outcomes. The detail's city name is
     * looked up with no parent name, and that name, not the bean's, is returned with the bean's
     * code.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        loadingDialog.dismiss();
        if (result != null && result.getAddress() != null
                && result.getAddress() != null) {
            String city = result.getAddressDetail().city;
            this.city = city;
            CityBean cityBean = cityDb.getCityByName(city, null);

            Intent intent = new Intent();
            intent.putExtra("checked_city", city);
            intent.putExtra("checked_city_code", cityBean.getCode());
            AddCityActivity.this.setResult(RESULT_CODE, intent);
            AddCityActivity.this.finish();

        } else {
            ToastUtil.showToast(mContext, "未知的地址");
        }

    }

    /**
     * 定位监听，获得有效位置后停止定位并发起反向地理编码
     * 
     */
    private class BaiduLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // A fix with a negative latitude or longitude, or a coordinate equal to
            // Double.MIN_VALUE, is ignored, and the client keeps scanning every 5000 ms until a
            // usable fix arrives.
            if (location.getLatitude() < 0 || location.getLongitude() < 0
                    || location.getLatitude() == Double.MIN_VALUE
                    || location.getLongitude() == Double.MIN_VALUE) {
                return;

            }

            // 此处为单击按钮，获取定位的部分
            if (isFirstLoc) {
                ll = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // Stopping after the first usable fix means each tap on the locate cell requests one
            // reverse geocode.
            mLocClient.stop();
            try {
                geoSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ll));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
