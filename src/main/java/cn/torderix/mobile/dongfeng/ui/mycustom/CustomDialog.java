/*
 * Builds an alert dialog at construction, with a single check box under the message as its body.
 * show displays it, and OK passes the box's state to the listener.
 */
package cn.torderix.mobile.dongfeng.ui.mycustom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * 提示框：标题、内容、一个勾选项 (如“以后不再显示”)，确定时把勾选状态交给监听
 */
public class CustomDialog {

	public interface OnCustomDialogListener {
		void back(boolean b);
	}

	private final AlertDialog dialog;

	public CustomDialog(Activity activity, String title, String message, String checkText,
			final OnCustomDialogListener listener) {
		final CheckBox check = new CheckBox(activity);
		check.setText(checkText);
		dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(check)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Cancel passes nothing to the listener, and a null listener fails only
						// when OK is pressed.
						listener.back(check.isChecked());
					}
				}).setNegativeButton("取消", null).create();
	}

	public void show() {
		dialog.show();
	}
}
