/*
 * Builds a scrollable list in code, with English and Russian buttons and one button per level. For
 * the chosen dictionary, each level shows its stored best score, or a locked label, next to the
 * server's record. Best scores live in preferences under "map" plus a slot number shared by both
 * dictionaries, and a level counts as open once its key exists. Records reach map_record through
 * CGetScorePassLevel, started once on creation.
 */
package com.ixrenix.words;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The 15 levels of the chosen dictionary, open or locked, with the player's best score and the
 * server's record for each.
 */
public class PassingActivity extends AppCompatActivity {

	static final int LEVELS = 15;

	/** The server's record for each of its 30 levels: Russian 1 to 15, English 16 to 30. */
	long[] map_record = new long[2 * LEVELS];

	String Dictionary = "eng_dictionary";

	ImageButton en, ru;
	Button[] levels = new Button[LEVELS];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout languages = new LinearLayout(this);
		en = new ImageButton(this);
		ru = new ImageButton(this);
		en.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { Dictionary = "eng_dictionary"; UpdateButtons(); }
		});
		ru.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { Dictionary = "rus_dictionary"; UpdateButtons(); }
		});
		languages.addView(en);
		languages.addView(ru);
		layout.addView(languages);

		for (int i = 0; i < LEVELS; i++) {
			final int level = i + 1;
			levels[i] = new Button(this);
			levels[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { StartLevel(level); }
			});
			layout.addView(levels[i]);
		}

		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		setContentView(scroll);

		new CGetScorePassLevel(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return, so a score stored in a just-played level shows without
		// rebuilding the screen.
		UpdateButtons();
	}

	/** A level's slot is level - 1, plus 15 for English, as CGameField.CompletedQuest stores it. */
	int Slot(int level) {
		// Russian levels take slots 0 to 14 and English levels 15 to 29. English level 3 is 15 + 3
		// - 1 = 17, and Russian level 3 is slot 2.
		return (Dictionary.equals("eng_dictionary") ? LEVELS : 0) + level - 1;
	}

	/** The stored best score of a level, or -1 while it is locked; the first level is always open. */
	long BestScore(int level) {
		// Reading through getAll() accepts a value stored as either int or long. A missing key, or
		// one holding anything but a number, counts as locked.
		Object score = PreferenceManager.getDefaultSharedPreferences(this).getAll().get("map" + Slot(level));
		if (score instanceof Number) return ((Number) score).longValue();
		return level == 1 ? 0 : -1;
	}

	public void UpdateButtons() {
		boolean english = Dictionary.equals("eng_dictionary");
		en.setImageBitmap(english ? MainMenuActivity.GraphObjects.getEn_button_pressed() : MainMenuActivity.GraphObjects.getEn_button());
		ru.setImageBitmap(english ? MainMenuActivity.GraphObjects.getRu_button() : MainMenuActivity.GraphObjects.getRu_button_pressed());
		for (int level = 1; level <= LEVELS; level++) {
			long best = BestScore(level);
			long record = map_record[Slot(level)];
			// A record stays 0 until the server's table fills map_record.
			levels[level - 1].setText(best < 0 ? getString(R.string.levellocked, level, record) : getString(R.string.levelopen, level, best, record));
		}
	}

	void StartLevel(int level) {
		if (BestScore(level) < 0) return;
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		Intent intent = new Intent(this, WordsActivity.class);
		// Each level of each dictionary has its own Game_Over flag, defaulting to true, so a level
		// never started or already ended begins anew and an unfinished one continues.
		intent.putExtra("CONTINUE_GAME", !shared.getBoolean("Game_Over_" + Dictionary + "_" + level, true));
		intent.putExtra("DICTIONARY", Dictionary);
		intent.putExtra("PASSING", true);
		intent.putExtra("LEVEL", level);
		startActivity(intent);
	}
}
