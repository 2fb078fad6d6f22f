/*
 * Builds a plain vertical screen from the starting intent's title and description extras. When its
 * button is pressed, it reports the ad click through ClickReporter using the same intent's ad id,
 * placement and click URL, and then closes.
 */
package com.cmcm.picks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.picks.report.ClickReporter;

/**
 * Shows a notification ad; its button reports the click to the ad server and opens the ad.
 */
public class NotiActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(AdLoaderCore.EXTRA_TITLE));
		title.setTextSize(20);
		layout.addView(title);
		TextView description = new TextView(this);
		description.setText(getIntent().getStringExtra(AdLoaderCore.EXTRA_DESCRIPTION));
		layout.addView(description);
		Button open = new Button(this);
		// The label is the platform's own OK string, so no app resource is needed.
		open.setText(android.R.string.ok);
		open.setOnClickListener(this);
		layout.addView(open);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// The extra argument is empty and the source is tagged "noti". Every other value is read
		// again from the same intent that built the screen.
		ClickReporter.open(this, getIntent().getStringExtra(AdLoaderCore.EXTRA_AD_ID),
				getIntent().getStringExtra(AdLoaderCore.EXTRA_PLACEMENT), "", "noti",
				getIntent().getStringExtra(AdLoaderCore.EXTRA_CLICK_URL));
		// Finishing right after the report makes the screen single-use.
		finish();
	}
}
