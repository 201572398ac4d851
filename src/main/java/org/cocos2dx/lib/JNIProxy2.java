package org.cocos2dx.lib;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import m_seven.DBManager;
import m_seven.JNIProxy;

/**
 * Base of the static bridge: the database that JNIProxy.init opens and the edit box that the
 * native game puts over the game activity (m_seven_2's handler, codes 101 and 102).
 */
public class JNIProxy2 {
	protected static DBManager dbm;
	private static EditText editBox;

	/**
	 * Adds one EditText over the game activity at dx, dy, with the drawable named bg_res as its
	 * background. A second call replaces the first box.
	 */
	public static void showEditBoxInActivity(double dx, double dy, String bg_res, int textColor, int lines) {
		removeEditBoxInActivity();
		Activity activity = JNIProxy.getContext();
		editBox = new EditText(activity);
		editBox.setBackgroundResource(activity.getResources().getIdentifier(bg_res, "drawable", activity.getPackageName()));
		editBox.setTextColor(textColor);
		editBox.setLines(lines);
		editBox.setX((float) dx);
		editBox.setY((float) dy);
		activity.addContentView(editBox, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public static void removeEditBoxInActivity() {
		if (editBox != null) {
			((ViewGroup) editBox.getParent()).removeView(editBox);
			editBox = null;
		}
	}
}
