/*
 * Builds a custom title bar as a RelativeLayout whose children are all created in code. The
 * constructor adds a centred title with the app name and the title colour as background. The add
 * methods create icon or text children and attach them to the left, right or centre at full bar
 * height. Clickable children get ids that the listener setters look up with findViewById, while
 * getters and visibility setters use the stored fields. Some setters skip when their child was
 * never added; the others need the matching add call to have run first.
 */
package cn.torderix.mobile.dongfeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.utils.DensityUtil;

/** 自定义的actionbar的各个部分
 */
public class ActionBar extends RelativeLayout{

	/** 标题 **/
	private TextView titleView;
	/** 左边text按钮 **/
	private TextView leftTextButton;

	/** 右边text按钮 **/
	private TextView rightTextView;

	/** 左边图片 **/
	private ImageView leftImageView;

	/** 右图标 **/
	private ImageView rightImageView;
	/** logo **/
	private ImageView logoView;
	/** 左箭头 **/
	private TextView leftViewText;

	/** 正常情况下 **/
	private int titleTextSize = 18;
	/** 切换的情况下 **/
	private int secondaryTextSize = 18;
	/** 右边的情况下 **/
	private int rightTextSize = 15;

	/**
	 * Only the XML-inflation constructor exists; applyDefaults runs here, so titleView is set
	 * before any caller can use it.
	 */
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyDefaults();
	}

	/**
	 * 创建ImageView
	 */
	private ImageView createIconView(int id, int resid) {

		// Left padding is 10 dp converted by DensityUtil and right padding is twice that. For
		// example, if 10 dp gives 20 px, the right padding is 40 px.
		int padding = DensityUtil.dip2px(App.getContext(), 10.0F);
		return createImageView(id, resid, padding, 0, padding * 2, 0);
	}

	private ImageView createImageView(int id, int resid, int p_l, int p_t,
			int p_r, int p_b) {
		ImageView imageview = new ImageView(getContext());

		// View.NO_ID means no id and no button background. Any other id also gets
		// btn_action_defalt as a pressable background.
		if (View.NO_ID != id) {
			imageview.setId(id);
			imageview.setBackgroundResource(R.drawable.btn_action_defalt);
		}
		imageview.setPadding(p_l, p_t, p_r, p_b);
		imageview.setImageResource(resid);

		return imageview;
	}
	/**
	 * 创建textview
	 */
	private TextView createTextView(int id, int textResId, int textSize,
			int drawableResId) {
		
		// Text buttons get 10 dp on both sides, unlike icons, whose right padding is doubled.
		int padding = DensityUtil.dip2px(App.getContext(), 10.0F);
		return buildTextView(id, textResId, padding, 0, padding, 0, textSize, drawableResId);
	}
	
	/**
	 * 创建textview
	 */
	private TextView buildTextView(int id, int textResId, int p_l, int p_t,
			int p_r,int p_b, int textSize,int drawableResId) {
		TextView textView = new TextView(getContext());

		if (View.NO_ID != id) {
			textView.setId(id);
			textView.setBackgroundResource(R.drawable.btn_action_defalt);
		}
		// -1 means no drawable. With a drawable, p_l is replaced by a fixed 10 dp, so a title
		// given a drawable drops from 50 dp to 10 dp on its left. The bounds are set to the
		// drawable's minimum size because setCompoundDrawables draws nothing without bounds.
		if (-1 != drawableResId) {
			final Drawable drawable = getResources().getDrawable(
					drawableResId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
			int padding = DensityUtil.dip2px(App.getContext(), 10.0F);
			textView.setPadding(padding, p_t, p_r, p_b);
		}else {
			textView.setPadding(p_l, p_t, p_r, p_b);
		}
		textView.setMaxLines(1);
		//设置样式 开头结尾
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setText(textResId);
		// The int is taken as scaled pixels (sp), so the default title size of 18 becomes 18 sp.
		textView.setTextSize(textSize);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}
	/**
	 * 初始化标题和背景
	 */
	private void applyDefaults() {

		// 显示title
		addTitleView(R.string.app_name);
		
		// 显示整个背景
		setBackgroundResource(R.color.title);
	}
	/**
	 * 添加到fatherview里面去
	 * @param childview 子view
	 * @param rule 布局规则
	 */
	private void attachToRule(View childview, int rule) {
		// Every child spans the full bar height.
		final RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Each child gets exactly one rule. addView appends, so a later child draws over an
		// earlier one where they overlap.
		relativeParams.addRule(rule);
		
		this.addView(childview, relativeParams);
	}

	/**
	 * 创建标题 ， 居中显示
	 */
	private TextView createTitleView(int id, int textResId, int textSize,
			int drawableResId) {
		
		// 50 dp on each side reserves room for the side buttons around the centred title.
		int padding = DensityUtil.dip2px(App.getContext(), 50.0F);
		return buildTextView(id, textResId, padding, 0, padding,0, textSize, drawableResId);
	}

	public void addTitleView(int resid) {
		// Each call adds a new view and repoints titleView to it, so calling this again leaves the
		// old title in the bar.
		titleView = createTitleView(View.NO_ID, resid, titleTextSize, -1);
		this.attachToRule(titleView, RelativeLayout.CENTER_IN_PARENT);
	}

	public void addLeftImage(int resid) {
		// The id set here is the one setLeftViewListener looks up, so that listener call needs
		// this method to have run first.
		leftImageView = createIconView(R.id.actionbar_left_view_click, resid);
		this.attachToRule(leftImageView, RelativeLayout.ALIGN_PARENT_LEFT);
	}

	public void addRightText(int resid) {
		// The id set here is the one setRightTextListener finds; getRightText, setRightText and
		// setRightTextVisibility also need this call first.
		rightTextView = createTextView(R.id.actionbar_right_text_click, resid, rightTextSize, -1);
		this.attachToRule(rightTextView, RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	public String getLeftViewText(){
		// null while the bar has no left arrow.
		return leftViewText == null ? null : leftViewText.getText().toString();
	}
	
	public ImageView getRightImageView(){
		return rightImageView;
	}
	public String getRightText() {
		return rightTextView.getText().toString();
	}

	public String getTitleText() {
		// Always usable, since the constructor has already added the title.
		return titleView.getText().toString();
	}

	/**
	 * 设置背景颜色
	 */
	public void setBackground(int res) {
		// Takes a colour resource id and resolves it to a colour. It overloads
		// View.setBackground(Drawable) only by parameter type.
		this.setBackgroundColor(this.getContext().getResources().getColor(res));
	}
	
	/** 
	 * set the scaleleveldrawable level
	 */
	public void setLeftImageDrawable(int level){
		
		// Only drawables that react to levels change their look; needs addLeftImage first.
		leftImageView.setImageLevel(level);
	}
	
	/**
	 * 设置左边图片是否可见
	 * @param isVisual
	 */
	public void setLeftImageVisibility(Boolean isVisual){
		// The boxed Boolean is unboxed, so passing null fails here as in the other visibility
		// setters.
		leftImageView.setVisibility(isVisual?VISIBLE:GONE);
	}
	public void setLeftTextListener(View.OnClickListener listener) {
		View leftText = findViewById(R.id.actionbar_left_text_click);
		// Does nothing when no child carries this id.
		if (leftText != null) leftText.setOnClickListener(listener);

	}
	
	/**
	 * 设置左边text按钮是否可见
	 * @param isVisual
	 */
	public void setLeftTextVisibility(Boolean isVisual){
		if (leftTextButton != null) leftTextButton.setVisibility(isVisual?VISIBLE:GONE);
	}

	public void setLeftViewChange(int resId, int drawableResId) {
		// Sizes the drawable to its minimum bounds, the same way buildTextView does.
		if (leftViewText == null) return;
		final Drawable drawable = getResources().getDrawable(
				drawableResId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		leftViewText.setCompoundDrawables(drawable, null, null, null);
		leftViewText.setText(resId);
	}

	public void setLeftViewListener(View.OnClickListener listener) {
		// Unlike the left-text version, this lookup is not checked for null.
		findViewById(R.id.actionbar_left_view_click).setOnClickListener(
				listener);
	}

	public void setLeftViewText(int resId) {
		if (leftViewText != null) leftViewText.setText(resId);
	}
	
	/**
	 * 设置左箭头是否可见
	 * @param isVisual
	 */
	public void setLeftViewVisibility(Boolean isVisual){
		if (leftViewText != null) leftViewText.setVisibility(isVisual?VISIBLE:GONE);
	}
	/**
	 * 设置右图标是否可见
	 * @param isVisual
	 */
	public void setRightImageVisibility(Boolean isVisual){
		if (rightImageView != null) rightImageView.setVisibility(isVisual?VISIBLE:GONE);
	}
	
	public void setRightText(int res) {
		rightTextView.setText(res);
	}

	public void setRightText(String text) {
		rightTextView.setText(text);
	}

	public void setRightTextListener(View.OnClickListener listener) {
		findViewById(R.id.actionbar_right_text_click).setOnClickListener(
				listener);
	}

	
	/**
	 * 设置右边text按钮是否可见
	 * @param isVisual
	 */
	public void setRightTextVisibility(Boolean isVisual){
		rightTextView.setVisibility(isVisual?VISIBLE:GONE);
	}
	
	public void setRightViewListener(View.OnClickListener listener) {
		View rightView = findViewById(R.id.actionbar_right_view_click);
		// Does nothing when no child carries this id.
		if (rightView != null) rightView.setOnClickListener(listener);
	}

	public void setTitleText(int resId) {
		titleView.setText(resId);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}
	/**
	 * 显示logo或标题
	 * @param isVisual
	 */
	public void setTitleViewVisibility(Boolean isVisual){
		// true shows the logo and hides the title, and false does the reverse. The bar adds no logo
		// by itself, so without one true only hides the title.
		if (logoView != null) logoView.setVisibility(isVisual?VISIBLE:GONE);
		titleView.setVisibility(!isVisual?VISIBLE:GONE);
	}

}
