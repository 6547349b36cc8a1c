/*
 * Shows a two-column grid of 53 animated GIF drawables, gif0 to gif52, and opens MainActivity on
 * the one tapped, passing its resource id as the "Drawable" extra. onCreate fills image_list in
 * index order, wraps it in MyAdapter and attaches the adapter to the RecyclerView. The adapter's
 * holders read that same list both to bind images and to resolve taps. A banner ad loads at once,
 * while an interstitial is requested by a runnable posted three seconds after creation and is
 * shown on load only while isShow marks the screen as resumed.
 */
package com.calbevex.anniversary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class SelectGifActivity   extends Activity implements View.OnClickListener{

	RecyclerView mRecycleview;
	MyAdapter mAdapter;
	/**
	 * Holds the id of the last tapped GIF. The holder writes it just before launching
	 * MainActivity.
	 */
	int ivDrawable;
	ImageView ivBack;
	/**
	 * The list order is the grid order: position n holds gifn.
	 */
	public ArrayList<Category> image_list=new ArrayList<Category>();
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	/**
	 * Set to true in onResume and false in onPause. A loaded interstitial is shown only while it
	 * is true.
	 */
	boolean isShow =true;
	private Handler mHandler = new Handler();
	/**
	 * Delay is 3000 ms, the wait before runnable sends the interstitial request.
	 */
	private long Delay=3000;private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_gif);

		mRecycleview=findViewById(R.id.mRecycleview);
		ivBack=findViewById(R.id.ivBack);

		// Two columns scrolling vertically, so the 53 entries fill 27 rows and the last row has
		// one cell.
		GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL ,false);
		mRecycleview.setLayoutManager(mLayoutManager);
		
		mAdView = findViewById(R.id.adView);
	     AdRequest adRequest = new AdRequest.Builder().build();
	     mAdView.loadAd(adRequest);

		ivDrawable=R.drawable.gif0;

		// Each title is the entry's index written as text.
		image_list.add(new Category(R.drawable.gif0, "0"));
		image_list.add(new Category(R.drawable.gif1, "1"));
		image_list.add(new Category(R.drawable.gif2, "2"));
		image_list.add(new Category(R.drawable.gif3, "3"));
		image_list.add(new Category(R.drawable.gif4, "4"));
		image_list.add(new Category(R.drawable.gif5, "5"));
		image_list.add(new Category(R.drawable.gif6, "6"));
		image_list.add(new Category(R.drawable.gif7, "7"));
		image_list.add(new Category(R.drawable.gif8, "8"));
		image_list.add(new Category(R.drawable.gif9, "9"));
		image_list.add(new Category(R.drawable.gif10, "10"));
		image_list.add(new Category(R.drawable.gif11, "11"));
		image_list.add(new Category(R.drawable.gif12, "12"));
		image_list.add(new Category(R.drawable.gif13, "13"));
		image_list.add(new Category(R.drawable.gif14, "14"));
		image_list.add(new Category(R.drawable.gif15, "15"));
		image_list.add(new Category(R.drawable.gif16, "16"));
		image_list.add(new Category(R.drawable.gif17, "17"));
		image_list.add(new Category(R.drawable.gif18, "18"));
		image_list.add(new Category(R.drawable.gif19, "19"));
		image_list.add(new Category(R.drawable.gif20, "20"));
		image_list.add(new Category(R.drawable.gif21, "21"));
		image_list.add(new Category(R.drawable.gif22, "22"));
		image_list.add(new Category(R.drawable.gif23, "23"));
		image_list.add(new Category(R.drawable.gif24, "24"));
		image_list.add(new Category(R.drawable.gif25, "25"));
		image_list.add(new Category(R.drawable.gif26, "26"));
		image_list.add(new Category(R.drawable.gif27, "27"));
		image_list.add(new Category(R.drawable.gif28, "28"));
		image_list.add(new Category(R.drawable.gif29, "29"));
		image_list.add(new Category(R.drawable.gif30, "30"));
		image_list.add(new Category(R.drawable.gif31, "31"));
		image_list.add(new Category(R.drawable.gif32, "32"));
		image_list.add(new Category(R.drawable.gif33, "33"));
		image_list.add(new Category(R.drawable.gif34, "34"));
		image_list.add(new Category(R.drawable.gif35, "35"));
		image_list.add(new Category(R.drawable.gif36, "36"));
		image_list.add(new Category(R.drawable.gif37, "37"));
		image_list.add(new Category(R.drawable.gif38, "38"));
		image_list.add(new Category(R.drawable.gif39, "39"));
		image_list.add(new Category(R.drawable.gif40, "40"));
		image_list.add(new Category(R.drawable.gif41, "41"));
		image_list.add(new Category(R.drawable.gif42, "42"));
		image_list.add(new Category(R.drawable.gif43, "43"));
		image_list.add(new Category(R.drawable.gif44, "44"));
		image_list.add(new Category(R.drawable.gif45, "45"));
		image_list.add(new Category(R.drawable.gif46, "46"));
		image_list.add(new Category(R.drawable.gif47, "47"));
		image_list.add(new Category(R.drawable.gif48, "48"));
		image_list.add(new Category(R.drawable.gif49, "49"));
		image_list.add(new Category(R.drawable.gif50, "50"));
		image_list.add(new Category(R.drawable.gif51, "51"));
		image_list.add(new Category(R.drawable.gif52, "52"));

		// The adapter keeps a reference to this same list, not a copy.
		mAdapter = new MyAdapter(image_list);

		mRecycleview.setAdapter(mAdapter);

		ivBack.setOnClickListener(this);
		
		mInterstitialAd = new InterstitialAd(this);
		// set the ad unit ID
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
	
		// Only creates the runnable. The post at the end of onCreate is what schedules it.
		loadAd();
	
		mInterstitialAd.setAdListener(new AdListener() {
			   @Override
			   public void onAdLoaded() {
				   // Shows the ad only if it is loaded and the screen is still in front.
				   if(mInterstitialAd.isLoaded() && isShow){ mInterstitialAd.show();}
			   }

			   @Override
			   public void onAdFailedToLoad(int errorCode) {
			    super.onAdFailedToLoad(errorCode);
			   }

			   @Override
			   public void onAdClosed() {
			     
			   }
			    	
			  });
		// Fires the first interstitial request three seconds after creation.
		mHandler.postDelayed(runnable, Delay);

	}
	/**
	 * Each call replaces runnable with a new one that sends a fresh AdRequest.
	 */
	public void loadAd(){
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
		// Cancels the pending request when the screen is left within the three-second delay.
		mHandler.removeCallbacks(runnable);}
	}
	

	@Override
	protected void onResume() {
		
		super.onResume();
		isShow=true;
	}


	@Override
	public void onClick(View view) {
		// Only the back icon is handled here. Grid taps go through the holders' own listener.
		switch (view.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;

		default:
			break;
		}	

	}


	/**
	 * Pairs a drawable resource id with its index label.
	 */
	public class Category{
		int image;
		String title;

		Category(int image,String title){
			this.image=image;
			this.title=title;

		}
	}


	/**
	 * An inner, non-static class, so its holders can call startActivity and write the activity's
	 * ivDrawable.
	 */
	public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public ArrayList<Category> image_list;


		public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
			GifImageView ivImage;

			public ViewHolder(View v) {
				super(v);

				ivImage=v.findViewById(R.id.ivImage);

				// The listener sits on the image view itself, so the click arrives with view id
				// R.id.ivImage.
				ivImage.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.ivImage:
					// getAdapterPosition maps the tapped holder back to its list entry; position 5
					// gives the id of R.drawable.gif5.
					ivDrawable=image_list.get(getAdapterPosition()).image;
					// MainActivity reads this id back through the "Drawable" extra.
					Intent in= new Intent(getApplicationContext(), MainActivity.class);
					in.putExtra("Drawable", ivDrawable);
					startActivity(in);
					break;

				default:
					break;
				}	
			}

		}

		// Provide a suitable constructor (depends on the kind of dataset)
		public MyAdapter(ArrayList<Category> image_list) {
			this.image_list=image_list;
		}

		// Create new views (invoked by the layout manager)
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// create a new view
			View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.gif_item, parent, false);
			// Every holder inflates gif_item and looks up its ivImage once, here, rather than on
			// each bind.
			return new ViewHolder(v);
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder returns only this ViewHolder type.
			ViewHolder holderfinal = (ViewHolder) holder;
			Category data=image_list.get(position);
			// Rebinding a reused holder swaps in the drawable for its new position.
			holderfinal.ivImage.setImageResource(data.image);


		}


		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount() {
			// The item count is the list's size, 53 after onCreate.
			return image_list.size();
		}
	}



}
