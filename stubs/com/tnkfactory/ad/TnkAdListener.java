// Stand-in for the TNK ad SDK, which no registry here serves.
package com.tnkfactory.ad;

public interface TnkAdListener {
	void onLoad();

	void onShow();

	void onFailure(int errCode);

	void onClose(int type);
}
