/*
 * Shows the signed-in user's account screen, fills its rows from a server request and lets the
 * user replace the head picture. init registers for bus events, opens the push message store and
 * sends the account request, and resultOk and resultErr tell replies apart by key: 0 is account
 * data and 1 is the picture upload. A new picture comes from the camera or the gallery offered by
 * photo_builder, goes through a square crop into bmp, and save uploads it with key 1. A
 * ReflushAccountEvent sends the account request again, and onResume refreshes the unread message
 * badge.
 */
package cn.torderix.mobile.dongfeng.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.ActivityManager;
import cn.torderix.mobile.dongfeng.app.DataPreferences;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.data.db.CityHelper;
import cn.torderix.mobile.dongfeng.data.db.PushMessageHelper;
import cn.torderix.mobile.dongfeng.entity.ShareBean;
import cn.torderix.mobile.dongfeng.event.ReflushAccountEvent;
import cn.torderix.mobile.dongfeng.model.response.AccountResponseModel;
import cn.torderix.mobile.dongfeng.model.response.HeadIconResponseModel;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.ui.BasePushActivity;
import cn.torderix.mobile.dongfeng.ui.login.BindCarActivity;
import cn.torderix.mobile.dongfeng.ui.login.LoginActivity;
import cn.torderix.mobile.dongfeng.utils.FileUtils;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.view.async.AsyncImageView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.io.File;

/**
 * 名称	    账号信息
 * 主要功能	设置用户账号信息
 * 功能使用		    修改账号信息
 */
public class InformationActivity extends BasePushActivity {
    /**
     * Name of the file that save writes to the app's files directory; it is also passed as the
     * upload's name.
     */
    private static final String PHOTO_HEAD = "head.jpg"; // 头像文件名称
    /**
     * Request code for the crop step.
     */
    private static final int PHOTO_CUT = 3;// 结果
    /**
     * Holds the latest picture: first the camera thumbnail before cropping, then the cropped
     * bitmap that save writes and uploads.
     */
    private Bitmap bmp;// 导入临时图片
    private static final int RESULT_CODE = 101;// 返回码
    /**
     * Built once by initPhotoDialog during init and shown again on each header tap, so click
     * relies on init having run.
     */
    private AlertDialog.Builder photo_builder;
    private String photo_path;
    /**
     * imageUrl is the head picture address, taken first from preferences and replaced by the
     * address in a successful upload reply.
     */
    String json, imageUrl;
    Intent intent;
    private CityHelper cityHelper;
    /**
     * Opened in init for the current user name; onResume and the message icon read it, so both
     * rely on init having run first.
     */
    PushMessageHelper messageDb;
    private MyApplication myApp = MyApplication.getInstance();
    /**
     * Supplies the user name for every request, and stores the auto-login flag and the picture
     * address.
     */
    private DataPreferences dp = myApp.getDataPreferences();

    /**
     * A single handler for every view in Views, dispatched by view id; ids with no case here, such
     * as title_name, name and tv_message, do nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            // ------------------------跳转------------------------------
            case R.id.account_information_header:
                photo_builder.create().show();
                break;
            // The name, mobile and address rows all open the same basic information screen.
            case R.id.user_name:
                startActivity(new Intent(InformationActivity.this, BasicInformationActivity.class));
                break;
            case R.id.user_mobile:
                startActivity(new Intent(InformationActivity.this, BasicInformationActivity.class));
                break;
            case R.id.user_address:
                startActivity(new Intent(InformationActivity.this, BasicInformationActivity.class));
                break;
            case R.id.user_car_msg:
                Intent bindCar = new Intent();
                bindCar.setClass(InformationActivity.this, BindCarActivity.class);
                bindCar.putExtra("userName", dp.getUserName());
                startActivity(bindCar);
                break;
            case R.id.user_insurance_msg:
                startActivity(new Intent(InformationActivity.this, InsuranceInformationActivity.class));
                break;
            case R.id.user_fours_msg:
                startActivity(new Intent(InformationActivity.this, Most4SShopActivity.class));
                break;
            // Opening settings also clears the auto-login flag.
            case R.id.user_setup:
                dp.setAutoLogin(false);
                Intent setup = new Intent(this, AboutAppActivity.class);
                startActivity(setup);
                break;
            // Logout clears auto-login, pops every activity that ActivityManager holds, then opens
            // the login screen.
            case R.id.user_exit:
                finish();
                dp.setAutoLogin(false);
                Intent exit = new Intent(this, LoginActivity.class);
                ActivityManager.getInstance().popAllActivity();
                startActivity(exit);
                break;

            case R.id.base_title_back: // 返回
                finish();
                break;
            // Opens the message center by class name, with a title and the URL stored under
            // MESSAGE_URL in PreferenceManager. All messages are marked read first, so the badge
            // that onResume recounts on return shows zero.
            case R.id.iv_title_right:
                Intent intentMessage = new Intent();
                intentMessage.setClassName(this, "cn.torderix.mobile.dongfeng.ui.MessageCenterActivity");
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("消息中心");
                shareBean.setUrl(PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getMESSAGE_URL()));
                intentMessage.putExtra("shareBean", shareBean);
                messageDb.markAllRead();
                this.startActivity(intentMessage);
                break;
        }
    }

    /**
     * Filled by the injection framework from the fields of Views; every view used below comes from
     * here.
     */
    @InjectAll
    Views v;

    @InjectBefore
    private void createView() {
        this.setContentView(R.layout.account_information);
    }

    @InjectInit
    private void init() {
        // Paired with unregister in onDestroy; without it onEventMainThread never receives refresh
        // events.
        EventBus.getDefault().register(this);
        cityHelper = CityHelper.getInstance(myApp);
        messageDb = new PushMessageHelper(this, dp.getUserName());
        v.name.setText(dp.getUserName());
        v.title_name.setText("账号信息");
        // Shows the cached picture address at once; if it is null the header keeps its default
        // image.
        imageUrl = dp.getUrl();
        if (imageUrl != null) {
            v.account_information_header.setImageUrl(imageUrl);
        }
        initPhotoDialog();
        v.iv_title_right.setImageResource(R.drawable.ico_message);
        v.iv_title_right.setVisibility(View.VISIBLE);
        // The config is null, and the reply is read by the key 0 branch of resultOk, which fills
        // the detail rows.
        requestEntryIF.getAccountRequest(dp.getUserName(), null, this);
    }

    /**
     * Replies with a status other than 0 are ignored without any message. Key 0 fills the rows.
     * Key 1 is the upload reply, and its new address goes to the header and to preferences so that
     * the next init shows it.
     */
    @InjectHttpOk
    private void resultOk(ResponseEntity re) {
        if (re != null) {
            if (re.getStatus() == 0) {
                if (re.getKey() == 0) {
                    AccountResponseModel ar = (AccountResponseModel) JsonUtils.parseResponseDataJson(
                            re.getContentAsString(), AccountResponseModel.class.getName());
                    if (ar != null) {
                        v.user_name.setText(ar.getName());
                        v.user_mobile.setText(String.valueOf(ar.getPhoneNum()));
                        // The address field holds a city code, and cityHelper turns it into a city
                        // name for display.
                        v.user_address.setText(cityHelper.getCityByCode(ar.getAddress()).getName());
                        v.user_car_msg.setText(ar.getCarInfo());
                        v.user_insurance_msg.setText(ar.getInsurance());
                        v.user_fours_msg.setText(ar.getCar4sInfo());
                    }
                } else if (re.getKey() == 1) {
                    HeadIconResponseModel hr = (HeadIconResponseModel) JsonUtils.parseResponseDataJson(
                            re.getContentAsString(), HeadIconResponseModel.class.getName());
                    // Success needs a parsed reply whose result is 1; a reply that fails to parse,
                    // or any other result, shows the failure toast.
                    if (hr != null && hr.getResult() == 1) {
                        ToastUtil.showToast(myApp, "上传头像成功");
                        imageUrl = hr.getUrl();
                        v.account_information_header.setImageUrl(imageUrl);
                        dp.setUrl(imageUrl);
                    } else {
                        ToastUtil.showToast(myApp, "上传头像失败");
                    }
                }
            }
        }
    }

    /**
     *
     * 异常处理
     *
     */

    @InjectHttpErr
    private void resultErr(ResponseEntity re) {
        // Keys match the ones used by the requests: a failed account load (0) shows a network
        // warning, and a failed upload (1) shows the upload failure.
        if (re.getKey() == 0) {
            ToastUtil.showToast(myApp, "网络不稳定，请检查网络连接");
        } else if (re.getKey() == 1) {
            ToastUtil.showToast(myApp, "上传头像失败");
        }
    }

    /**
     * 加载弹出层
     */
    private void initPhotoDialog() {
        // The positive button opens the camera and the negative button opens the gallery;
        // onActivityResult handles both results.
        photo_builder = new AlertDialog.Builder(this);
        photo_builder.setTitle("选择头像");
        photo_builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera uses request code 1 and the gallery uses 0. Both differ from PHOTO_CUT,
                // so onActivityResult sends them on to cropping.
                startActivityForResult(intent, 1);
            }
        });
        photo_builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * 保存图片
     */
    private void save() {
        // Writes bmp into the app's files directory and uploads that file with key 1, so the reply
        // goes to the upload branches of resultOk and resultErr.
        File file = FileUtils.saveBitmap(bmp, getFilesDir().getPath(), PHOTO_HEAD);
        InternetConfig config = new InternetConfig();
        config.setCharset("utf-8");
        config.setKey(1);
        requestEntryIF.getUploadRequest(dp.getUserName(), file, PHOTO_HEAD, config, this);
    }

    @Override
    protected void onResume() {
        // Counted again on every resume, so reads done on the message screen are shown; zero hides
        // the badge, and 3 unread shows "3".
        int count = messageDb.queryUnreadCount();
        if (count == 0) {
            v.tv_message.setVisibility(View.GONE);
        } else {
            v.tv_message.setVisibility(View.VISIBLE);
            v.tv_message.setText(count + "");
        }
        super.onResume();
    }

    /**
     * Asks the system crop action for a 1:1 crop scaled to 150×150 and returned as a bitmap in the
     * extras, because return-data is true. The result comes back with PHOTO_CUT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);
    }
    /**
     * Takes the cropped bitmap from the "data" extra and uploads it at once; if there are no
     * extras nothing is saved.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            bmp = extras.getParcelable("data");
            save();
        }
    }
    /**
     * Only RESULT_OK is handled. For any request code other than PHOTO_CUT, a gallery result
     * carries a URI that goes straight to cropping. A camera result carries only a thumbnail in
     * "data", which is written to head.jpg under external storage so that the crop step can open
     * it by file URI. A PHOTO_CUT result is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode != PHOTO_CUT) {
                if (data.getData() != null) {
                    startPhotoZoom(data.getData());
                } else {
                    bmp = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bmp, Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/cltx/phonelink/head/",
                            "head.jpg");
                    String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/cltx/phonelink/head/" + "head.jpg";
                    File picture = new File(fileName);
                    Uri uri = Uri.fromFile(picture);
                    startPhotoZoom(uri);
                }
            } else {
                setPicToView(data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * InsuranceInformationActivity posts this event after a successful save; reloading keeps the
     * insurance row and the other rows up to date.
     */
    public void onEventMainThread(ReflushAccountEvent event) {
        requestEntryIF.getAccountRequest(dp.getUserName(), null, this);
    }

    /**
     * Each field is bound to click, and the fields are named after the layout's view ids.
     */
    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageButton base_title_back;
        @InjectBinder(listeners = OnClick.class, method = "click")
        AsyncImageView account_information_header;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView title_name, user_name, user_mobile, user_address, user_car_msg, user_insurance_msg, user_fours_msg,
                name;
        @InjectBinder(listeners = OnClick.class, method = "click")
        Button user_exit, user_setup;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_title_right;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_message;
    }

}
