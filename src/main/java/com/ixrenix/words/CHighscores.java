/*
 * Holds the running state of one word game — score, level, combo, word count and timing — and
 * keeps its history in a local SQLite database. The database has four tables: findwords stores
 * every accepted word with a timestamp, highscores stores one summary per finished game, and
 * sendhighscores and sendpassscores queue results for upload. The constructor loads the longest
 * stored word and the best score, then replays the queued rows of sendhighscores through
 * CServerHighScores. During play, addWordScore and KillFish feed addScore, which drives level
 * changes, messages and bonus counters. At the end, SaveAchievements or SavePassResult write the
 * summary, queue the result and start the upload task.
 */
package com.ixrenix.words;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Random;

public class CHighscores extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "highscore_word.db";
	public static final String TABLE_FINDWORDS = "findwords";
	public static final String TABLE_SCORES = "highscores";
	public static final String TABLE_SENDSCORES = "sendhighscores";
	public static final String TABLE_SENDPASSINGSCORES = "sendpassscores";
	/**
	 * Best score known so far: the stored maximum, raised during play whenever Score passes it.
	 */
	long TopHighscores=0;
	long Score=0; 
	long VisibleScore=0; 
    /**
     * Count of combos in the current game; it grows once for every word after the first in an
     * unbroken run.
     */
    int Combo=0; 
	/**
	 * Length of the current run of words since the last ResetCombo.
	 */
	int CurrentCombo=0; 
	int CountWords=0;
	/**
	 * Start of the game in Unix seconds; TimeInGame measures from here.
	 */
	long TimeToBeginGame=0;
	/**
	 * Total paused seconds subtracted from the elapsed game time.
	 */
	long TimeInPaused=0;
	public String LastLongWord="";
	public String Dictionary="";
	/**
	 * Receives on-screen messages; it must be assigned before AddCombo or addScore can reach a
	 * combo or level change.
	 */
	public CGameObjects Objects;
	public String LongestWordInCurrentGame="";
	public final Context fContext;
	/**
	 * Current five-letter target in upper case; SetTargetWord must run before addWordScore, which
	 * calls equals on it.
	 */
	String TargetWord; 
  	
  	CHighscores(Context context, String Dictionary) {
  	  super(context, DATABASE_NAME, null, 1);
  	  this.Dictionary=Dictionary;
  	  TimeToBeginGame = System.currentTimeMillis()/1000;
  	  fContext = context;
  	  GetMaxLongWordFromBase();
  	  GetTopHighscoresFromBase();
  	  ResendOldResult();
  	  
  	  
  	}
  
  	
  	@Override
  	  public void onCreate(SQLiteDatabase db) {
  	  // Version 1 schema for the two core tables; onUpgrade is empty, so a schema change needs a
  	  // new version and upgrade code.
  	  db.execSQL("CREATE TABLE "+TABLE_FINDWORDS+" (`_id`	INTEGER PRIMARY KEY AUTOINCREMENT,`date`	long,`word`	TEXT,`wordlen` INTEGER)");
  	  db.execSQL("CREATE TABLE "+TABLE_SCORES+" (dates long,timegame long,level integer,countwords integer,combo integer,score long)");
  	  createTableSendHighScores ( db);
  	}
  
  	/**
  	 * IF NOT EXISTS allows this to run before every use of the queue table, so any database that
  	 * lacks it gains it.
  	 */
  	void createTableSendHighScores (SQLiteDatabase db){
  	  db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_SENDSCORES+"(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`word` TEXT,timegame long,score long)");
  	}

  	void createTableSendPassScores (SQLiteDatabase db){
  	  db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_SENDPASSINGSCORES+"(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`word` TEXT,timegame long,level integer,score long)");
  	}
  	
  	/**
  	 * Only the sendhighscores queue is replayed here: each row is sent again with its _id, so
  	 * DeleteOldResult can drop that row afterwards.
  	 */
  	void ResendOldResult(){
  		SQLiteDatabase db = getWritableDatabase();
  		createTableSendHighScores ( db);
  		createTableSendPassScores ( db);
  		String[] columns = {"*"};
		Cursor crs = db.query(TABLE_SENDSCORES, columns, null, null, null, null, null);
		while(crs.moveToNext()) {
			int _id					=crs.getInt(0);
			String _LongestWord	 	=crs.getString(1);
			long _TimeInGame		=crs.getLong(2);
			long _Score				=crs.getLong(3);
			CServerHighScores SH=new CServerHighScores(this,null,null,_LongestWord,_TimeInGame,_Score,_id);
			SH.execute();
		}
		crs.close();
		db.close(); 
  	}
  	
  	/**
  	 * An id of -1 marks a result that was never queued (a zero score), so there is nothing to
  	 * delete.
  	 */
  	void DeleteOldResult(int id){
  		if (id!=-1){
  			SQLiteDatabase db = getWritableDatabase();
  			createTableSendHighScores ( db);
  			db.delete(TABLE_SENDSCORES, "_id=?", new String[] {String.valueOf(id)});
  			db.close(); 
  		}
  	}
  	
  	/**
  	 * last_insert_rowid is per connection, so this must run on the same db right after the insert
  	 * and before close.
  	 */
  	public int getHighestID(SQLiteDatabase db) {
		Cursor cur = db.rawQuery("SELECT last_insert_rowid()", null);
		cur.moveToFirst();
		int ID = cur.getInt(0);
		cur.close();

		return ID;
	}
  	
  	/**
  	 * A zero score is still sent to the server, but it is not queued, so its id stays -1.
  	 */
  	void addResultToBase(TableLayout TL, TextView TV){
  		int id=-1;
  		if (Score>0){
  			SQLiteDatabase db = getWritableDatabase();
  			createTableSendHighScores ( db);
  			ContentValues values = new ContentValues();
  			values.put("word"		,LongestWordInCurrentGame);  	  
  			values.put("timegame"	,TimeInGame());  	  
  			values.put("score"		,Score);  	  
  			db.insert(TABLE_SENDSCORES, null, values);
  			id=getHighestID(db);
	  		db.close();
  		}
		CServerHighScores SH=new CServerHighScores(this,TL,TV,LongestWordInCurrentGame,TimeInGame(),Score,id);
		SH.execute();
	}
  	

	
  	@Override
  	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  	}
  	
  	public String GetLastLongWord(){
  		return LastLongWord;
  	}
 
  	/**
  	 * Thresholds double from 250 up to 2,048,000; for example, Score 3000 is at least 2000 but
  	 * below 4000, so the level is 5.
  	 */
  	public int Level(){
  		int Level = 1;
  			if (Score>=  2048000)	Level=15;
  		else if (Score>=  1024000)	Level=14;
  		else if (Score>=  512000)	Level=13;
  		else if (Score>=  256000)	Level=12;
  		else if (Score>=  128000)	Level=11;
  		else if (Score>=  64000)	Level=10;
  		else if (Score>=  32000)	Level=9;
  		else if (Score>=  16000)	Level=8;
  		else if (Score>=  8000)		Level=7;
  		else if (Score>=  4000)		Level=6;
  		else if (Score>=  2000)		Level=5;
  		else if (Score>=  1000)		Level=4;
  		else if (Score>=  500)		Level=3;
		else if (Score>=  250)		Level=2;
  		return Level;
  	}
  	
  	/**
  	 * Speed grows by 0.1 per level from 0.5, so level 5 gives 0.9.
  	 */
  	public float Speed(){
  		return Math.min(0.5f+(Level()-1)*0.1f,3);
  	}
  	
  	/**
  	 * Ties on length are broken by the newest date. On an empty table the aggregate row is NULL,
  	 * which getInt reads as 0; the second query then finds no row and LastLongWord keeps its
  	 * value.
  	 */
  	private void GetMaxLongWordFromBase(){
  		SQLiteDatabase db = getWritableDatabase();
  		String[] columns = {"Max(LENGTH(word))"};
		Cursor crs = db.query(TABLE_FINDWORDS, columns, null, null, null, null, null);
		if(crs.moveToNext()) {
			int MaxLen = crs.getInt(0);
			crs.close();
			String[] columns1 = {"word"};
			crs = db.query(TABLE_FINDWORDS, columns1, "LENGTH(word)="+String.valueOf(MaxLen), null, null, null, "date DESC");
			if(crs.moveToNext()) {
				LastLongWord = crs.getString(0)==null?"":crs.getString(0);
			}
		}
		crs.close();
		db.close(); 
  	}
  	
  	private void GetTopHighscoresFromBase(){
  		SQLiteDatabase db = getWritableDatabase();
  		String[] columns = {"Max(score)"};
		Cursor crs = db.query(TABLE_SCORES, columns, null, null, null, null, null);
		if(crs.moveToNext()) {
			TopHighscores = crs.getLong(0);
		}
		crs.close();
		db.close(); 
		TopHighscores=Score>TopHighscores?Score:TopHighscores;
  	}
  	
  	public void ResetCombo(){
  	  CurrentCombo=0;
  	}
  	
  	/**
  	 * The combo sound index starts at 0 for a run of two words, and the message shows the run
  	 * length.
  	 */
  	public void AddCombo(){
	  CurrentCombo++;
  	  if ( CurrentCombo>1){
        Combo++;
        MainMenuActivity.Sounds.PlayCombo(CurrentCombo-2);
        Objects.AddMessage(fContext.getString(R.string.Combo)+CurrentCombo);
      }
  	}
  	
  	/**
  	 * Returns true only when this addition crossed a level threshold; each crossing also grants
  	 * one of each bonus.
  	 */
  	public Boolean addScore(int newScore){
	  int CurrentLevel = Level();
	  Score += newScore;
	  int NewLevel = Level();
  	  if (CurrentLevel!=NewLevel){
  	    MainMenuActivity.Sounds.PlayNewLevel();
	    Objects.AddMessage(fContext.getString(R.string.Level)+String.valueOf(NewLevel));
	    MainMenuActivity.FirstBonus++;
	    MainMenuActivity.SecondBonus++;
  	  }

	  return CurrentLevel!=NewLevel;
  	}
  	
  	
  	/**
  	 * One coin-flip bonus per full 100 points: a deltaScore of 350 gives three bonuses, split at
  	 * random between the two kinds.
  	 */
  	void addRandomBonus(long deltaScore){
		Random rand = new Random();
		for (int i=0;i<(int)deltaScore/100;i++){
			if (rand.nextBoolean()) 
	  			++MainMenuActivity.FirstBonus;
			else 
	  			++MainMenuActivity.SecondBonus;	
		}
  	}
  	
  	/**
  	 * Picks a uniformly random five-letter word from the table named by Dictionary. If that table
  	 * has no such word, Random.nextInt(0) throws IllegalArgumentException.
  	 */
  	public void SetTargetWord(){
  	    Random rand = new Random();
		TargetWord = "";
		String SQLQuery = "select word from " + Dictionary + " where length(word)=5" ;
        Cursor cursor;
		int rndpos;
		try{
            cursor = MainMenuActivity.myDbHelper.rawQuery(SQLQuery,new String[]{});
			rndpos = rand.nextInt(cursor.getCount());
			if (cursor.moveToPosition(rndpos))
			  TargetWord = cursor.getString(0).toUpperCase();
            cursor.close();
		}catch(SQLiteException sqle){
	        throw sqle;
		}
  	}
  	
  	public Boolean addWordScore(String Word, Boolean Vertical){
	  boolean Ret=true;
  	  Random rand = new Random();
  	  int MinLenWord=3;
  	  // Hitting the target gives a fixed 200 points and immediately picks a new target.
  	  if (TargetWord.equals(Word)){
  	    CGameField.MagicWord = true;
  	    if (addScore(200))Ret=false;
        MainMenuActivity.Sounds.PlayTargetWord();
        SetTargetWord();
  	  }
  	  // Each letter beyond two is worth 10 points, or 20 for a vertical word, multiplied by the
  	  // run length once a combo is active. A vertical five-letter word in a run of 3 gives 3*20*3
  	  // = 180, plus 0 to 4 random points.
  	  int i = ((Word.length()-MinLenWord+1)*(Vertical?20:10))*(CurrentCombo>1?CurrentCombo:1);
  	  
  	  if (addScore(i+rand.nextInt(5)))Ret=false;
      ++CountWords;
      TopHighscores=Score>TopHighscores?Score:TopHighscores;
     
  	  SQLiteDatabase db = getWritableDatabase();
  	  ContentValues values = new ContentValues();
  	  values.put("date"		,System.currentTimeMillis()/1000);  	  
  	  values.put("word"		,Word);  	  
  	  values.put("wordlen"	,Word.length());  	  
      db.insert(TABLE_FINDWORDS, null, values);
      db.close();
  	  GetMaxLongWordFromBase();
  	  // The >= means a later word of equal length replaces the stored one.
  	  LongestWordInCurrentGame = Word.length()>=LongestWordInCurrentGame.length()?Word:LongestWordInCurrentGame;
      // Returns false only when no level changed and the word differs from TargetWord as it stands
      // after any replacement above.
      return Ret && !TargetWord.equals(Word)?false:true;
  	}
  	
  	public boolean KillFish(){
  	  return addScore(150);
  	}
  	
  	public long TimeInGame(){
  	  // Result is in seconds, floored at zero.
  	  return Math.max(((System.currentTimeMillis()/1000)-TimeToBeginGame-TimeInPaused),0);
  	}
  	
  	/**
  	 * Queues the pass result only for a positive score, then sends it with the queue id, or -1
  	 * when nothing was queued.
  	 */
  	public void SavePassResult(TableLayout TL,TextView TV, long PassScore, int PassLevel){
  		int id=-1;
  		if (PassScore>0){
  			SQLiteDatabase db = getWritableDatabase();
  			createTableSendPassScores ( db);
  			ContentValues values = new ContentValues();
  			values.put("word"		,LongestWordInCurrentGame);  	  
  			values.put("timegame"	,TimeInGame());  	  
  			values.put("level"		,PassLevel);
  			values.put("score"		,PassScore);  	  
  			db.insert(TABLE_SENDPASSINGSCORES, null, values);
	  		id=getHighestID(db);
  			db.close();
  		}
		CServerPassScores SH=new CServerPassScores(this,TL,TV,LongestWordInCurrentGame,TimeInGame(),PassScore,PassLevel,id);
		SH.execute();
	}
  	
	
	/**
	 * The local summary row is written on every call; addResultToBase then queues the result and
	 * starts the upload.
	 */
	public void SaveAchievements(TableLayout TL,TextView TV){
	  SQLiteDatabase db = getWritableDatabase();
	  ContentValues values = new ContentValues();
	  values.put("dates"	, TimeToBeginGame);  	  
	  values.put("timegame"	, TimeInGame());  	  
	  values.put("level"	, Level());  	  
	  values.put("countwords", CountWords);
	  values.put("combo"	, Combo);
	  values.put("score"	, Score);  	  
      db.insert(TABLE_SCORES, null, values);
      db.close();
      addResultToBase(TL,TV);
    }

  	/**
  	 * Restores the saved fields only when the stored game was not over. The stored TimeInPaused is
  	 * read as the moment the pause began, so the whole gap up to now counts as paused. Game_Over
  	 * defaults to true, so without saved state the current fields are saved unchanged.
  	 */
  	public void SaveAchievementsFromPaused(){
  		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fContext);
		Boolean Game_Over = sharedPreferences.getBoolean("Game_Over", true);  
		if (!Game_Over){
		  TimeInPaused = (System.currentTimeMillis()/1000) - sharedPreferences.getLong("TimeInPaused", 0);
		  TimeToBeginGame = sharedPreferences.getLong("TimeToBeginGame", 0);
		  Combo = sharedPreferences.getInt("Combo", 0);
		  CountWords = sharedPreferences.getInt("CountWords", 0);
		  Score = sharedPreferences.getLong("Score", 0);
		  LongestWordInCurrentGame = sharedPreferences.getString("LongestWordInCurrentGame", LongestWordInCurrentGame);
		}
		SaveAchievements(null,null);
  	}

  	public void GetStatictics(){
  		SQLiteDatabase db = getWritableDatabase();
  		// The cast requires fContext to be a StaticticsActivity; any other context throws
  		// ClassCastException.
  		StaticticsActivity SA = (StaticticsActivity)fContext;
  		TextView Valuehighscores;
  		TextView ValueCountGames;
  		TextView ValueMaxLevel;
  		TextView ValueMaxCombo;
  		TextView ValueWordsPerGame;
  		TextView ValueLongestWord;
  		TextView ValueMostFrequentWord;
  		TextView ValueMostRareWord;
  		TextView ValueTimeInGame;
  		
		Valuehighscores = SA.findViewById(R.id.Valuehighscores);
		ValueCountGames = SA.findViewById(R.id.ValueCountGames);
		ValueMaxLevel = SA.findViewById(R.id.ValueMaxLevel);
		ValueMaxCombo = SA.findViewById(R.id.ValueMaxCombo);
		ValueWordsPerGame = SA.findViewById(R.id.ValueWordsPerGame);
		ValueLongestWord = SA.findViewById(R.id.ValueLongestWord);
		ValueMostFrequentWord = SA.findViewById(R.id.ValueMostFrequentWord);
		ValueMostRareWord = SA.findViewById(R.id.ValueMostRareWord);
		ValueTimeInGame = SA.findViewById(R.id.ValueTimeInGame);
  		
  		Valuehighscores		.setText(String.valueOf(TopHighscores));
  		ValueLongestWord	.setText(LastLongWord);		
  		
  		// Words are grouped and counted: the most frequent comes first by count descending, the
  		// rarest by count ascending.
  		String[] columns = {"word","Count(*)"};
		Cursor crs = db.query(TABLE_FINDWORDS, columns, null, null, "word", null, "Count(*) DESC", "1");
		if(crs.moveToNext()) {
			ValueMostFrequentWord	.setText(crs.getString(0)==null?"":crs.getString(0));
		}
		crs.close();
		crs = db.query(TABLE_FINDWORDS, columns, null, null, "word", null, "Count(*) ASC", "1");
		if(crs.moveToNext()) {
			ValueMostRareWord		.setText(crs.getString(0)==null?"":crs.getString(0));
		}
		crs.close();
		
		// The single string holds all five aggregates and is placed into the SELECT as is, so
		// cursor columns 0 to 4 follow its order. The words-per-game value shown is the highest
		// count from any single game.
		String[] columns2 = {"Max(level),Count(*),Max(combo),Max(countwords),Sum(timegame)"};
		crs = db.query(TABLE_SCORES, columns2, null, null, null, null, null);
		if(crs.moveToNext()) {
			ValueMaxLevel		.setText(String.valueOf(crs.getInt(0)));
			ValueCountGames		.setText(String.valueOf(crs.getInt(1)));
			ValueMaxCombo		.setText(String.valueOf(crs.getInt(2)));
			ValueWordsPerGame	.setText(String.valueOf(crs.getInt(3)));
			ValueTimeInGame		.setText(CTime.FromSec((crs.getLong(4))));
		}
		crs.close();
		
		db.close(); 		
  	}
  	
  	
  	
}
