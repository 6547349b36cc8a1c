package com.calbevex.anniversary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;

/**
 * Entry screen: waits 3000 ms, then opens StartActivity.
 */
public class Splash extends Activity {

	private Handler mHandler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Back or a rotation destroys the splash: the pending redirect goes with it.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * MobileAds is initialized once here, before any ad screen loads a request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        
		/*  For add initialization*/

		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");


		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		startSplashTimer();

	}

	private void redirectToMain() {

		Intent intent = new Intent(Splash.this, StartActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back does not return to it.
		finish();

	}

	public void startSplashTimer() {

		// onDestroy removes the callback, so a splash that is left or recreated opens nothing.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissSplash();
			}
		}, 3000);
	}

	public void dismissSplash() {
		redirectToMain();
	}


}
