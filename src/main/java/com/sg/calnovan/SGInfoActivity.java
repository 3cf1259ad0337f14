/*
 * Shows the text from the launching intent's "info" extra and closes when the OK view is tapped.
 */
package com.sg.calnovan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SGInfoActivity extends Activity {

	private TextView infoText;
	private TextView okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sginfo);

		infoText = findViewById(R.id.sginfo_text);
		infoText.setText(getIntent().getStringExtra("info"));
		okButton = findViewById(R.id.sginfo_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish closes only this activity, returning to the screen beneath it.
				finish();
			}
		});
	}
}
