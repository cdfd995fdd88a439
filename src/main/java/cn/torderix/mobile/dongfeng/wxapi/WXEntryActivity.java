/*
 * Entry screen that receives responses from the WeChat SDK. The SDK dispatches the intent to
 * onResp, which runs the callback stored under the response's transaction and then closes the
 * screen.
 */
package cn.torderix.mobile.dongfeng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import cn.torderix.mobile.dongfeng.App;

/**
 * 微信返回分享结果的入口：执行分享时登记的回调后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the SDK does not accept the intent, the screen closes at once and no callback runs.
        if (!App.getWXAPI().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the latest delivery when the
        // screen is reused.
        setIntent(intent);
        App.getWXAPI().handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Finishes even when no callback was registered for this transaction.
        WXAction.getInstance().run(resp.transaction);
        finish();
    }
}
