/*
 * Shows the start layout and, when Start is tapped, opens SelectGifActivity without finishing
 * itself, so back returns here.
 */
package com.calbevex.anniversary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Start screen, opened by Splash: its Start button opens the GIF grid.
 */
public class StartActivity extends Activity implements View.OnClickListener{

	Button btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		btnStart=findViewById(R.id.btnStart);
		// The activity is its own listener, so every click lands in onClick.
		btnStart.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		startActivity(new Intent(StartActivity.this, SelectGifActivity.class));
	}
}
