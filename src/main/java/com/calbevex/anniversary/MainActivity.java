/*
 * Shows one animated GIF chosen elsewhere and lets the user save it to external storage or share
 * it, either through any app or through WhatsApp. onCreate takes the drawable id from the
 * "Drawable" intent extra and keeps it in ivDrawable, which every button handler reads. onClick
 * routes each tapped view to saveGIF, shareGif or sharewhatsGif. Both share paths first copy the
 * resource to one fixed file on external storage, then hand that file's Uri to a send intent. A
 * banner ad loads at once, while an interstitial is requested by a runnable posted three seconds
 * after creation and is shown on load only while isShow marks the screen as resumed.
 */
package com.calbevex.anniversary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends Activity implements View.OnClickListener{

	private ImageView ivShare,ivWhats,ivSave,ivBack;
	private TextView txSave;
	GifImageView ivFrame;
	/**
	 * Resource id of the GIF on show, and the source for saving and sharing. It falls back to
	 * R.drawable.gif0 when the intent carries no "Drawable" extra.
	 */
	private int ivDrawable;
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	/**
	 * Set to true in onResume and false in onPause. The interstitial listener shows a loaded ad
	 * only while this is true, so an ad that finishes loading in the background stays hidden.
	 */
	boolean isShow =true;
	private Handler mHandler = new Handler();
	/**
	 * Delay is in milliseconds, so 3000 means three seconds before runnable sends the interstitial
	 * request. runnable is created by loadAd and removed in onPause.
	 */
	private long Delay=3000;private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		ivShare=findViewById(R.id.ivShare);
		ivFrame=findViewById(R.id.ivFrame);
		ivBack=findViewById(R.id.ivBack);
		txSave=findViewById(R.id.txSave);
		ivSave=findViewById(R.id.ivSave);
		ivWhats=findViewById(R.id.ivWhats);
		
		ivDrawable=getIntent().getIntExtra("Drawable", R.drawable.gif0);
		ivFrame.setImageResource(ivDrawable);
		
		 mAdView = findViewById(R.id.adView);
	     AdRequest adRequest = new AdRequest.Builder().build();
	     mAdView.loadAd(adRequest);
		
		ivShare.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		txSave.setOnClickListener(this);
		ivSave.setOnClickListener(this);
		ivWhats.setOnClickListener(this);
		
		
		// Inetrstiual adds here
		
		mInterstitialAd = new InterstitialAd(this);
		// set the ad unit ID
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
	
		// loadAd only builds the runnable and requests nothing. It must run here so that the post
		// at the end of onCreate has a runnable to schedule.
		loadAd();
	
		// The listener is attached before the delayed request fires, so onAdLoaded is already in
		// place for the first load.
		mInterstitialAd.setAdListener(new AdListener() {
			   @Override
			   public void onAdLoaded() {
				   if(mInterstitialAd.isLoaded()&& isShow){
				   mInterstitialAd.show();}
			   }

			   @Override
			   public void onAdFailedToLoad(int errorCode) {
			    super.onAdFailedToLoad(errorCode);
			   }

			   @Override
			   public void onAdClosed() {
			     
			   }
			    	
			  });
		// Starts the interstitial request three seconds from now. This post is made only in
		// onCreate.
		mHandler.postDelayed(runnable, Delay);
	}
	// load interstial ad funcation

	public void loadAd(){
		// Replaces the runnable field each time loadAd is called. onPause can therefore cancel
		// only the most recent runnable.
		runnable=new Runnable() {
			
			@Override
			public void run() {
				  AdRequest interstialRequest = new AdRequest.Builder().build();

					// Load ads into Interstitial Ads
				  mInterstitialAd.loadAd(interstialRequest);
				    
			}
		};
	}
	    
	@Override
	protected void onPause() {
		super.onPause();
		isShow=false;
		if(runnable!=null){
		// Cancels a request that has not fired yet. Leaving the screen within the three seconds
		// means no interstitial is requested.
		mHandler.removeCallbacks(runnable);}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		isShow=true;
	}
	    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		// The save text and the save icon both lead to saveGIF.
		case R.id.txSave:
			saveGIF();
			break;
		case R.id.ivSave:
			saveGIF();
			break;
		case R.id.ivWhats:
			// The resource id is passed as decimal text, and the share methods look it up by name
			// through getIdentifier.
			sharewhatsGif(ivDrawable+"");
			break;
		case R.id.ivShare:
			shareGif(ivDrawable+"");
			break;
		default:
			break;
		}	
	}

		
	
	/**
	 * Copies the drawable named gifName into sharingGif.gif at the root of external storage, then
	 * offers it through a chooser to any app that accepts image/gif. Because the file name is
	 * fixed, each share overwrites the previous copy.
	 */
	private void shareGif(String gifName){
        
        File sharingGifFile;
        String sharePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String shareImageName = "sharingGif.gif";
        sharingGifFile = new File(sharePath, shareImageName);
 
        // The buffer holds 500 * 1024 = 512000 bytes. Only bytesRead bytes are written each pass,
        // so a final short read of 1000 bytes writes just those 1000.
        byte[] gifBytes = new byte[500 * 1024];
        try (InputStream inputStrean_sample_gif = getResources().openRawResource(getResources().getIdentifier(gifName, "drawable", getPackageName()));
            FileOutputStream gifOutputStream = new FileOutputStream(sharingGifFile)) {
            int bytesRead=inputStrean_sample_gif.read(gifBytes);
            while(bytesRead != -1){
                gifOutputStream.write(gifBytes, 0, bytesRead);
                bytesRead = inputStrean_sample_gif.read(gifBytes);
            }
        } catch(IOException ioException) {
            Toast.makeText(getApplicationContext(), "Gif not shared", Toast.LENGTH_SHORT).show();
            // An IOException while opening or copying shows a toast and returns before any intent
            // is built.
            return;
        }
 
        // Built only after try-with-resources has closed both streams, so the file is fully
        // written before it is shared.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        Uri imagFileUri = Uri.fromFile( sharingGifFile );
        shareIntent.putExtra(Intent.EXTRA_STREAM, imagFileUri);
        startActivity(Intent.createChooser(shareIntent, "Share Emoji"));
    }
	
	/**
	 * Makes the same copy as shareGif, then sends it to WhatsApp alone.
	 */
	private void sharewhatsGif(String gifName) {
		File sharingGifFile;
		String sharePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String shareImageName = "sharingGif.gif";
		sharingGifFile = new File(sharePath, shareImageName);

		byte[] gifBytes = new byte[500 * 1024];
		try (InputStream inputStrean_sample_gif = getResources().openRawResource(getResources().getIdentifier(gifName, "drawable", getPackageName()));
			FileOutputStream gifOutputStream = new FileOutputStream(sharingGifFile)) {
			int bytesRead=inputStrean_sample_gif.read(gifBytes);
			while(bytesRead != -1){
				gifOutputStream.write(gifBytes, 0, bytesRead);
				bytesRead = inputStrean_sample_gif.read(gifBytes);
			}
		} catch(IOException ioException) {
			Toast.makeText(getApplicationContext(), "Gif not shared", Toast.LENGTH_SHORT).show();
			return;
		}

		PackageManager pm = getPackageManager();
		try {

			Intent waIntent = new Intent(Intent.ACTION_SEND);

			// Throws NameNotFoundException when WhatsApp is not installed. Control then jumps
			// straight to the toast, skipping setPackage and startActivity.
			pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
			//Check if package exists or not. If not then code 
			//in catch block will be called 
			waIntent.setPackage("com.whatsapp");

			waIntent.setType("image/gif");
			Uri imagFileUri = Uri.fromFile( sharingGifFile );
			waIntent.putExtra(Intent.EXTRA_STREAM, imagFileUri);
			waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(waIntent, "Share with"));

		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
		}
	}

	// save gif function

	private void saveGIF(){
		String filePath="";

		try{
			// Saved GIFs collect in an "Anniversary Gifs" folder at the root of external storage.
			File myDir = new File(Environment.getExternalStorageDirectory().toString()+"/"+"Anniversary Gifs");

			// The result of mkdirs is not checked. If the folder cannot be created, opening the
			// output file throws and the catch shows "Gif not saved".
			myDir.mkdirs();

			// The millisecond timestamp keeps names distinct: a time of 1234 gives
			// EidLuv_1234.gif.
			File file = new File (myDir, "EidLuv_"+System.currentTimeMillis()+".gif");
			filePath=file.getPath();

			try (InputStream is = getResources().openRawResource(ivDrawable)) {
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int current = 0;
				// Reads the whole resource into memory one byte at a time, then writes it with a
				// single call.
				while ((current = bis.read()) != -1) {
					baos.write(current);
				}
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(baos.toByteArray());
					fos.flush();
				}
			}
			// Shown once the file is written.
			Toast.makeText(getApplicationContext(), "Gif Save", Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Gif not saved", Toast.LENGTH_SHORT).show();
			// Returning here means the media scan below runs only for a file that was written
			// successfully.
			return;
		}
		// Asks the media scanner to index the saved file so galleries list it.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile((new File(filePath))));
		sendBroadcast(mediaScanIntent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	  }
}
