package m_seven;

import android.content.Context;

/**
 * The game's database, opened by JNIProxy.init with the game activity.
 */
public class DBManager {
	private final Context context;

	public DBManager(Context context) {
		this.context = context;
	}
}
