/*
 * Runs one round of a falling-letter word game on a grid of 7 columns by 10 rows. The grid holds
 * one-character strings, is indexed [column][row] with row 0 at the top, and uses "" for an empty
 * cell. Each frame, Update moves the falling piece by elapsed time and swipe input. When the piece
 * lands, NewLetter places it as a letter, eraser, bomb or gift, then alternates Gravitation and
 * FindWords until no dictionary word is left, scoring through Highscores and checking any active
 * quest. onDraw renders the grid, the piece, its landing shadow and the water bobbing from the
 * same shared fields x, y, WaterLevel and GameField. SaveState and RestoreState keep the game in
 * default SharedPreferences, and GameOver or CompletedQuest end it, each guarded by Game_Over so
 * it runs once.
 */
package com.ixrenix.words;

import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class CGameField {

    /**
     * Static, so other code can reach the current water strip. Each constructor call rebuilds it
     * over the bottom WaterLevel rows of the grid.
     */
    public static CWater Water;

    /**
     * Indexed [column 0..6][row 0..9], with row 0 at the top. Every cell holds "" or a single
     * character, and SaveState and RestoreState depend on that one-character rule.
     */
    public String[][] GameField;
    
    /**
     * Minimum milliseconds between two sideways moves in Update; a larger value makes repeated
     * swipes slower. Preferences override it.
     */
    int sensitivity = 85;

    CFinger Finger;

    /**
     * Vertical wave offset for each column, recomputed in onDraw from Water.Shift and reused for
     * the training target marker.
     */
    int [] WaterShift;

    /**
     * ToastTips indexes the next training tip to show, and prevTimeTips marks when the previous
     * tip appeared.
     */
    long prevTimeTips = System.currentTimeMillis();
    int ToastTips = 0;

    private long prevTime = System.currentTimeMillis();

    /**
     * Countdown in milliseconds after a restore. While it is above zero, Update freezes the piece
     * and onDraw shows the seconds left.
     */
    long ContinueTimer = 0;

    int steptraining;

    int maxsteptraining;

    /**
     * Each pair is the {column, row} where the training piece must land at that step; NewLetter
     * rejects any other landing cell.
     */
    int [][] Trainingsequence;

    boolean soundswith;

    boolean training = true;

    String Dictionary;

    /**
     * Static flags saved with the game and passed to quest checks. FishDead also stops Update from
     * adding new fish.
     */
    public static boolean FishDead = false;

    public static boolean MagicWord = false;

    /**
     * Runs shorter than three letters are never looked up in the dictionary.
     */
    final int MinLenWord = 3;

    public CAlphabet Alphabet;

    private CGameObjects Objects;

    CHighscores Highscores;

    /**
     * Number of bottom rows covered by water. It is also the base weight in Gravitation and sets
     * the row where a normal falling piece stops.
     */
    public int WaterLevel = 4;

    /**
     * Time of the last sideways move, used for the sensitivity throttle in Update.
     */
    private long prevTimeMove = System.currentTimeMillis();

    public GameDraw view;

    CQuests CurrentQuest;

    /**
     * Boxed, and set by the constructor before any read. While true, Update freezes play and
     * GameOver and CompletedQuest do nothing.
     */
    Boolean Game_Over;

    String LastWord;

    /**
     * Pixel offset where each new piece starts; SizeOfCube * 3 puts it in column 3 of 0..6.
     */
    public int XStart;

    String[] tips;

    /**
     * Position of the falling piece in pixels inside the play area; its column is x / SizeOfCube
     * and its row is y / SizeOfCube.
     */
    private double x=0, y=0;


    /**
     * Order matters here: Dictionary is read before Highscores is built, training is read from
     * preferences before Alphabet receives it, and Objects is handed to Highscores before any word
     * can score.
     */
    public CGameField(GameDraw view_)
    {
        view = view_;

        Trainingsequence = new int[][]{{3, 5}, {2, 5}, {4, 5}, {4, 5}, {3, 5}, {1, 5}, {2, 5}};

        maxsteptraining = Trainingsequence.length;

        NormalSpeed = true;

        LastWord = "";        

        training = true;

        steptraining = 0;

        Dictionary = view.Dictionary;

        Highscores = new CHighscores(view.getContext(), Dictionary);

        GameField = new String[7][10];

        tips = view.getContext().getResources().getStringArray(R.array.tips);

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        sensitivity = shared.getInt("sensitivity", sensitivity);
        soundswith = shared.getBoolean("soundswith", true);
		training = shared.getBoolean("repeattraining", training);

        WaterShift = new int[7];

        FishDead = false;

        MagicWord = false;

        Finger = new CFinger();
        // The water rectangle starts at row 10 - WaterLevel; with the default of 4 it covers rows
        // 6 to 9.
        Water = new CWater(MainMenuActivity.OffsetX, MainMenuActivity.OffsetY + (10 - WaterLevel) * MainMenuActivity.SizeOfCube, MainMenuActivity.Width, WaterLevel * MainMenuActivity.SizeOfCube);
        MainMenuActivity.Sounds.setSoundSwith(soundswith);

        // Bonus counters start at zero in free play; StartPassLevel and RestoreState overwrite
        // them.
        MainMenuActivity.FirstBonus = 0;
        MainMenuActivity.SecondBonus = 0;

        Game_Over = false;

        // The ground line given to Objects sits one third of the sand bitmap's height above the
        // bottom of the play area.
        Objects = new CGameObjects(view.getContext(), MainMenuActivity.OffsetY + MainMenuActivity.Height - MainMenuActivity.GraphObjects.getSand(0).getHeight()/3);
        Objects.AddCloud(MainMenuActivity.OffsetX + MainMenuActivity.HalfSizeOfCube / 2, MainMenuActivity.OffsetY + MainMenuActivity.SizeOfCube + MainMenuActivity.SizeOfCube, 0);
        Objects.AddCloud(MainMenuActivity.OffsetX + MainMenuActivity.Width / 2, MainMenuActivity.OffsetY + MainMenuActivity.HalfSizeOfCube, 1);
        Highscores.Objects = Objects;

        XStart = MainMenuActivity.SizeOfCube * 3;
        x = XStart;

        MainMenuActivity.Sounds.PlayWave();

        prevTimeTips = System.currentTimeMillis();

        Alphabet = new CAlphabet(this, training);

        // The grid is emptied before a target word is picked, so a new game starts with no blocks.
        ClearField();

        Highscores.SetTargetWord();

    }

    /**
     * Copies the quest layout, then runs the same gravity and word cascade used after a landing.
     * This settles the layout and removes and scores any words it already holds before play
     * starts. Training stays on only for level 1.
     */
    public void StartPassLevel(int Level)
    {

        CurrentQuest = new CQuests(Level,this);

        if (CurrentQuest.Level != 1) training = false;

        MainMenuActivity.FirstBonus = CurrentQuest.FirstBonus;
        MainMenuActivity.SecondBonus = CurrentQuest.SecondBonus;

        // The quest's grid is copied cell by cell, so later play does not write into
        // CurrentQuest.GameField.
        for (int i = 0; i < 7; i++ ) for (int j = 0; j < 10; j++) GameField[i][j] = CurrentQuest.GameField[i][j];

         Boolean Ret = true;

         while (Ret)
         {
             Gravitation();
             Ret = FindWords();
         }

         CurrentQuest.ShowBreef((WordsActivity)view.activity);

    }

    /**
     * In a quest, every key except repeattraining gets the suffix "_<Dictionary>_<level>", so each
     * dictionary and level keeps its own saved game. Free play uses the bare keys.
     */
    public void SaveState()
    {
        String Level = "";
        if (CurrentQuest != null) Level = ("_" + Dictionary + "_" + String.valueOf(CurrentQuest.Level));

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        SharedPreferences.Editor e = shared.edit();

        e.putBoolean("FishDead" + Level, FishDead);
        e.putBoolean("MagicWord" + Level, MagicWord);
        e.putBoolean("Game_Over" + Level, Game_Over);

        e.putLong("Score" + Level, Highscores.Score);
        e.putString("TargetWord" + Level, Highscores.TargetWord);
        e.putString("LastWord" + Level, LastWord);
        e.putString("LongestWordInCurrentGame" + Level, Highscores.LongestWordInCurrentGame);
        e.putString("CurrentLetter" + Level, Alphabet.CurrentLetter);
        e.putString("NextLetter" + Level, Alphabet.NextLetter);

        e.putInt("WaterLevel" + Level, WaterLevel);
        e.putLong("TimeToBeginGame" + Level, Highscores.TimeToBeginGame);
        // Stored as the seconds elapsed since Highscores.TimeInPaused; RestoreState subtracts it
        // from the current time, so the gap survives the time away. Example: saved at 1300 with
        // TimeInPaused 1000 stores 300, and a restore at 5000 sets 4700.
        e.putLong("TimeInPaused" + Level, System.currentTimeMillis() / 1000 - Highscores.TimeInPaused);
        e.putInt("Combo" + Level, Highscores.Combo);
        e.putInt("CountWords" + Level, Highscores.CountWords);
        e.putInt("sensitivity" + Level, sensitivity);

        e.putInt("FirstBonus" + Level, MainMenuActivity.FirstBonus);
        e.putInt("SecondBonus" + Level, MainMenuActivity.SecondBonus);

        // Unsuffixed, so finishing or skipping training applies to every level and dictionary.
        e.putBoolean("repeattraining", training);

        e.putString("Dictionary" + Level, Dictionary);

        // Builds a 70-character string in column-major order: the 10 rows of column 0 come first,
        // then column 1, and so on.
        String GameFieldString = "";

        int i, j;

        // Empty cells are stored as '?'
        for (i = 0; i < 7; i++)
            for (j = 0; j < 10; j++) {
                GameFieldString += (GameField[i][j].isEmpty()) ? "?" : GameField[i][j];
            }

        e.putString("GameField" + Level, GameFieldString);

        // commit writes synchronously, so the values are stored before a later RestoreState reads
        // them.
        e.commit();
    }

    /**
     * Level 0 restores free play from the unsuffixed keys. Game_Over defaults to true, so when no
     * game was saved nothing is loaded and the flag is reset to false for a fresh start.
     */
    public void RestoreState(int Level)
    {
        String LevelKey = "";

        if (Level > 0) {
            LevelKey = "_" + Dictionary + "_" + String.valueOf(Level);
            CurrentQuest = new CQuests(Level,this);
            CurrentQuest.ShowBreef((WordsActivity)view.activity);
        }

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(view.getContext());

        Game_Over = shared.getBoolean("Game_Over" + LevelKey, true);

        sensitivity = shared.getInt("sensitivity", sensitivity);

        if (!Game_Over)
        {

            // Gives the player 2 seconds before the piece moves; onDraw counts 3, 2, 1 from
            // ContinueTimer / 1000 + 1.
            ContinueTimer = 2000;

            Highscores.TimeInPaused = System.currentTimeMillis() / 1000 - shared.getLong("TimeInPaused" + LevelKey, 0);
            Highscores.TimeToBeginGame = shared.getLong("TimeToBeginGame" + LevelKey, 0);

            Highscores.Combo = shared.getInt("Combo" + LevelKey, 0);
            Highscores.CountWords = shared.getInt("CountWords" + LevelKey, 0);

            Highscores.LongestWordInCurrentGame = shared.getString("LongestWordInCurrentGame" + LevelKey, Highscores.LongestWordInCurrentGame);

            Highscores.Score = shared.getLong("Score" + LevelKey, 0);
            // The shown score jumps straight to the saved score instead of counting up frame by
            // frame.
            Highscores.VisibleScore = Highscores.Score;

            Highscores.TargetWord = shared.getString("TargetWord"+ LevelKey, Highscores.TargetWord);

            WaterLevel = shared.getInt("WaterLevel" + LevelKey, WaterLevel);

            LastWord = shared.getString("LastWord" + LevelKey, "");

            Dictionary = shared.getString("Dictionary" + LevelKey, Dictionary);
            Highscores.Dictionary = Dictionary;

            MainMenuActivity.FirstBonus = shared.getInt("FirstBonus" + LevelKey, MainMenuActivity.FirstBonus);
            MainMenuActivity.SecondBonus = shared.getInt("SecondBonus" + LevelKey, MainMenuActivity.SecondBonus);

            FishDead = shared.getBoolean("FishDead" + LevelKey, FishDead);

            MagicWord = shared.getBoolean("MagicWord" + LevelKey, MagicWord);

            // Runs before the letters are read back, so the saved current and next letters replace
            // whatever Select leaves.
            Alphabet.Select (Dictionary);

            Alphabet.CurrentLetter = shared.getString("CurrentLetter" + LevelKey, Alphabet.CurrentLetter);
            Alphabet.NextLetter = shared.getString("NextLetter" + LevelKey, Alphabet.NextLetter);

            // Needs the 70 characters SaveState wrote. A "?" decodes to an empty cell, and any
            // other character fills its cell.
            String GameFieldString = shared.getString("GameField" + LevelKey, "");

            int i, j, ic = 0;

            char[] SplitField = GameFieldString.toCharArray();

            for (i = 0; i < 7; i++) {
                for (j = 0; j < 10; j++) {
                    if (String.valueOf(SplitField[ic]).equals("?")) GameField[i][j] = ""; else GameField[i][j] = String.valueOf(SplitField[ic]);
                    ic++;
                }
            }

            // A restored game never resumes the training steps.
            training = false;

            // Rechecks the quest against the restored grid; the result is not used here.
            if (CurrentQuest != null) CurrentQuest.TestCompletedQuest(FishDead, MagicWord, Highscores.Score, Highscores.TimeInGame(), GameField);

        } else Game_Over = false;

    }

    public void Destroy()
    {

    }

    /**
     * Outside training, tapping a bonus button spends one charge and turns the current piece into
     * a bomb ("@", first button) or a gift ("!", second button). Nothing happens if no charge is
     * left or the piece is already that kind. Returns true only when a charge was spent.
     */
    public boolean TestBonus(int XCord, int YCord)
    {
        if (!training) {
            if (CSprites.FirstBonusPush.contains(XCord, YCord)) {
                if (MainMenuActivity.FirstBonus > 0 && !Alphabet.CurrentLetter.equals("@")) {
                    MainMenuActivity.FirstBonus--;
                    Alphabet.CurrentLetter = "@";
                    return true;
                }
            } else if (CSprites.SecondBonusPush.contains(XCord, YCord)) {
                if (MainMenuActivity.SecondBonus > 0 && !Alphabet.CurrentLetter.equals("!")) {
                    MainMenuActivity.SecondBonus--;
                    Alphabet.CurrentLetter = "!";
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In a quest, tapping the score box reopens the quest brief; returns true when the tap was
     * used for this.
     */
    public boolean TestBreefDialog(int XCord, int YCord)
    {

        if (CurrentQuest != null) {
            Rect rectscore = new Rect( MainMenuActivity.OffsetX + CSprites.ScoreX, CSprites.ScoreY, MainMenuActivity.OffsetX + CSprites.ScoreX + CSprites.ScoreWidth, CSprites.ScoreY + CSprites.ScoreHeight);
            if (rectscore.contains(XCord, YCord)) {
                CurrentQuest.ShowBreef((WordsActivity) view.activity);
                return true;
            }
        }
        return false;
    }

    /**
     * True when the dictionary table holds the word in lower case. The table name comes from
     * Dictionary and the word is a bound parameter; SQLite errors are passed on to the caller.
     */
    public Boolean TestWord (String Word)
    {
        Boolean Result = false;

        String SQLQuery = "select word from " + Dictionary + " where word = ?";

        try {
            Cursor cur = MainMenuActivity.myDbHelper.rawQuery(SQLQuery, new String [] {Word.toLowerCase()});

            Result = (cur.getCount() > 0);

            cur.close();

        } catch (SQLiteException sqle){
            throw sqle;
        }

        return Result;
    }

    public void SwapLetter()
    {
        Alphabet.Swap();
    }

    /**
     * Draws the toolbar and score first, then clips to the play area and draws the scene back to
     * front: objects behind the water, grid blocks, landing shadow, falling piece, water, objects
     * in front, training hints and the continue countdown.
     */
    public void onDraw(Canvas canvas)
    {

        Paint mPaint = new Paint();

        Rect rectscore;
        int MagicWordRight, i, j;

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(MainMenuActivity.GraphObjects.getBackground(), null, new Rect(MainMenuActivity.OffsetX, MainMenuActivity.OffsetY,MainMenuActivity.OffsetX + MainMenuActivity.Width, MainMenuActivity.OffsetY + MainMenuActivity.Height), mPaint);

        Bitmap Sand = MainMenuActivity.GraphObjects.getSand(0);
        canvas.drawBitmap(Sand, MainMenuActivity.OffsetX, MainMenuActivity.OffsetY + MainMenuActivity.Height - Sand.getHeight(), mPaint);

        canvas.drawBitmap(MainMenuActivity.GraphObjects.getToolbar(), MainMenuActivity.OffsetX, 0, mPaint);
        canvas.drawBitmap(MainMenuActivity.GraphObjects.getSun(), MainMenuActivity.OffsetX + MainMenuActivity.Width / 5, MainMenuActivity.OffsetY + MainMenuActivity.HalfSizeOfCube, mPaint);
        canvas.drawBitmap(MainMenuActivity.GraphObjects.getGrass(0),MainMenuActivity.OffsetX + MainMenuActivity.HalfSizeOfCube, MainMenuActivity.OffsetY + MainMenuActivity.Height - MainMenuActivity.GraphObjects.getGrass(0).getHeight() - MainMenuActivity.HalfSizeOfCube, mPaint);

        Alphabet.DrawNextLetter(canvas);

        String Score = String.valueOf(Highscores.VisibleScore);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.rgb(135, 42, 23));
        mPaint.setTypeface(MainMenuActivity.LatoBlack);
        mPaint.setTextSize(CSprites.ScoreHeight / 5 * 4);

        rectscore = new Rect( MainMenuActivity.OffsetX + CSprites.ScoreX, CSprites.ScoreY, MainMenuActivity.OffsetX + CSprites.ScoreX + CSprites.ScoreWidth, CSprites.ScoreY + CSprites.ScoreHeight);
        CDrawText.Center(Score,rectscore,canvas,mPaint,false);

        // Right edge of the target-word box; it narrows when a quest timer takes part of that
        // space.
        MagicWordRight = CSprites.MagicWordWidth + CSprites.MagicWordX;

        if (CurrentQuest != null) if (CurrentQuest.InTimer)
        {
            Rect recttimer = new Rect( MainMenuActivity.OffsetX + CSprites.TimerX, CSprites.MagicWordY, MainMenuActivity.OffsetX + CSprites.MagicWordX + CSprites.MagicWordWidth, CSprites.MagicWordY + CSprites.MagicWordHeight);
            // Remaining time is TargetTimer minus the time in game, floored at 0 so it never shows
            // a negative value.
            CDrawText.Center(CTime.FromSecToMin(Math.max(CurrentQuest.TargetTimer - Highscores.TimeInGame(),0)),recttimer,canvas,mPaint,true);
            Bitmap Jtimer = MainMenuActivity.GraphObjects.getJtimer();
            canvas.drawBitmap(Jtimer, recttimer.left, recttimer.top + (CSprites.MagicWordHeight - Jtimer.getHeight()) / 2, mPaint);
            MagicWordRight = CSprites.TimerX + Jtimer.getWidth();
        }

        Rect rectmagicword = new Rect( MainMenuActivity.OffsetX + CSprites.MagicWordX, CSprites.MagicWordY, MainMenuActivity.OffsetX + MagicWordRight, CSprites.MagicWordY + CSprites.MagicWordHeight);
        CDrawText.Center(Highscores.TargetWord,rectmagicword,canvas,mPaint,true);

        mPaint.setTextSize(CSprites.ScoreHeight / 5 * 3);
        mPaint.setColor(Color.rgb(135, 42, 23));

        Rect rectfirstbonus = new Rect( MainMenuActivity.OffsetX + CSprites.FirstBonusTextX, CSprites.FirstBonusTextY, MainMenuActivity.OffsetX + CSprites.FirstBonusTextX + CSprites.FirstBonusTextWidth, CSprites.FirstBonusTextY + CSprites.FirstBonusTextHeight);
        CDrawText.Center("x" + String.valueOf(MainMenuActivity.FirstBonus),rectfirstbonus,canvas,mPaint,false);

        Rect rectsecondbonus = new Rect( MainMenuActivity.OffsetX + CSprites.SecondBonusTextX, CSprites.SecondBonusTextY, MainMenuActivity.OffsetX + CSprites.SecondBonusTextX + CSprites.SecondBonusTextWidth, CSprites.SecondBonusTextY + CSprites.SecondBonusTextHeight);
        CDrawText.Center("x" + String.valueOf(MainMenuActivity.SecondBonus),rectsecondbonus,canvas,mPaint,false);

        // Clipping after the toolbar is drawn keeps blocks, fish and water off the toolbar.
        canvas.clipRect(MainMenuActivity.OffsetX, MainMenuActivity.OffsetY, MainMenuActivity.OffsetX + MainMenuActivity.Width, MainMenuActivity.OffsetY + MainMenuActivity.Height);

        Objects.onDrawUntilWater(canvas);

        // Finds the row where the piece would land, for the shadow, using the same limits as
        // Update. A bomb over an occupied bottom cell may go down to row 9; anything else stops at
        // row 10 - WaterLevel - 1 (row 5 with WaterLevel 4) or on the first block below.
        int CalcWaterLevel = 0;
        int CurrentDepth = (int)y / MainMenuActivity.SizeOfCube;

        if (!Alphabet.CurrentLetter.equals("@") || GameField[(int)x / MainMenuActivity.SizeOfCube][9].isEmpty()) CalcWaterLevel = WaterLevel;

        while ((CurrentDepth < 10 - CalcWaterLevel - 1) && (GameField[(int)x / MainMenuActivity.SizeOfCube][CurrentDepth + 1].isEmpty()))
        CurrentDepth++;

        for (i = 0; i < 7; i++)
        {
            WaterShift[i] = Water.Shift(i * MainMenuActivity.SizeOfCube);

            Boolean onSand = true;

            // Scans from the bottom up. Blocks in the unbroken stack from row 9 are drawn still;
            // after the first gap above row WaterLevel, every higher block bobs with the wave and
            // is drawn half a cube lower.
            for (j = 9; j >= 0; j--)
            {
                String Letter = GameField[i][j];

                if (!Letter.isEmpty()) {

                    if (onSand) MainMenuActivity.GraphObjects.DrawBoxAbs(canvas, i * MainMenuActivity.SizeOfCube, j * MainMenuActivity.SizeOfCube, Letter, 0);
                     else MainMenuActivity.GraphObjects.DrawBoxAbs(canvas, i * MainMenuActivity.SizeOfCube, j * MainMenuActivity.SizeOfCube + WaterShift[i] + MainMenuActivity.HalfSizeOfCube, Letter, 0);

                } else {

                    if (j > WaterLevel) onSand = false;

                }



            }

            int CurrentCol = ((int)x / MainMenuActivity.SizeOfCube);


            if (CurrentCol == i) {

                // The shadow bobs like the column's floating blocks unless that column's stack is
                // unbroken.
                if (onSand) Alphabet.onDrawShadow(canvas, (int)x, MainMenuActivity.SizeOfCube * CurrentDepth); else Alphabet.onDrawShadow(canvas, (int)x, MainMenuActivity.SizeOfCube * CurrentDepth + WaterShift[CurrentCol] + MainMenuActivity.HalfSizeOfCube);

            }
        }

        Alphabet.onDraw(canvas, (int)x, (int)y);

        Water.onDraw(canvas);

        Objects.onDrawAfterWater(canvas);

        if (training) {

            Finger.onDraw(canvas);

            // Marks the cell the current training step expects, offset like a floating block in
            // that column.
            MainMenuActivity.GraphObjects.DrawTarget(canvas, MainMenuActivity.OffsetX + Trainingsequence[steptraining][0] * MainMenuActivity.SizeOfCube, MainMenuActivity.OffsetY + Trainingsequence[steptraining][1] * MainMenuActivity.SizeOfCube + WaterShift[Trainingsequence[steptraining][0]] + MainMenuActivity.HalfSizeOfCube);
        }

        // The shown score climbs by one per frame until it reaches the real score.
        if (Highscores.Score > Highscores.VisibleScore) Highscores.VisibleScore++;

        if (ContinueTimer > 0){

            mPaint.setColor(Color.argb(90, 51, 204, 255));
            mPaint.setTextSize(CSprites.SizeTextTimerContinue);

            // Example: 2000 ms shows 3, 1500 shows 2 and 500 shows 1.
            CDrawText.Center(String.valueOf(ContinueTimer / 1000 + 1), new Rect(MainMenuActivity.OffsetX, MainMenuActivity.OffsetY, MainMenuActivity.OffsetX + MainMenuActivity.Width, MainMenuActivity.OffsetY + MainMenuActivity.Height / 2), canvas, mPaint, false);

        }

    }

    // Lets the letters of each column settle; '#' blocks weigh more and sink deeper
    void Gravitation()
    {
        int i, j, k, l, Count, CurrentWeight;

        String column[] = new String[11];
        int Weight[] = new int[11];

        for (i = 0; i < 7; i++)
        {
            Count = 0;

            // Each block's weight is WaterLevel plus the count of blocks from the top of the
            // column down to and including it, with '#' counting 10. A block settles at the row
            // equal to its weight, or directly above the block beneath it if that row is higher.
            // Example with WaterLevel 4, A at row 2 and B at row 7: the weights are 5 and 6, so A
            // moves to row 5 and B to row 6.
            CurrentWeight = WaterLevel;

            for (j = 0; j < 10; j++)
            {
                if (!GameField[i][j].isEmpty())
                {
                    if (GameField[i][j].equals("#"))  CurrentWeight += 10; else CurrentWeight++;
                    column[Count] = GameField[i][j];
                    Weight[Count] = CurrentWeight;
                    GameField[i][j] = "";
                    Count++;
                }
            }

            // Placement runs from the lowest block upward, and each row is capped one above the
            // previous block, so blocks never overlap. A '#' above one letter gives weights 14 and
            // 15, so the letter sinks to row 9 and the '#' to row 8.
            CurrentWeight = 9;

            for (k = Count - 1; k >= 0; k--)
            {
                l = Math.min(CurrentWeight,  Weight[k]);
                CurrentWeight = l - 1;
                GameField[i][l] = column[k];
            }
        }
    }

    /**
     * Checks every run of three or more letters starting at each filled cell, reading along both
     * grid indexes. Every prefix found in the dictionary scores, not only the longest. Cells are
     * marked during the scan and cleared only afterwards, so words that share cells all count.
     * Returns true if any word was found.
     */
    public Boolean FindWords ()
    {
        Boolean[][] GameFieldFlag = new Boolean[7][10];
        String Word;
        Boolean Ret = false;
        int i, j;

        for (i = 0; i < 7; i++)
            for (j = 0; j < 10; j++) GameFieldFlag[i][j] = false;

        for (i = 0; i < 7; i++)
            for (j = 0; j < 10; j++) {
                if (!GameField[i][j].isEmpty()) {
                    Word = "";
                    //Horizontal
                    for (int ih = j; ih < 10 && !GameField[i][ih].isEmpty(); ih++) {
                        Word += GameField[i][ih];
                        if ((Word.length() >= MinLenWord) && (TestWord(Word))) {
                            Objects.AddWord(i, j, Word, true);
                            Highscores.AddCombo();
                            for (int jfl = j; jfl <= ih; jfl++) GameFieldFlag[i][jfl] = true;
                            // When addWordScore returns true the field may be emptied at once; the
                            // remaining loops then stop at the empty cells.
                            if (Highscores.addWordScore(Word, true)) ClearFieldifnoQuest();
                            LastWord = Word;
                            Ret = true;
                        }
                    }
                    Word = "";
                    //Vertical
                    for (int iv = i; iv < 7 && !GameField[iv][j].isEmpty(); iv++) {
                        Word += GameField[iv][j];
                        if ((Word.length() >= MinLenWord) && (TestWord(Word))) {
                            Highscores.AddCombo();
                            Objects.AddWord(i, j, Word, false);
                            for (int ifl = i; ifl <= iv; ifl++) GameFieldFlag[ifl][j] = true;
                            if (Highscores.addWordScore(Word, false)) ClearFieldifnoQuest();
                            LastWord = Word;
                            Ret = true;
                        }
                    }
                }
            }

        if (Ret)
        {
            for (i = 0; i < 7; i++)
                for (j = 0; j < 10; j++) if (GameFieldFlag[i][j]) GameField[i][j] = "";
        }

        return Ret;
    }

    /**
     * Word is a LIKE pattern in which "_" stands for one unknown letter. Returns, upper-cased, the
     * character at position index of the first matching row, or "" when nothing matches.
     */
    public String NeededLetters(String Word, int index)
    {
        String Letter = "";

        String SQLQuery = "select word from " + Dictionary + " where word LIKE ?";

        try {
            Cursor cur = MainMenuActivity.myDbHelper.rawQuery(SQLQuery, new String [] {Word.toLowerCase()});
            if (cur.moveToNext()) {
                String OutString = cur.getString(0);
                Letter += OutString.charAt(index);
            }
            cur.close();
        } catch (SQLiteException sqle){
            throw sqle;
        }

        return Letter.toUpperCase();
    }

    /**
     * Chooses the letter for a gift piece landing at column CurrentX, row CurrentY. It first tries
     * patterns built from row CurrentY + down with "_" in the landing column, then, when the piece
     * rests on a block, the column below it. If neither finds a word it falls back to a random
     * letter.
     */
    public String GiftLetter(int CurrentX, int CurrentY, int down)
    {
         int i,ih, jv, inGift;
         String  Word, Letter;

          for (i = 0; i < 7; i++)
          {
              Word = "";

              inGift = -1;

              //Horizontal
              for (ih = i; ih < 7; ih++) {
                  if (ih == CurrentX) {
                      Word += "_";
                      inGift = ih - i;
                  } else if (GameField[ih][CurrentY + down].isEmpty()) break; else Word += GameField[ih][CurrentY + down];

                  if ((Word.length() >= MinLenWord) && (inGift != -1)) {
                      Letter = NeededLetters(Word, inGift);
                      if (!Letter.isEmpty()) return Letter;
                  }
              }

              }

           // When the piece lands on a block, the gift letter is also tried as the first letter of
           // the run right below it in the same column.
           if (down > 0) {
               Word = "_";
               for (jv = CurrentY + 1; jv < 10 && !GameField[CurrentX][jv].isEmpty(); jv++) {
                   Word += GameField[CurrentX][jv];
                   // The pattern starts with "_" and grows by one cell per step, so shorter
                   // matches are tried first.
                   if ((Word.length() >= MinLenWord)) {
                       Letter = NeededLetters(Word, 0);
                       if (!Letter.isEmpty()) return Letter;
                   }
               }
           }

           Letter = Alphabet.GetRNDLetter();

          return Letter;
    }

    /**
     * Handles a landing in order: in training it checks the expected cell; it turns gift pieces
     * into letters; it applies the eraser, bomb or plain letter. It then repeats gravity and word
     * search until nothing more clears, checking the quest on each pass. Finally it plays a sound,
     * resets the combo if nothing cleared, starts a new piece at the top and may grant a bonus.
     */
    void NewLetter(int CurrentX, int CurrentY, int down)
    {
        Boolean Ret=true, NoWords = true, onSand;
        int i, j;

        long CurrentScore = Highscores.Score;

        NormalSpeed = true;

        if (training) {

            // A wrong cell or wrong letter order sends the piece back to the top without placing
            // it and breaks the combo.
            if ((CurrentX != Trainingsequence[steptraining][0]) || (CurrentY != Trainingsequence[steptraining][1]) || (!Alphabet.testorder())) {

                Highscores.ResetCombo();
                y = 0;
                x = XStart;
                MainMenuActivity.Sounds.PlayError();

                return;
            } else {

                steptraining++;
                if (steptraining >= maxsteptraining) {
                    training = false;
                    // tips[3] appears once, after the last training step.
                    Objects.AddPopup(tips[3]);
                }
            }
        }

        if (Alphabet.CurrentLetter.equals("!"))
        {
            MainMenuActivity.Sounds.PlayMiracle();
            Alphabet.CurrentLetter = GiftLetter(CurrentX, CurrentY, down);
        }

        while ((Alphabet.CurrentLetter.equals("?")) || (Alphabet.CurrentLetter.equals("!")) ) Alphabet.CurrentLetter = Alphabet.GetRNDLetter();

        // The eraser empties the cell below the landing spot; the min keeps that row within 9.
        if (Alphabet.CurrentLetter.equals("_")) {
            GameField[CurrentX][Math.min(CurrentY + 1, 9)] = "";
            MainMenuActivity.Sounds.PlayRubber();
        } else if (Alphabet.CurrentLetter.equals("@")) {

            // Bomb: clears the 3x3 area around the cell
            for (i = -1; i <= 1; i++) for (j = -1; j <= 1; j++) {
               // Clamping keeps the area inside the grid. At an edge some offsets hit the same
               // cell twice, so fewer than nine cells are cleared.
               int newx = Math.min(Math.max(CurrentX + i, 0), 6);
               int newy = Math.min(Math.max(CurrentY + j, 0), 9);
               GameField[newx][newy] = "";
            }

           MainMenuActivity.Sounds.PlayBurst();
           // AddBurst returning true marks the fish as hit; if KillFish then reports true, the
           // field is also reset.
           if (Objects.AddBurst(MainMenuActivity.OffsetX + MainMenuActivity.SizeOfCube * CurrentX + MainMenuActivity.HalfSizeOfCube, MainMenuActivity.OffsetY + MainMenuActivity.SizeOfCube * CurrentY + MainMenuActivity.HalfSizeOfCube)) {
               FishDead = true;
               if (Highscores.KillFish()) ClearFieldifnoQuest();
           }

        } else

            GameField[CurrentX][CurrentY] = Alphabet.CurrentLetter;

        // The loop ends on the first pass that finds no word, after gravity has settled the blocks
        // once more.
        while (Ret)
        {
            Gravitation();
            Ret = FindWords();
            if (Ret) NoWords = false;

            if (CurrentQuest != null) {
                if (CurrentQuest.TestCompletedQuest(FishDead, MagicWord, Highscores.Score, Highscores.TimeInGame(), GameField)) {
                    CompletedQuest();
                }
            }
        }

        onSand = true;

       // Any empty cell from row 9 up to row WaterLevel + 1 in the landing column means the piece
       // rests on water, which gives a splash and a wave at that column.
       for (j = 9; j > WaterLevel; j--) if (GameField[CurrentX][j].isEmpty()) onSand = false;

        if (!onSand)
        {
            MainMenuActivity.Sounds.PlayBultyh();
            Water.Click(MainMenuActivity.SizeOfCube * CurrentX + MainMenuActivity.HalfSizeOfCube);
        } else {
            MainMenuActivity.Sounds.PlayWood();
        }

        if (NoWords) Highscores.ResetCombo();

        y = 0;
        x = XStart;

        Alphabet.Generate();

        // Points gained by this landing, cascades included; a gain over 99 plays a coin sound and
        // may add a bonus.
        long deltaScore = (Highscores.Score - CurrentScore);

        if (deltaScore > 99){
            MainMenuActivity.Sounds.PlayCoin();
            Highscores.addRandomBonus(deltaScore);
        }

        Log.i("WRD",String.valueOf(deltaScore));

    }

    /**
     * Runs once per game. It records the best score for the map slot, unlocks the next slot, then
     * shows the completion dialog and fills it with results.
     */
    void CompletedQuest()
    {
        if (!Game_Over) {

            Game_Over = true;

            MainMenuActivity.mServ.stopMusic();

            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(view.getContext());
            SharedPreferences.Editor e = shared.edit();

            int questlevel = CurrentQuest.Level;
            // Slots from 15 upward belong to "eng_dictionary" and lower slots to any other
            // dictionary; quest level 1 maps to offset 0.
            int maplevel = (Dictionary.equals("eng_dictionary")? 15 : 0) + questlevel - 1;

            long ScoresResult = CurrentQuest.GetScore(Highscores);
            long OldScoresResult = 0;

            // The stored value may be an int, so a ClassCastException falls back to getInt.
            try {
                OldScoresResult = shared.getLong("map" + maplevel, 0);
            } catch (ClassCastException e1) {
                OldScoresResult = shared.getInt("map" + maplevel, 0);
            }

            e.putLong("map" + maplevel, Math.max(ScoresResult, OldScoresResult));

            long NextMap;

            try{
                NextMap =  shared.getLong("map" + String.valueOf(maplevel + 1), -1);
            } catch (ClassCastException exclass) {
                NextMap =  shared.getInt("map" + String.valueOf(maplevel + 1), -1);
            }

            // -1 means the next slot has no entry yet; writing 0 unlocks it without lowering a
            // score already stored there.
            if (NextMap  == -1) {
                try {
                    e.putLong("map" + String.valueOf(maplevel + 1), 0);
                } catch (ClassCastException e1) {
                    e.putInt("map" + String.valueOf(maplevel + 1), 0);
                }
            }

            e.putBoolean("PassLevelOne", true);

            e.commit();

            FragmentManager fm = view.activity.getFragmentManager();
            CQuestCompletedDialog QuestCompletedDialog = new CQuestCompletedDialog();
            QuestCompletedDialog.score = ScoresResult;
            QuestCompletedDialog.CustomTitle = MainMenuActivity.GraphObjects.GetCustomTitle(R.string.QuestCompleted, view.activity);
            QuestCompletedDialog.show(fm, "QuestCompleted");

            MainMenuActivity.Sounds.PlayNewLevel();

            // As in GameOver: show only schedules the dialog, so its table is read after this pause.
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            Highscores.SavePassResult(QuestCompletedDialog.getTableLayout(), QuestCompletedDialog.getTextView(), ScoresResult, maplevel + 1);

        }
    }

    /**
     * In training, points the guide finger. It points up while the letters are not in the expected
     * order; otherwise it points down over the target column, or left or right toward it.
     */
    public void SetFingerAction(int CurrentX)
    {
        if ((Finger != null) && (training)) if (!Alphabet.testorder()) Finger.action(Action.UP); else {

            if (CurrentX == Trainingsequence[steptraining][0]) Finger.action(Action.DOWN);
            else if (CurrentX > Trainingsequence[steptraining][0])  Finger.action(Action.LEFT);
            else if (CurrentX < Trainingsequence[steptraining][0])  Finger.action(Action.RIGHT);
                else Finger.action(Action.NO);
        }
    }

    /**
     * Set to false by a downward swipe for a fast drop, and back to true on every landing.
     */
    Boolean NormalSpeed = true;

    /**
     * Called each frame with the swipe offset and gesture, and always returns true. Movement
     * scales with elapsed milliseconds, so the fall speed does not depend on frame rate.
     */
    public Boolean Update(int ShiftX, Motion TouchEvent)
    {
        double MoveinPerSec = sensitivity;
        int CurrentY, CurrentX, CurrentYDown;
        long now = System.currentTimeMillis();
        long elapsedTime, elapsedTimeMove;

            if ((ContinueTimer > 0) || (Game_Over))
            {
                // Frozen frames still advance both clocks, so the piece does not jump forward when
                // play resumes.
                ContinueTimer -= now - prevTime;

                prevTime = now;
                prevTimeMove = now;

                return true;
            }

            elapsedTime = now - prevTime;
            elapsedTimeMove = now - prevTimeMove;

            double step;

            if (CurrentQuest != null) if ((CurrentQuest.InTimer) && (CurrentQuest.TargetTimer < Highscores.TimeInGame())) {
                GameOver();
                return true;
            }

            if (NormalSpeed) {
                // Example: Speed() of 1, SizeOfCube of 100 and 25 ms since the last frame give 4
                // px. This step has no cap.
                step = (Highscores.Speed() * (double)MainMenuActivity.SizeOfCube / 25f) * ((double)elapsedTime / 25f);
            } else {
                // The fast drop moves half a cube per 25 ms, capped at one cube so a long frame
                // cannot skip a row and pass through a block.
                step = ((double)MainMenuActivity.HalfSizeOfCube * (double)elapsedTime / 25f);
                if (step > MainMenuActivity.SizeOfCube) step = MainMenuActivity.SizeOfCube;
            }

            y += step;

            CurrentX = (int)x / MainMenuActivity.SizeOfCube;
            CurrentY = (int)y / MainMenuActivity.SizeOfCube;
            // Row under the lower edge of the piece; a sideways move needs both rows free.
            CurrentYDown = (int)(y + MainMenuActivity.SizeOfCube) / MainMenuActivity.SizeOfCube;

            // Sideways moves are throttled: a swipe acts only if more than sensitivity ms have
            // passed since the last move.
            if ((TouchEvent == Motion.SWIPE_LEFT) && (elapsedTimeMove > MoveinPerSec)) {
                int xn = Math.max((int)(x +  ShiftX) / MainMenuActivity.SizeOfCube , 0);
                // Steps one column at a time toward the target and leaves x at the last column
                // whose two rows are free. The bound check is evaluated first, so column -1 is
                // never read; the right-hand loop likewise stays within column 6.
                while ((CurrentX >= xn) && (GameField[CurrentX][CurrentY].isEmpty()) && (GameField[CurrentX][CurrentYDown].isEmpty())){ x = (MainMenuActivity.SizeOfCube * CurrentX); CurrentX--; prevTimeMove=now;}
            } else if ((TouchEvent == Motion.SWIPE_RIGHT) && (elapsedTimeMove > MoveinPerSec)) {
                int xn = Math.min((int)(x + ShiftX) / MainMenuActivity.SizeOfCube + 1,6);
                while ((CurrentX <= xn) && (GameField[CurrentX][CurrentY].isEmpty())&& (GameField[CurrentX][CurrentYDown].isEmpty())) {x = (MainMenuActivity.SizeOfCube * CurrentX); CurrentX++; prevTimeMove=now;}
            } else if (TouchEvent == Motion.SWIPE_UP) {
                SwapLetter();
            } else if (TouchEvent == Motion.SWIPE_DOWN) {
                NormalSpeed = false;
            } else if ((CurrentY >= 9) && (Alphabet.CurrentLetter.equals("@")) && (!GameField[CurrentX][9].isEmpty())) {
                NewLetter(CurrentX, CurrentY, 0);
            } else if ((CurrentY >= 10 - WaterLevel - 1) && ((!Alphabet.CurrentLetter.equals("@")) || (GameField[CurrentX][9].isEmpty()))) {
                NewLetter(CurrentX, CurrentY, 0);
            } else if (!GameField[CurrentX][CurrentY + 1].isEmpty()) {
                if ((CurrentY == 0) && (!Alphabet.CurrentLetter.equals("_")) && (!Alphabet.CurrentLetter.equals("@"))) {GameOver(); return true;}
                NewLetter(CurrentX, CurrentY, 1);
            }

            prevTime = now;

            long elapsedTimeTips = now - prevTimeTips;

            // Training tips 0, 1 and 2 appear 2 s, 4.5 s and 5 s after the previous one.
            if (training) if (Objects != null) {
                if ((ToastTips == 0) && (elapsedTimeTips > 2000)) {
                    Objects.AddPopup(tips[ToastTips]);
                    ToastTips++;
                    prevTimeTips = now;
                } else if ((ToastTips == 1) && (elapsedTimeTips > 4500)) {
                    Objects.AddPopup(tips[ToastTips]);
                    ToastTips++;
                    prevTimeTips = now;
                } else if ((ToastTips == 2) && (elapsedTimeTips > 5000)) {
                    Objects.AddPopup(tips[ToastTips]);
                    ToastTips++;
                    prevTimeTips = now;
                }
            }

            SetFingerAction(CurrentX);

            if (Objects != null){
                Objects.AddAnimals();
                if (!FishDead) Objects.AddFish(MainMenuActivity.OffsetY + (10 - WaterLevel) * MainMenuActivity.SizeOfCube, WaterLevel * MainMenuActivity.SizeOfCube);
            }

        return true;

    }

    /**
     * Runs once per game. It shows the dialog, stops the music and saves state with Game_Over
     * true, so the next RestoreState starts a fresh game. After a pause it locks the dialog open
     * and fills it with achievements.
     */
    public void GameOver()
    {
        if (!Game_Over) {

            Game_Over = true;

            FragmentManager fm = view.activity.getFragmentManager();

            CGameOverDialog GameOverDialog = new CGameOverDialog();
            GameOverDialog.score = Highscores.Score;
            GameOverDialog.CustomTitle = MainMenuActivity.GraphObjects.GetCustomTitle(R.string.Game_Over, view.activity);
            GameOverDialog.show(fm, "GameOver");

            MainMenuActivity.mServ.stopMusic();

            MainMenuActivity.Sounds.PlayGameOver();

            SaveState();

            // Blocks the calling thread for one second before the dialog and its views are used.
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            GameOverDialog.getDialog().setCanceledOnTouchOutside(false);

            GameOverDialog.getDialog().setCancelable(false);

            Highscores.SaveAchievements(GameOverDialog.getTableLayout(), GameOverDialog.getTextView());
        }

    }

    /**
     * Clears the field unless a quest is running whose ClearField flag is true; a new target word
     * is chosen either way.
     */
    public void ClearFieldifnoQuest()
    {
        if (CurrentQuest == null) ClearField(); else { if (!CurrentQuest.ClearField) ClearField(); }
        Highscores.SetTargetWord();
    }

    public void ClearField()
    {
        int i, j;

        for (i = 0; i < 7; i++)
        for (j = 0; j < 10; j++)
            GameField[i][j]="";
    }


}
