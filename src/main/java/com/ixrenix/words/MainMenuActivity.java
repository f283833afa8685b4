/*
 * Sets up the static state that the game screens read: tile size and board offsets from the
 * display, sprites, sounds, font, tile colours, the read-only dictionary, game objects and one
 * music player. The menu's handlers start a free game or continue one, open the level or
 * statistics screens, show the dictionary and options dialogs, or send an offered word. Options go
 * to the default shared preferences and take effect at once on sounds, music and the daily
 * reminder alarm.
 */
package com.ixrenix.words;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: sets the sizes, sprites, sounds, font, dictionary and music that every other
 * class reads, and offers the menu.
 */
public class MainMenuActivity extends AppCompatActivity {

	public static int SizeOfCube;
	public static int HalfSizeOfCube;
	public static int OffsetX;
	public static int OffsetY;
	public static int Width;
	public static int Height;
	public static CSprites GraphObjects;
	public static CSounds Sounds;
	public static Typeface LatoBlack;
	public static SQLiteDatabase myDbHelper;
	public static CGameObjects Objects;
	public static CMusic mServ;
	public static int FirstBonus = 0;
	public static int SecondBonus = 0;

	static final String DICTIONARY_DB = "words.db";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The ad banner (50 dp) sits above the toolbar and ten rows; seven tiles fit the width.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// rows is 10 plus 260/140, about 11.857 tile heights. The tile is the smaller of a seventh
		// of the width and the height left under the 50 dp banner divided by rows. On a 1080 by
		// 1920 screen at density 3, 1080 / 7 = 154 in integer division and (1920 - 150) / 11.857 ≈
		// 149.3. That gives SizeOfCube 149, HalfSizeOfCube 74, Width 1043, Height 1490 and OffsetX
		// (1080 - 1043) / 2 = 18.
		float rows = 10 + 260f / 140f;
		SizeOfCube = (int) Math.min(dm.widthPixels / 7, (dm.heightPixels - 50 * dm.density) / rows);
		HalfSizeOfCube = SizeOfCube / 2;
		Width = 7 * SizeOfCube;
		Height = 10 * SizeOfCube;
		OffsetX = (dm.widthPixels - Width) / 2;

		GraphObjects = new CSprites(this, SizeOfCube);
		OffsetY = CSprites.ToolbarHeight;
		Sounds = new CSounds(this);
		LatoBlack = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
		CDrawText.colorcube = getResources().obtainTypedArray(R.array.colorcube);
		myDbHelper = OpenDictionary();
		Objects = new CGameObjects(this, dm.heightPixels - GraphObjects.getSand(2).getHeight() / 3);
		// The player is created only while none exists, so it outlives new menu instances in the
		// same process and each changeMusic releases the previous track rather than leaving a
		// second one playing.
		if (mServ == null) mServ = new CMusic(this);

		setContentView(R.layout.mainmenu);
		// This runs on every creation, so the alarm is set again, or cancelled, to match the
		// stored option, which defaults to on.
		SetReminder(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notificationsswith", true));
	}

	/**
	 * The dictionary ships in the assets and is copied to the database folder on first start.
	 */
	SQLiteDatabase OpenDictionary() {
		File db = getDatabasePath(DICTIONARY_DB);
		// The copy is made only when the file is missing. If copying fails, the partial file is
		// deleted so the next start copies again instead of opening a truncated database, and the
		// failure is rethrown unchecked.
		if (!db.exists()) {
			db.getParentFile().mkdirs();
			try (InputStream in = getAssets().open(DICTIONARY_DB); OutputStream out = new FileOutputStream(db)) {
				byte[] buffer = new byte[65536];
				for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			} catch (IOException e) {
				db.delete();
				throw new RuntimeException(e);
			}
		}
		return SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the menu restarts the menu track from its start, or leaves music stopped
		// while the option is off.
		mServ.changeMusic(R.raw.m_inmenu);
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		// Game_Over defaults to true, so on a first run with no saved game the Continue button
		// stays hidden.
		findViewById(R.id.Continue).setVisibility(shared.getBoolean("Game_Over", true) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onPause() {
		mServ.pauseMusic();
		super.onPause();
	}

	/**
	 * The extras PASSING false and LEVEL 0 mark a free game rather than one of the levels, and
	 * Continue is true only from the Continue button.
	 */
	public void BeginGame(boolean Continue, String Dictionary) {
		// A free game left unfinished is recorded before a new one replaces it.
		if (!Continue && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Game_Over", true))
			new CHighscores(this, Dictionary).SaveAchievementsFromPaused();

		Intent intent = new Intent(this, WordsActivity.class);
		intent.putExtra("CONTINUE_GAME", Continue);
		intent.putExtra("DICTIONARY", Dictionary);
		intent.putExtra("PASSING", false);
		intent.putExtra("LEVEL", 0);
		startActivity(intent);
	}

	public void onContinue(View v) {
		BeginGame(true, PreferenceManager.getDefaultSharedPreferences(this).getString("Dictionary", "eng_dictionary"));
	}

	public void onNewGame(View v) {
		CDictionaryDialog dialog = new CDictionaryDialog();
		dialog.CustomTitle = GraphObjects.GetCustomTitle(R.string.newgame, this);
		dialog.show(getFragmentManager(), "Dictionary");
	}

	public void onLevels(View v) {
		startActivity(new Intent(this, PassingActivity.class));
	}

	public void onOptions(View v) {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		COptionsDialog dialog = new COptionsDialog();
		dialog.CustomTitle = GraphObjects.GetCustomTitle(R.string.options, this);
		dialog.sensitivity = shared.getInt("sensitivity", 85);
		dialog.soundswith = shared.getBoolean("soundswith", true);
		dialog.musicswith = shared.getBoolean("musicswith", true);
		dialog.notificationsswith = shared.getBoolean("notificationsswith", true);
		dialog.repeattraining = shared.getBoolean("repeattraining", true);
		dialog.show(getFragmentManager(), "Options");
	}

	public void SetOptions(int sensitivity, boolean sound, boolean music, boolean notifications, boolean repeattraining) {
		// commit writes synchronously, and it must come before changeMusic because CMusic reads
		// musicswith from these preferences; with music turned off, that call only stops the
		// player.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt("sensitivity", sensitivity)
				.putBoolean("soundswith", sound)
				.putBoolean("musicswith", music)
				.putBoolean("notificationsswith", notifications)
				.putBoolean("repeattraining", repeattraining)
				.commit();
		Sounds.setSoundSwith(sound);
		mServ.changeMusic(R.raw.m_inmenu);
		SetReminder(notifications);
	}

	/**
	 * Keeps a daily alarm whose broadcast reaches CNotifications while notifications are on.
	 */
	void SetReminder(boolean notifications) {
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, CNotifications.class), 0);
		// The PendingIntent is built the same way each time (request code 0, same target), so
		// cancel matches the alarm set earlier. The first reminder comes a day from now and then
		// about daily, since an inexact alarm may be shifted by the system.
		if (notifications)
			alarm.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
		else
			alarm.cancel(reminder);
	}

	public void onOfferWord(View v) {
		final EditText word = new EditText(this);
		new AlertDialog.Builder(this)
				.setCustomTitle(GraphObjects.GetCustomTitle(R.string.offerword, this))
				.setView(word)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new CSendWord(MainMenuActivity.this, word.getText().toString()).execute();
					}
				})
				.setNegativeButton(R.string.Cancel, null)
				.show();
	}

	public void onStatistics(View v) {
		startActivity(new Intent(this, StaticticsActivity.class));
	}

	public void onExit(View v) {
		finish();
	}
}
