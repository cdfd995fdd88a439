/*
 * Stand-in for the title bar with a search box (com.wuhenzhizao.titlebar.widget.CommonTitleBar): a search
 * field in the middle and a text button on the right. The listener gets action 3 for a click on the right
 * text and 6 when the keyboard's search key is pressed in the field.
 */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonTitleBar extends LinearLayout {

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_SEARCH_SUBMIT = 6;

    private final EditText search;
    private final TextView right;
    private OnTitleBarListener listener;

    /**
     * attrs only reaches the LinearLayout constructor. The bar is always the same search field
     * plus the "取消" text, whatever XML attributes the layout sets, unlike the library, which
     * builds its left, center and right parts from its own attributes.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        search = new EditText(context);
        search.setSingleLine(true);
        search.setHint("搜索地点");
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) listener.onClicked(v, ACTION_SEARCH_SUBMIT, v.getText().toString());
            return true;
        });
        addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = new TextView(context);
        right.setText("取消");
        right.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        right.setPadding(pad * 2, pad, pad, pad);
        right.setOnClickListener(v -> {
            if (listener != null) listener.onClicked(v, ACTION_RIGHT_TEXT, null);
        });
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnTitleBarListener listener) { this.listener = listener; }

    public EditText getCenterSearchEditText() { return search; }

    public TextView getRightTextView() { return right; }

    public void showSoftInputKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            search.requestFocus();
            imm.showSoftInput(search, 0);
        } else {
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
    }
}
