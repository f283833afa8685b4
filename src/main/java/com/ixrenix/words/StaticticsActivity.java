/*
 * Shows local statistics for the English dictionary and starts two server requests that fill the
 * high-score and level-record tables. Each table has its own loading text and is drawn in the
 * theme's text colour at a third of the tile size.
 */
package com.ixrenix.words;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Local statistics over the animals' background, and the server's high-score and level-records tables below them.
 */
public class StaticticsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statictics);

		new CHighscores(this, "eng_dictionary").GetStatictics();

		new CGetTableHighScores(this, findViewById(R.id.HighScoresTable), findViewById(R.id.txtLoading),
				getResources().getColor(R.color.TextColor), MainMenuActivity.SizeOfCube / 3, 0, 20).execute();
		new CGetTablePassScores(this, findViewById(R.id.PassScoresTable), findViewById(R.id.txtLoadingPass),
				getResources().getColor(R.color.TextColor), MainMenuActivity.SizeOfCube / 3, 0, 20).execute();
	}
}
