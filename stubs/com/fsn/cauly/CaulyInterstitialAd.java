// Stand-in for the Cauly ad SDK, which no registry here serves. There is no ad network behind it,
// so every request reports a failure to its listener on the main thread.
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
	public static final int ERROR_NO_NETWORK = -100;

	private CaulyAdInfo adInfo;
	private CaulyInterstitialAdListener listener;

	public void setAdInfo(CaulyAdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void requestInterstitialAd(Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFailedToReceiveInterstitialAd(CaulyInterstitialAd.this, ERROR_NO_NETWORK,
							"no ad network for " + adInfo.appCode);
				}
			}
		});
	}

	public void show() {
	}

	public void cancel() {
	}
}
