// Stand-in for the TNK ad SDK, which no registry here serves. With no ad network, an interstitial
// never loads; the more-apps popup is a plain dialog with its title and two buttons, closing with
// type 0 for the cancel button and 2 for the exit button.
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TnkSession {
	public static final int ERROR_NO_NETWORK = -1;

	private static boolean logging;

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public static void prepareInterstitialAd(Context context, String placement, final TnkAdListener listener) {
		if (logging) {
			Log.d("TnkSession", "no ad network for " + placement);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onFailure(ERROR_NO_NETWORK);
			}
		});
	}

	public static void showInterstitialAd(Activity activity) {
	}

	public static void showMoreAppsWithButtons(Activity activity, String title, String cancel, String exit,
			final TnkAdListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onClose(0);
					}
				})
				.setPositiveButton(exit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onClose(2);
					}
				})
				.show();
		listener.onShow();
	}
}
