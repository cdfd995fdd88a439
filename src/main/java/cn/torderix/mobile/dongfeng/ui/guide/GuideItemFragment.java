/*
 * Shows one guide page. newInstance stores an image resource id and a string resource id in the
 * arguments Bundle, onCreateView inflates the layout and lets ViewHelper fill the annotated view
 * fields, and onActivityCreated then binds the stored ids into those views. Binding has to come
 * after onCreateView, because the injected fields are only set once the layout is inflated.
 */
package cn.torderix.mobile.dongfeng.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.annotation.ViewHelper;
import cn.torderix.mobile.dongfeng.annotation.ViewInject;

public class GuideItemFragment extends Fragment {

	@ViewInject(id = R.id.iv_guide_head)
	private ImageView headImageView;
	@ViewInject(id = R.id.tv_guide_title)
	private TextView titleView;

	/**
	 * Both values are resource ids, not raw data; the keys "image" and "str" must match the ones
	 * read back in bindContent.
	 */
	public static Fragment newInstance(int image, int str) {
		Bundle bundle = new Bundle();
		bundle.putInt("image", image);
		bundle.putInt("str", str);
		Fragment frag = new GuideItemFragment();
		frag.setArguments(bundle);
		return frag;
	}

	private void bindContent() {
		titleView.getPaint().setFakeBoldText(true);
		Bundle args = getArguments();
		// The bold title paint is applied even with no arguments; in that case both views keep
		// whatever the layout gave them.
		if (args != null) {
			headImageView.setImageResource(args.getInt("image"));
			titleView.setText(args.getInt("str"));
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindContent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_guide_item,
				container, false);
		ViewHelper.inject(this, convertView);
		return convertView;
	}

}
