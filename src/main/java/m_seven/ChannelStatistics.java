package m_seven;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.telvinix.dk.R;

/**
 * Counts one event for the channel R.string.ChannelStr in the app's SharedPreferences: a launch
 * when launch is true, a member-id request otherwise.
 */
public class ChannelStatistics {
	public static final String PREFS = "ChannelStatistics";

	public ChannelStatistics(boolean launch, Activity activity) {
		String key = activity.getString(R.string.ChannelStr) + (launch ? ".launch" : ".memberId");
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
	}
}
