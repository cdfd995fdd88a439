/*
 * Screen that exercises the push binder through the shared PushManager. onCreate binds with a
 * NotifyCallBack whose updates go to two text views. A click sends a test publish message, and
 * onDestroy unbinds again. Until the service connection arrives, the manager holds no handler, so
 * clicks made before then do nothing.
 */
package cn.torderix.mobile.dongfeng.aidl;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.NotifyCallBack;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.aidl.model.Message;
import cn.torderix.mobile.dongfeng.paho.mqtt.Status;

public class AidlTest extends AppCompatActivity implements View.OnClickListener {

    private PushManager pm;
    private Toolbar toolbar;

    private TextView tv_send_message;
    private TextView tv_content;
    private TextView tv_aidl_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aidl);
        initView();

        pm = PushManager.getInstance();
        // PushManager keeps this callback and registers it with the service only once the
        // connection is established, so no updates arrive before that.
        pm.bindService(this.getApplication(), new NotifyCallBack.Stub() {
            @Override
            public void notifyMainUiThread(int tag, String content, boolean joinOrLeave) throws RemoteException {
                App.getLoggerHelper().e(tag);
                App.getLoggerHelper().e(content);
                // Only the received-message tag updates the content view. Every other tag,
                // including the -1 join/leave tag PushService broadcasts, lands in the status
                // view.
                if (tag == Status.MQ_MESSAGE_RECEIVED) {
                    tv_content.setText(content);
                } else {
                    tv_aidl_status.setText(content);
                }
            }
        });
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Aidl测试");
        toolbar.setSubtitle("测试");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        tv_send_message = findViewById(R.id.tv_send_message);
        tv_send_message.setOnClickListener(this);

        tv_content = findViewById(R.id.tv_content);
        tv_aidl_status = findViewById(R.id.tv_aidl_status);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pm is assigned in onCreate, so the check only matters if creation failed before that
        // point.
        if (pm != null) {
            pm.unbindService(this.getApplication());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_send_message) {
            // The tag marks this as a publish request; the string "test" is the payload handed to
            // the service's sendMessageTest.
            Message msg = new Message(Status.MQ_MESSAGE_PUBLISH, "test");
            pm.sendMessageTest(msg);
        }
    }
}
