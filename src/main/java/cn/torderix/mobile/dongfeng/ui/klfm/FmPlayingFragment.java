/*
 * A fragment that plays the current program held by the shared PlayList singleton through its own
 * MediaPlayer and shows the playback state in the title, cover, time labels and seek bar. init
 * creates the player and wires its listeners. playUrl reads the current radio and audio from
 * PlayList, fills the views and prepares the stream asynchronously, and playback starts in
 * onPrepared. Button taps go through click to play/pause, previous, next, play mode and the list
 * dialog, and track completion either advances or replays depending on playtype_flag. When
 * PlayList reports a program change, the music service is stopped and recreate restarts a 100 ms
 * timer that pushes the position into the seek bar and, via mHandler, into the elapsed-time label.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.klfm.util.PlayList;
import cn.torderix.mobile.dongfeng.ui.klfm.util.PlayerUtils;
import cn.torderix.mobile.dongfeng.ui.music.MediaPlaybackService;
import cn.torderix.mobile.dongfeng.utils.DateUtils;
import cn.torderix.mobile.dongfeng.view.async.AsyncImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放的页面
 *
 */
public class FmPlayingFragment extends FmBaseFragment implements PlayList.OnChangedListener {
	/**
	 * Root view inflated in onCreateView; the injected Views fields are bound against it.
	 */
	private View contentView;
	
	/**
	 * Filled by the injection call in onCreateView; the five buttons get their click handler bound
	 * to the method named click.
	 */
	@InjectAll
	Views views;
	
	/**
	 * Set to null by releaceMedia, which is why the timer task and the handler check it before
	 * use.
	 */
	public MediaPlayer mediaPlayer;
	public final int HTTP_MYSTATION_LIST = 1;
	public final int HTTP_MYSTATION_HTTP_CONCERN = 2;
	public final int HTTP_PROGRAM_LIST = 3;
	
	/**
	 * Loaded once in init and played on whichever button startAnim is given.
	 */
	private Animation shakeAnim;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(cn.torderix.mobile.dongfeng.R.layout.view_player, container, false);
		// Binds the Views fields and click handlers against the freshly inflated layout before the
		// view is returned.
		Handler_Inject.injectOrther(this,contentView);
		// Registers this fragment as the listener of the shared PlayList, so PlayList can call
		// back into it. onDestroy removes it.
		PlayList.getInstance().setOnChangedListener(this);
		return contentView;
	}

	class Views {
		public TextView time_begin;
		public TextView time_end;
		public SeekBar seekBar;
		
		public TextView tv;
		public AsyncImageView iv;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button playtype_btn;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button pre_btn;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button play_btn;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button next_btn;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button list_btn;
	}
	/**
	 * Set true while the user drags the seek bar, and also written by setPlayOrPause; while true,
	 * every progress change seeks the player.
	 */
	private boolean seekFromUser;
	
	/**
	 * Runs after injection, so the views are available here; it creates the player, wires all its
	 * callbacks and loads the animation.
	 */
	@InjectInit
	private void init() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		views.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekFromUser = false;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekFromUser = true;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (seekFromUser) {
					// Progress is a percentage because the buffering callback fixes the max at
					// 100; for example, progress 25 of a 120000 ms track seeks to 30000 ms, and
					// the float cast keeps the fraction.
					mediaPlayer.seekTo((int) ((float) seekBar.getProgress()
							/ 100 * mediaPlayer.getDuration()));
				}
			}
		});
		// Fired after prepareAsync in playUrl; it closes the loading dialog that playUrl opened
		// and starts playback.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer arg0) {
				dismissProgressDialog();
				mediaPlayer.start();
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
				// Ignores the buffering percentage and only pins the bar's max at 100, so that
				// progress values read as percentages.
				views.seekBar.setMax(100);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// On track end, the next track is chosen by the play mode in setPlay.
				setPlay();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				Toast.makeText(getActivity(), "播放异常！", Toast.LENGTH_SHORT).show();
				// Returning false makes MediaPlayer also call the completion listener, so an error
				// still leads into setPlay.
				return false;
			}
		});
		shakeAnim = AnimationUtils.loadAnimation(this.getActivity(),R.anim.shake_x);
	}
	
	/**
	 * Returns without touching the views when PlayList has no current audio or radio. A title is
	 * built as "radio:audio": radio "A" with audio "B" gives "A:B", and an empty radio name gives
	 * just "B".
	 */
	public void playUrl() {
		if (PlayList.getInstance().getAudio()==null) {
			return;
		}else if (PlayList.getInstance().getCurrentRadio()==null) {
			return;
		}
		String title = "";
		if (!TextUtils.isEmpty(PlayList.getInstance().getCurrentRadio().name)) {
			title = title+PlayList.getInstance().getCurrentRadio().name+":";
		}
		if (!TextUtils.isEmpty(PlayList.getInstance().getAudio().title)) {
			title = title+PlayList.getInstance().getAudio().title;
		}
		if (!TextUtils.isEmpty(title)) {
			views.tv.setText(title);
		}else {
			views.tv.setText("暂无播放信息");
		}
		if (PlayList.getInstance().getAudio().coverUrl!=null ) {
			views.iv.setImageUrl(PlayList.getInstance().getAudio().coverUrl);
		}else {
			views.iv.setImageResource(R.drawable.images);
		}
		// A non-positive duration leaves the end label as it was, which is "00:00" after
		// resetViewText.
		if (PlayList.getInstance().getAudio().duration>0) {
			views.time_end.setText(DateUtils.getMinSecFromLong(PlayList.getInstance().getAudio().duration));
		}
		// With no play URL, the views are updated but nothing is prepared.
		if (PlayList.getInstance().getAudio().playUrl!=null) {
			try {
				showProgressDialog(getResources().getString(R.string.data_loading));
				// reset is needed before setDataSource on a player that already holds a source.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(PlayList.getInstance().getAudio().playUrl);
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * playtype_flag true means list mode, which advances with next; false means single mode, which
	 * replays the current program through singlePlay.
	 */
	private void setPlay() {
		resetViewText();
		//开始播放
		if (playtype_flag) {
			//列表播放
			next();
		}else {
			//单曲播放
			singlePlay();
		}
	}
	

	/**
	 * Restarts the progress timer and resets the views, then calls next, which plays the current
	 * program without advancing when PlayList is on its first radio.
	 */
	private void recreate() {
		if (PlayerUtils.getInstance()==null) {
			return;
		}
		if (PlayList.getInstance().getAudio()==null) {
			return;
		}
		creatTask();
		next();
	}
	
	
	/**
	 * The timer is cancelled before the player is released so the task stops polling it. The
	 * listener is cleared so PlayList no longer calls back into a destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		resetViewText();
		resetViewBtn();
		cancelTimeTask();
		releaceMedia();
		PlayList.getInstance().setOnChangedListener(null);
		super.onDestroy();
	}
	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	//播放类型   是否继续播放列表后面的  或者 单曲播放
	private boolean play_flag = true;
	/**
	 * playtype_flag true selects list playback and false selects single-track playback. play_flag
	 * true means the play icon is showing.
	 */
	private boolean playtype_flag = true;
	
	/**
	 * Clears the animation on all five buttons so that only the tapped one shakes.
	 */
	private void startAnim(View view) {
		views.pre_btn.clearAnimation();
		views.play_btn.clearAnimation();
		views.playtype_btn.clearAnimation();
		views.next_btn.clearAnimation();
		views.list_btn.clearAnimation();
		view.startAnimation(shakeAnim);
	}
	
	/**
	 * Bound to all five buttons through the Views annotations; each case shakes its button and
	 * then runs the action.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.playtype_btn:
			startAnim(views.playtype_btn);
			setPlayType();
			break;
		case R.id.pre_btn:
			startAnim(views.pre_btn);
			pre();
			break;
		case R.id.play_btn:
			startAnim(views.play_btn);
			play();
			break;
		case R.id.next_btn:
			startAnim(views.next_btn);
			next();
			break;
		case R.id.list_btn:
			startAnim(views.list_btn);
			showList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Toggles playback: when play_flag is true it switches to the pause icon and starts playing,
	 * otherwise it shows the play icon and pauses.
	 */
	public void play() {
		if (play_flag) {
			setPlayOrPause(!play_flag);
			mediaPlayer.start();
		}else {
			setPlayOrPause(!play_flag);
			//暂停播放
			mediaPlayer.pause();
		}
	}
	
	/**
	 * Both branches pass the inverse of the current flag, so each tap toggles the play mode.
	 */
	public void setPlayType() {
		if (playtype_flag) {
			palytypeChange(!playtype_flag);
		}else {
			palytypeChange(!playtype_flag);
		}
	}
	/**
	 * Stores the mode and swaps the button background to match it.
	 */
	public void palytypeChange(boolean flag) {
		playtype_flag = flag;
		if (flag) {
			views.playtype_btn.setBackgroundResource(R.drawable.circulation);
		}else {
			views.playtype_btn.setBackgroundResource(R.drawable.danqu);
		}
	}
	//true 显示播放按钮  false 显示暂停按钮
	private void setPlayOrPause(boolean flag) {
		// The argument becomes the new play_flag: true shows the play icon, false shows the pause
		// icon.
		play_flag = flag;
		if (flag) {
			views.play_btn.setBackgroundResource(R.drawable.play);
			seekFromUser = true;
		}else {
			views.play_btn.setBackgroundResource(R.drawable.pause);
			seekFromUser = false;
		}
	}
	
	/**
	 * Plays the current program again; status values other than the three checked are ignored
	 * without a message.
	 */
	public void singlePlay() {
		int status = PlayList.getInstance().curAudio();
		if (status == PlayList.OK) {
			playUrl();
		}else if (status == PlayList.NOT_EXIST) {
			Toast.makeText(getActivity(), "当前电台不存在！", Toast.LENGTH_SHORT).show();
		}else if (status == PlayList.EMPTY) {
			Toast.makeText(getActivity(), "节目清单为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * On the first radio the current program is played without moving the list; otherwise PlayList
	 * advances and its status chooses between playing and a toast.
	 */
	public void next() {
		int status = 0;
		if(PlayList.getInstance().isFirstRadio()){
			status = PlayList.OK;
		}else{
			status = PlayList.getInstance().next();	
		}
		if (status == PlayList.OK) {
			playUrl();
		}else if (status == PlayList.NOT_EXIST) {
			//下一首不存在
			Toast.makeText(getActivity(), "下一首不存在！", Toast.LENGTH_SHORT).show();
		}else if (status == PlayList.EMPTY) {
			Toast.makeText(getActivity(), "节目清单为空", Toast.LENGTH_SHORT).show();
		}else if (status == PlayList.LAST) {
			Toast.makeText(getActivity(), "已经是最后一首！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Passes true as the dialog's download flag, so its rows show download icons and long-press
	 * deletion is off.
	 */
	public void showList() {
		openFmListDialog(PlayList.getInstance().getStationBean(), PlayList.getInstance().getProgramBeanList(),true);
	}
	
	/**
	 * Mirrors next, but always steps back and reports FIRST instead of LAST.
	 */
	public void pre() {
		int status = PlayList.getInstance().pre();
		if (status == PlayList.OK) {
			playUrl();
		}else if (status == PlayList.NOT_EXIST) {
			//上一首不在
			Toast.makeText(getActivity(), "上一首不存在！", Toast.LENGTH_SHORT).show();
		}else if (status == PlayList.EMPTY) {
			Toast.makeText(getActivity(), "节目清单为空", Toast.LENGTH_SHORT).show();
		}else if (status == PlayList.FIRST) {
			Toast.makeText(getActivity(), "已经是第一首！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	//播放进度更新
	private Handler mHandler;
	/**
	 * Recreated by each creatTask call and stopped by cancelTimeTask.
	 */
	protected Timer mTimer;
	protected TimerTask mTimerTask;
	
	/**
	 * Resets the views and cancels any earlier timer before scheduling a new one, so only one task
	 * updates progress at a time.
	 */
	private void creatTask() {
		resetViewText();
		resetViewBtn();
		cancelTimeTask();
		mTimer = new Timer();
		// The handler is created only once and reused across later calls.
		if (mHandler == null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what != 0) {
						return;
					}
					if (mediaPlayer != null) {
						views.time_begin.setText(DateUtils.getMinSecFromLong(mediaPlayer.getCurrentPosition()));
					}
				}

			};
		}

		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Skips the update while nothing is playing, so the bar keeps its last value when
				// paused.
				if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
					return;
				}
				// Skips the update while the bar is pressed so that it does not fight the user's
				// drag.
				if (views.seekBar.isPressed()) {
					return;
				}
				int currentPosition = mediaPlayer.getCurrentPosition();
				int totalDuration = mediaPlayer.getDuration();
				// Multiplying before dividing keeps integer precision. Example: 30000 of 120000 ms
				// gives 25, whereas dividing first would give 0. A live stream reports no duration
				// and keeps the bar at 0.
				int pos = totalDuration > 0 ? currentPosition*100 / totalDuration : 0;
				views.seekBar.setProgress(pos);// 更新进度
				views.seekBar.setSecondaryProgress(pos);
				mHandler.sendEmptyMessage(0);
			}
		};
		// Runs with no delay and then every 100 ms.
		mTimer.schedule(mTimerTask, 0, 100);
	}
	
	/**
	 * The null checks cover calls made before the first creatTask, such as from onDestroy.
	 */
	private void cancelTimeTask() {
		if (mTimer!=null) {
			mTimer.cancel();
		}
		if (mTimerTask!=null) {
			mTimerTask.cancel();
		}
	}
	/**
	 * 重置播放类型 和播放按钮的图片
	 */
	private void resetViewBtn() {
		// Returns to list mode and the pause icon, which sets play_flag to false.
		palytypeChange(true);
		setPlayOrPause(false);
	}

	/**
	 * 重置进度条和文本
	 */
	private void resetViewText() {

		views.time_begin.setText("00:00");
		views.time_end.setText("00:00");
		views.seekBar.setProgress(0);
		views.seekBar.setSecondaryProgress(0);
	}

	private void releaceMedia() {
		// Calls stop only while playing, then releases the player and drops the reference.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		mediaPlayer = null;
	}

	/**
	 * Nothing happens here when the list dialog closes.
	 */
	@Override
	public void onDialogDissmiss() {

	}


	/**
	 * Called by PlayList when its program changes; it stops the music service before restarting
	 * playback here.
	 */
	@Override
	public void onProgramChange() {
		//service 关闭
		Intent intent = new Intent(getActivity(), MediaPlaybackService.class);
		getActivity().stopService(intent);
		recreate();
	}
}
