/*
 * Runs a countdown on a TextView whose arguments are in seconds. start disables the view, each
 * tick shows the prefix plus remaining whole seconds, and finish re-enables it, resets its text
 * and notifies the optional listener.
 */
package cn.torderix.mobile.dongfeng.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.App;

public class CountDownHelper {

    private CountDownTimer countDownTimer;
    private TextView button;
    private OnFinishListener listener;

    public CountDownHelper(TextView btn, String textRight, int millisInFuture, int countDownInterval) {
        this.button = btn;
        //countDownInterval+10=1000的倍数
        countDownTimer = new CountDownTimer(millisInFuture * 1000, countDownInterval * 1000 - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms keeps a tick landing just under a whole second from showing one
                // second too few, e.g. 59995 ms displays 60.
                long time = millisUntilFinished + 15;
                btn.setText(textRight + time / 1000 + "秒");
                App.getLoggerHelper().e("time = "+ millisUntilFinished + " text = "+ time/1000);
            }

            @Override
            public void onFinish() {
                btn.setEnabled(true);
                btn.setText("send to car");
                if (listener != null) listener.finish();
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }

}
