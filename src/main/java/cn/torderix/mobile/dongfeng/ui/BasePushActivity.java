package cn.torderix.mobile.dongfeng.ui;

/**
 * 接收推送的旧版界面的基类
 */
public class BasePushActivity extends BaseActivity {
}
