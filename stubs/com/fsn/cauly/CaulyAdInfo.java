// Stand-in for the Cauly ad SDK, which no registry here serves: holds the app code of a request.
package com.fsn.cauly;

public class CaulyAdInfo {
	final String appCode;

	CaulyAdInfo(String appCode) {
		this.appCode = appCode;
	}
}
