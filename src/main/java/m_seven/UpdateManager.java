package m_seven;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.telvinix.dk.R;
import com.telvinix.dragon.m_seven_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Checks the update file at R.string.update_url: line 1 the newest versionCode, line 2 the
 * download address. A newer version sends code 3 to m_seven_2.m_handler, which shows the notice.
 */
public class UpdateManager {
	private final static String TAG = "UpdateManager";
	private static Activity activity;
	private static String downloadUrl;

	public UpdateManager(Activity activity) {
		UpdateManager.activity = activity;
	}

	/** Reads the update file off the main thread; no answer, or no newer version, shows nothing. */
	public void checkUpdateVersion() {
		final String address = activity.getString(R.string.update_url);
		final int versionCode;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		new Thread(new Runnable() {
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(address).openStream(), "UTF-8"))) {
					int newest = Integer.parseInt(in.readLine().trim());
					String url = in.readLine();
					if (newest > versionCode) {
						downloadUrl = url;
						m_seven_2.m_handler.sendEmptyMessage(3);
					}
				} catch (IOException e) {
					Log.w(TAG, "no update file at " + address, e);
				}
			}
		}).start();
	}

	public static void showNoticeDialog() {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.update_notice)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
