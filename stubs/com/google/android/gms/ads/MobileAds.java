// Stand-in for the Google Mobile Ads SDK's MobileAds: no ad service here, so it only logs the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

	public static void initialize(Context context, String appId) {
		// Only logs; the SDK starts its service.
		Log.i("MobileAds", "initialize " + appId);
	}
}
