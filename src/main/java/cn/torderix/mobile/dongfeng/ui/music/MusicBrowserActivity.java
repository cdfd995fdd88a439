/*
 * Lists the device's audio files from the media store by title and plays a tapped one with a
 * single MediaPlayer. The player is replaced on each tap and released when the activity is
 * destroyed.
 */
package cn.torderix.mobile.dongfeng.ui.music;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.torderix.mobile.dongfeng.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐：列出手机上的音乐，点击播放
 */
public class MusicBrowserActivity extends Activity {

	/**
	 * Parallel to the adapter's titles, so a tapped position indexes the matching URI.
	 */
	private final List<Uri> uris = new ArrayList<Uri>();
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> titles = new ArrayList<String>();
		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE }, null, null,
				MediaStore.Audio.Media.TITLE);
		if (c != null) {
			while (c.moveToNext()) {
				uris.add(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getString(0)));
				titles.add(c.getString(1));
			}
			c.close();
		}
		if (titles.isEmpty()) {
			ToastUtil.showToast(this, "没有找到音乐");
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The old player is released before a new one is made, so at most one track plays
				// at a time.
				if (player != null) {
					player.release();
				}
				// MediaPlayer.create returns null when the file cannot be prepared; that tap then
				// only stops the previous track.
				player = MediaPlayer.create(MusicBrowserActivity.this, uris.get(position));
				if (player != null) {
					player.start();
				}
			}
		});
		setContentView(list);
	}

	@Override
	protected void onDestroy() {
		// Releases the last player, so its native resources do not outlive the screen.
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
}
