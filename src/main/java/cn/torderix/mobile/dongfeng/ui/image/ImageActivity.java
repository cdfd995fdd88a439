package cn.torderix.mobile.dongfeng.ui.image;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.model.UserMessageBean;
import cn.torderix.mobile.dongfeng.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.ui.TitleWeather;
import cn.torderix.mobile.dongfeng.ui.image.adapter.ImageListViewAdapter;
import cn.torderix.mobile.dongfeng.ui.image.imagefile.AbstractProvider;
import cn.torderix.mobile.dongfeng.ui.image.imagefile.Image;
import cn.torderix.mobile.dongfeng.ui.image.imagefile.ImageProvider;
import cn.torderix.mobile.dongfeng.ui.media.component.LoadedImage;
import cn.torderix.mobile.dongfeng.ui.weather.WeatherActivity;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.zhttp.UserMessageHttp;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class ImageActivity extends BaseActivity {
    /**
     * Filled once in init; the adapter and the item click handler share it, so a row position is
     * also an index into this list.
     */
    List<Image> listImages;

    ImageListViewAdapter mImageListViewAdapter;

    /**
     * 图片的数量
     */
    int imageSize;

    @InjectAll
    Views v;

    public ImageActivity instance = null;

    @InjectBefore
    public void create() {
        // Both branches load the same layout, so USB mode and orientation do not change the
        // screen.
        if (MyApplication.IS_USB || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setContentView(R.layout.local_images);
        } else {
            this.setContentView(R.layout.local_images);
        }
    }

    @InjectInit
    private void init() {
        initTitle();
        AbstractProvider provider = new ImageProvider(this);
        listImages = provider.getList();
        imageSize = listImages.size();

        mImageListViewAdapter = new ImageListViewAdapter(this, listImages);

        if (null != mImageListViewAdapter) {
            v.lv_imgs.setAdapter(mImageListViewAdapter);
            v.lv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Builds a file URI from the tapped row; for example, position 0 opens the
                    // file at listImages.get(0).getPath().
                    Uri data = Uri.fromFile(new File(listImages.get(position).getPath()));
                    intent.setDataAndType(data, "image/*");
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ImageActivity.this, "打开图片错误", Toast.LENGTH_LONG).show();
                    }
                }
            });
            mImageListViewAdapter.notifyDataSetChanged();
            v.alphabet_scroller.setClickable(true);
        }
        // An empty list still gets the adapter; this toast only tells the user there are no
        // images.
        if (imageSize == 0) {
            ToastUtil.showToast(mContext, "您手机中没有图片 ");
        }
    }

    /**
     * 初始化 标题
     */
    private void initTitle() {
        v.title_name.setText("图片");
        v.title_name.setVisibility(View.GONE);
        // Reads the weather model cached in the app session under "session_weather" and hands it
        // to TitleWeather for the base_title view.
        MainWeatherResponseModel bean = (MainWeatherResponseModel) myApp.getSession().getData(
                "session_weather");
        TitleWeather titleWeather = new TitleWeather(this.findViewById(R.id.base_title), bean);
        titleWeather.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tap as a user operation of type "3", with the current epoch
                // milliseconds as its start time, then opens WeatherActivity.
                UserMessageBean usm = new UserMessageBean();
                usm.setName("出行天气");
                usm.setStartTime(System.currentTimeMillis() + "");
                usm.setType("3");
                UserMessageHttp.addUserOperate(dp, usm);
                Intent intent = new Intent(ImageActivity.this, WeatherActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Target of the back button's injected click binding; any other view id is ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
        case R.id.base_title_back:
            finish();
            break;

        default:
            break;
        }

    }

    /**
     * Fields named after layout views and filled by the injector; only base_title_back declares a
     * listener, which routes clicks to click.
     */
    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageButton base_title_back;

        TextView first_letter_overlay;
        TextView title_name;
        ImageView alphabet_scroller;

        ListView lv_imgs;

        View video_view;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        final ListView grid = v.lv_imgs;
        // Only rows currently attached to the ListView are counted, so this is the visible row
        // count, not imageSize.
        final int count = grid.getChildCount();
        final LoadedImage[] list = new LoadedImage[count];

        for (int i = 0; i < count; i++) {
            final ImageView v = (ImageView) grid.getChildAt(i);
            // Each child is treated as an ImageView whose drawable is a BitmapDrawable, and its
            // bitmap is wrapped in a LoadedImage.
            list[i] = new LoadedImage(((BitmapDrawable) v.getDrawable()).getBitmap());
        }

        return list;
    }

    @Override
    protected void onDestroy() {
        // Shuts down the shared ImageLoader singleton before the activity's own teardown.
        ImageLoader.getInstance().destroy();
        super.onDestroy();
    }

}
