/*
 * Shows a full-screen overlay window with exit and back buttons, and five seconds after each start
 * relaunches HMainMenuActivity if MyApplication.IS_USB is set. onCreate adds the overlay once.
 * Each onStartCommand cancels any pending task, resets backFlag, shows the overlay and schedules a
 * one-shot MSG_HOME. Back shows rl_back and re-checks every second until MSG_HOME has set
 * backFlag, then stops the service and hides the overlay. The exit button stops everything at
 * once. All messages are handled on timeHandler on the main thread, which is the only place
 * backFlag becomes true.
 */
package cn.torderix.mobile.dongfeng.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.home.HMainMenuActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ukey监听HOMEKEY的服务
 * 
 * 
 */
public class HOMEService extends Service {


    /**
     * A single Timer serves every start and is cancelled only in onDestroy, so a new start
     * replaces the task, not the timer.
     */
    private Timer timer = new Timer();
    private TimerTask task;
    
    WindowManager mWindowManager;
    RelativeLayout mFloatLayout;
    WindowManager.LayoutParams wmParams;
    private Button iv_exit,iv_back;
    private RelativeLayout rl_exit,rl_back;
    private ImageView imageView;
    private ProgressBar progressBar;
    /**
     * Message codes for timeHandler: MSG_HOME comes from the timer, MSG_BACK from the back button
     * and its own retries.
     */
    private static int MSG_HOME = 1;
    private static int MSG_BACK = 2;
    /**
     * False until the MSG_HOME of the latest start has run; it holds back the back button's
     * shutdown.
     */
    private boolean backFlag;
    
    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Cancelling the earlier task restarts the five-second countdown when the service is
    	// started again.
    	if(task!=null){
    		task.cancel();
    		task = null;
    	}
    	backFlag = false;
    	// The exit and back paths hide the overlay, so every new start has to show it again.
    	mFloatLayout.setVisibility(View.VISIBLE);
    	 sendKeyTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // A new instance adds its own overlay and timer.
        timer.cancel();
        timeHandler.removeCallbacksAndMessages(null);
        // Pairs with addView in createFloatView; setting the view to GONE alone would leave the
        // window attached.
        mWindowManager.removeView(mFloatLayout);
        super.onDestroy();
    }

    /**
     * 创建自定义的悬浮窗
     */
    @SuppressWarnings("deprecation")
	private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager)getApplication().getSystemService(WINDOW_SERVICE);
        //设置window type
        wmParams.type = LayoutParams.TYPE_PHONE;
        //设置图片格式
        wmParams.format = PixelFormat.RGB_565;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        
        
        // Metrics are read once when the overlay is created, so a later rotation does not change
        // the offset.
        DisplayMetrics dm = new DisplayMetrics(); 
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        float density = dm.density;
        
        
        //调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.gravity = Gravity.LEFT | Gravity.TOP; 
        
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = 0;
        // Half the display height in pixels, e.g. a display 1080 pixels high gives y = 540.
        wmParams.y = height/2;
        
        
        //设置悬浮窗口长宽数据    
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.MATCH_PARENT;
        
        //获取浮动窗口视图所在布局
        mFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.exit_xuanfuchuang, null);
        //添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);
        
        
        // Views are looked up in the inflated overlay, which must contain all six ids.
        iv_exit = mFloatLayout.findViewById(R.id.iv_exit);
        iv_back = mFloatLayout.findViewById(R.id.iv_back);
        rl_exit = mFloatLayout.findViewById(R.id.rl_exit);
        rl_back = mFloatLayout.findViewById(R.id.rl_back);
        progressBar = mFloatLayout.findViewById(R.id.progressBar1);
        imageView = mFloatLayout.findViewById(R.id.imageView1);
        
        // Exit stops the service, clears IS_USB, closes the main menu and broadcasts
        // com.cltx.phonelink.close. The overlay is hidden here and removed when the service is
        // destroyed.
        iv_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopSelf();
				MyApplication.IS_USB = false;
				HMainMenuActivity.finishSelf();
				Intent intent = new Intent();
				intent.setAction("com.cltx.phonelink.close");
				sendBroadcast(intent);
			    mFloatLayout.setVisibility(View.GONE);
				
			}
		});
        
        // Switches the overlay to its rl_back panel and starts the MSG_BACK loop, which stops the
        // service once backFlag is true.
        iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_back.setVisibility(View.VISIBLE);
				rl_exit.setVisibility(View.GONE);
				timeHandler.sendEmptyMessage(MSG_BACK);
				
			}
		});
        
        
        // UNSPECIFIED specs on both axes let the layout report its natural size.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec 
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
    }

    /**
     * 发送监听Home键时间的消息
     */
    private void sendKeyTimer() {
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = MSG_HOME;
                timeHandler.sendMessage(message);
            }
        };
        // One-shot: MSG_HOME is posted once, 5000 ms after the latest start.
        timer.schedule(task, 5000);
    }

    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Relaunches the menu only if IS_USB is still set, but marks backFlag either way so a
            // pending back press can finish.
            if (msg.what == MSG_HOME) {
                if (MyApplication.IS_USB) {
                    Intent dialogIntent = new Intent(getBaseContext(),
                            HMainMenuActivity.class);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(dialogIntent);
                }
                backFlag = true;
        	}else if (msg.what == MSG_BACK) {
        			// Until MSG_HOME arrives, the back message reposts itself every 1000 ms; e.g.
        			// a press 2 s after a start sees backFlag true at about the 6 s check and
        			// stops then.
        			if(backFlag){
        				Intent intent = new Intent(getBaseContext(), HOMEService.class);
        				// stopService returns before onDestroy runs on the main thread and removes
        				// the overlay; until then GONE keeps it out of view.
        				stopService(intent);
        				mFloatLayout.setVisibility(View.GONE);
        			}else{
        				Message message = new Message();
        	            message.what = MSG_BACK;
        	            timeHandler.sendMessageDelayed(message, 1000);
        			}
        		
        	}
        }
    };

}
