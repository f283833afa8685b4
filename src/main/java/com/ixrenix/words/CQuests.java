/*
 * Sets up one level's goals and checks whether they are met. The constructor picks the level's
 * goal flags, targets and bonus counts. It fills a 7 by 10 board with empty cells, then adds
 * random letters or loads a fixed map from a string resource. During play, TestCompletedQuest
 * compares the game state with the enabled goals. GetScore then turns the session highscore data
 * into a final score. ShowBreef opens the task dialog with this object attached.
 */
package com.ixrenix.words;

import android.app.FragmentManager;
import android.content.Context;

import java.util.Random;

public class CQuests {
    CAlphabet Alphabet;
    /**
     * Starting board, indexed [x][y] with x from 0 to 6 and y from 0 to 9. An empty string marks
     * an empty cell.
     */
    String[][] GameField;

    Context context;
    /**
     * Goal flags for the level. Each enabled goal must be met for the quest to count as complete,
     * and InTimer adds a time limit of TargetTimer.
     */
    Boolean CollectPoints;
    Boolean ClearField;
    Boolean KillFish;
    Boolean CollectMagicWord;
    Boolean InTimer;

    /**
     * Results from the latest TestCompletedQuest call. They stay false until it runs.
     */
    Boolean CompleteCollectPoints = false;
    Boolean CompleteClearField = false;
    Boolean CompleteKillFish = false;
    Boolean CompleteCollectMagicWord = false;

    int TargetScore = 0;
    int TargetTimer = 0;
    int Level = 0;
    public int FirstBonus = 0;
    public int SecondBonus = 0;

    CQuests(int Level, CGameField GameObj) {
        this.Level = Level;
        Alphabet = new CAlphabet(GameObj, false);
        this.context = GameObj.view.getContext();

        GameField = new String[7][10];

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 10; j++) {
                GameField[i][j] = "";
            }
        }

        CompleteCollectPoints = false;
        CompleteClearField = false;
        CompleteKillFish = false;
        CompleteCollectMagicWord = false;

        // Levels outside 1 to 15 fall to default, which enables no goal, so TestCompletedQuest
        // always reports them complete.
        switch (Level) {
            case 1:
                CollectPoints = true; ClearField = false; KillFish = false; CollectMagicWord = false; InTimer = false; TargetTimer = 0; TargetScore = 150;
                FirstBonus = 0;
                SecondBonus = 0;
                break;
            case 2:
                CollectPoints = false; ClearField = true; KillFish = false; CollectMagicWord = false; InTimer = false; TargetScore = 0;
                FirstBonus = 1;
                SecondBonus = 0;
                RandomCube(3);
                break;
            case 3:
                CollectPoints = true; ClearField = false; KillFish = false; CollectMagicWord = false; InTimer = false; TargetTimer = 0; TargetScore = 300;
                FirstBonus = 1;
                SecondBonus = 0;
                RandomCube(5);
                break;
            case 4:
                // For example, level 4 needs 500 points within a 240 time limit, measured in the
                // same units as the CurrentTimeInGame passed to TestCompletedQuest.
                CollectPoints = true; ClearField = false; KillFish = false; CollectMagicWord = false; InTimer = true; TargetTimer = 240; TargetScore = 500;
                FirstBonus = 1;
                SecondBonus = 2;
                break;
            case 5:
                CollectPoints = false; ClearField = false; KillFish = true; CollectMagicWord = false; InTimer = false; TargetTimer = 0; TargetScore = 0;
                FirstBonus = 3;
                SecondBonus = 0;
                break;
            case 6:
                CollectPoints = false; ClearField = false; KillFish = false; CollectMagicWord = true; InTimer = false; TargetTimer = 0; TargetScore = 0;
                FirstBonus = 0;
                SecondBonus = 1;
                break;
            case 7:
                CollectPoints = false; ClearField = true; KillFish = false; CollectMagicWord = false; InTimer = false; TargetTimer = 0; TargetScore = 0;
                FirstBonus = 0;
                SecondBonus = 0;
                LoadMap(R.string.Level7Map);
                break;
            case 8:
                CollectPoints = true; ClearField = false; KillFish = false; CollectMagicWord = true; InTimer = false; TargetTimer = 0; TargetScore = 500;
                FirstBonus = 0;
                SecondBonus = 0;
                break;
            case 9:
                CollectPoints = false; ClearField = true; KillFish = false; CollectMagicWord = false; InTimer = true; TargetTimer = 600; TargetScore = 0;
                FirstBonus = 1;
                SecondBonus = 0;
                LoadMap(R.string.Level9Map);
                break;
            case 10:
                CollectPoints = false; ClearField = false; KillFish = true; CollectMagicWord = false; InTimer = false; TargetTimer = 0; TargetScore = 0;
                FirstBonus = 0;
                SecondBonus = 0;
                break;
            case 11:
                // Levels 11 and 13 combine points with clearing the board, so the extra random
                // letters also have to be removed.
                CollectPoints = true; ClearField = true; KillFish = false; CollectMagicWord = false; TargetScore = 1000; InTimer = true; TargetTimer = 420;
                FirstBonus = 0;
                SecondBonus = 0;
                RandomCube(5);
                break;
            case 12:
                CollectPoints = false; ClearField = false; KillFish = false; CollectMagicWord = true; InTimer = true; TargetTimer = 300; TargetScore = 0;
                FirstBonus = 0;
                SecondBonus = 1;
                RandomCube(10);
                break;
            case 13:
                CollectPoints = true; ClearField = true; KillFish = false; CollectMagicWord = false; InTimer = false; TargetTimer = 0; TargetScore = 1500;
                FirstBonus = 0;
                SecondBonus = 0;
                RandomCube(15);
                break;
            case 14:
                CollectPoints = false; ClearField = true; KillFish = false; CollectMagicWord = false; InTimer = false; TargetTimer = 0; TargetScore = 0;
                FirstBonus = 0;
                SecondBonus = 0;
                LoadMap(R.string.Level14Map);
                break;
            case 15:
                CollectPoints = false; ClearField = true; KillFish = true; CollectMagicWord = true; InTimer = false; TargetTimer = 0; TargetScore = 0;
                FirstBonus = 0;
                SecondBonus = 0;
                LoadMap(R.string.Level15Map);
                break;
            default:
                CollectPoints = false; ClearField = false; KillFish = false; CollectMagicWord = false; InTimer = false; TargetTimer = 0; TargetScore = 0;
                FirstBonus = 0;
                SecondBonus = 0;
                break;
        }

    }

    /**
     * Positions are drawn independently, so repeats overwrite a cell. Fewer than Count cells may
     * end up filled.
     */
    void RandomCube(int Count) {
        Random rand = new Random();
        int x;
        int y;
        for (int i = 0; i < Count; i++) {
            x = rand.nextInt(7);
            y = rand.nextInt(10);
            GameField[x][y] = Alphabet.GetRNDOnlyLetter();
        }
    }

    /**
     * Starts from the raw score and adds bonuses for each enabled goal. For CollectPoints with a
     * score of 200 and a target of 150, it adds 50 times 10 plus a random 0 to 8, giving 700 to
     * 708. CountWords times 5 and Combo are added after that.
     */
    long GetScore(CHighscores highscores) {
        long FinalScore;
        Random rand = new Random();

        FinalScore = highscores.Score;
        if (CollectPoints) FinalScore = FinalScore + (highscores.Score - TargetScore) * 10 + rand.nextInt(9);
        if (ClearField) FinalScore = FinalScore + 1000;
        if (KillFish) FinalScore = FinalScore + 1000;
        if (CollectMagicWord) FinalScore = FinalScore + 1000;
        // The time bonus turns negative once TimeInGame exceeds TargetTimer. For example, 240
        // minus 180 adds 600, while 240 minus 300 takes away 600.
        if (InTimer) FinalScore = FinalScore + (TargetTimer - highscores.TimeInGame()) * 10 + rand.nextInt(9);
        FinalScore = FinalScore + highscores.CountWords * 5;
        FinalScore = FinalScore + highscores.Combo;
        // Negative terms can push the total below zero, so the result is clamped at 0.
        if (FinalScore < 0) FinalScore = 0;

        return FinalScore;
    }

    // Map string is read row by row, 7 cells per row: '*' is a random letter, '_' an empty cell
    void LoadMap(int Map) {
        String SMap = context.getResources().getString(Map);
        int x = 0; int y = 0;
        String Letter;
        for (int i = 0; i < SMap.length(); i++) {
            Letter = String.valueOf(SMap.charAt(i));
            // Characters other than '*' and '_' are stored on the board as they are.
            if (Letter.equals("*")) { GameField[x][y] = Alphabet.GetRNDOnlyLetter(); }
                else {
                    if (Letter.equals("_")) { GameField[x][y] = ""; }
                        else GameField[x][y] = Letter;
                    }
            x++;
            // After 7 characters, x wraps to 0 and y moves down one row, so a full board needs 70
            // characters.
            if (x  >= 7) {
                x = 0;
                y++;
            }
        }
    }

    /**
     * Records each goal's status in the Complete fields and returns true only when every enabled
     * goal is met. Goals that are not enabled are ignored.
     */
    Boolean TestCompletedQuest (boolean FishDead, boolean TargetWord, long Score, long CurrentTimeInGame, String[][] GameFieldTest) {
        CompleteKillFish = FishDead;
        CompleteCollectMagicWord = TargetWord;
        CompleteCollectPoints = Score >= TargetScore;
        CompleteClearField = true;

        for(int i = 0; i < 7; i++) {
            // Cells holding "#" or "$" do not stop the board counting as clear. The break leaves
            // only the inner loop, but the flag is already false by then.
            for (int j = 0; j < 10; j++) if (!GameFieldTest[i][j].isEmpty() && !GameFieldTest[i][j].equals("#") && !GameFieldTest[i][j].equals("$")) {CompleteClearField = false;  break; }
        }

        // The chain stops at the first enabled goal that fails. Later checks are skipped because
        // QuestCompleted is already false.
        Boolean QuestCompleted = true;
        if (KillFish && QuestCompleted) QuestCompleted = CompleteKillFish;
        if (CollectMagicWord && QuestCompleted) QuestCompleted = CompleteCollectMagicWord;
        if (CollectPoints && QuestCompleted) QuestCompleted = CompleteCollectPoints;
        if (ClearField && QuestCompleted) QuestCompleted = CompleteClearField;
        // The time limit fails only when the elapsed time is strictly greater than TargetTimer, so
        // finishing exactly on the limit still passes.
        if (InTimer && QuestCompleted && TargetTimer < CurrentTimeInGame) QuestCompleted = false;

        return QuestCompleted;
    }


    void ShowBreef(WordsActivity WAct) {
        FragmentManager manager = WAct.getFragmentManager();

        CBreefDialog BreefDialog = new CBreefDialog();
        // The dialog gets this CQuests object so it can show the current level's goals.
        BreefDialog.setParametr(MainMenuActivity.GraphObjects.GetCustomTitle(R.string.Tasks, WAct), this);
        BreefDialog.show(manager, "Breef");

    }

}
