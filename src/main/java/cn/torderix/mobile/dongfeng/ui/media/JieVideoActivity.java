/*
 * Lists the videos in the device media store by title and plays a tapped one in a video view above
 * the list. onCreate queries the store once, fills a title list and a parallel list of content
 * URIs in the same order, then builds the layout in code.
 */
package cn.torderix.mobile.dongfeng.ui.media;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import cn.torderix.mobile.dongfeng.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频：列出手机上的视频，点击在上方播放
 */
public class JieVideoActivity extends Activity {

	/**
	 * Kept in step with the adapter's titles, so a list position indexes both lists.
	 */
	private final List<Uri> uris = new ArrayList<Uri>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> titles = new ArrayList<String>();
		// Sorted by title. A null cursor leaves both lists empty, and the toast below reports
		// that.
		Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE }, null, null,
				MediaStore.Video.Media.TITLE);
		if (c != null) {
			while (c.moveToNext()) {
				// Column 0 is the _ID; appending it to the collection URI gives that video's
				// content URI.
				uris.add(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getString(0)));
				titles.add(c.getString(1));
			}
			c.close();
		}
		if (titles.isEmpty()) {
			ToastUtil.showToast(this, "没有找到视频");
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final VideoView video = new VideoView(this);
		// Both children have height 0 and weight 1, so the video and the list share the screen in
		// equal halves.
		root.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				video.setVideoURI(uris.get(position));
				video.start();
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
