/*
 * Drives the level list through five cases: a first level completed by spelling its target, a
 * locked level that will not start, a timer level that runs out, an unfinished level that resumes,
 * and a server record shown on the list. Levels open through the "map" slot keys, which the tests
 * write or the game stores.
 */
package com.ixrenix.words;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LevelsTest extends Host {

    static PassingActivity levels(MainMenuActivity menu, boolean russian) {
        click(menu, R.string.levels);
        PassingActivity passing = next(menu, PassingActivity.class).get();
        // Clicking the Russian button makes slots start at 0; English slots would start at 15.
        if (russian) passing.ru.performClick();
        return passing;
    }

    static SharedPreferences prefs(android.content.Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    static View dialogView(WordsActivity words, String tag, int id) {
        return dialog(words, tag).findViewById(id);
    }

    @Test
    public void levelOneShowsItsTasksAndIsCompletedAt150Points() throws Exception {
        noTraining();
        PassingActivity passing = levels(menu(), true);
        passing.levels[0].performClick();
        // Turned as soon as it starts, with the tasks open: the screen is built anew.
        WordsActivity words = next(passing, WordsActivity.class).recreate().get();
        CGameField game = game(words);
        TextView task = (TextView) dialogView(words, "Breef", R.id.CollectPoints);
        assertTrue(task.getText().toString().contains("150"));
        assertEquals(View.GONE, dialogView(words, "Breef", R.id.InTimer).getVisibility());
        int shown = ShadowDialog.getShownDialogs().size();
        // A tap one pixel inside the score's corner, shifted by OffsetX, opens one more dialog.
        touch(words, MainMenuActivity.OffsetX + CSprites.ScoreX + 1, CSprites.ScoreY + 1);
        assertEquals("a tap on the score shows the tasks again", shown + 1, ShadowDialog.getShownDialogs().size());

        String target = game.Highscores.TargetWord;
        dropAcross(game, target);

        assertTrue(game.Game_Over);
        long best = prefs(words).getLong("map0", -1);
        assertTrue(best >= game.Highscores.Score);
        // Completing level 1 stores level 2's key as 0, which opens it.
        assertEquals(0, prefs(words).getLong("map1", -1));
        TextView score = (TextView) dialogView(words, "QuestCompleted", R.id.LevelScore);
        assertTrue(score.getText().toString().endsWith(" " + best));
        await(() -> !server.results.isEmpty());
        // The server receives level 1, because Russian levels are 1 to 15 there.
        assertEquals(1, server.results.get(0).level);
        assertEquals(best, server.results.get(0).score);
        assertTrue(passing.BestScore(2) >= 0);
    }

    @Test
    public void aLockedLevelDoesNotStartAndATimerLevelEndsWhenTimeIsUp() throws Exception {
        PassingActivity passing = levels(menu(), true);
        // Level 4 uses slot 3, which has no key yet, so the tap starts nothing.
        passing.levels[3].performClick();
        assertNull(shadowOf(passing).getNextStartedActivity());

        prefs(passing).edit().putLong("map3", 0).commit();
        passing.levels[3].performClick();
        WordsActivity words = next(passing, WordsActivity.class).get();
        CGameField game = game(words);
        assertTrue(game.CurrentQuest.InTimer);
        // Moving the start time back by more than the timer makes the next Update find the time
        // up.
        game.Highscores.TimeToBeginGame -= game.CurrentQuest.TargetTimer + 1;
        onGameThread(() -> game.Update(0, Motion.NO_MOTION));
        assertTrue(words.getFragmentManager().findFragmentByTag("GameOver") instanceof CGameOverDialog);
        // The ended level's own flag is set, so the next tap on it starts anew.
        assertTrue(prefs(words).getBoolean("Game_Over_rus_dictionary_4", false));
    }

    @Test
    public void aLevelLeftUnfinishedContinuesWhereItWas() throws Exception {
        noTraining();
        MainMenuActivity menu = menu();
        prefs(menu).edit().putLong("map1", 0).commit();
        PassingActivity passing = levels(menu, true);
        passing.levels[1].performClick();
        ActivityController<WordsActivity> first = next(passing, WordsActivity.class);
        CGameField game = game(first.get());
        drop(game, "Ж", 0, 5);
        String[][] saved = game.GameField;
        first.pause().stop();

        // After pause and stop, tapping the same level continues it with the same level and field.
        passing.levels[1].performClick();
        CGameField again = game(next(passing, WordsActivity.class).get());
        assertEquals(2, again.CurrentQuest.Level);
        assertArrayEquals(saved, again.GameField);
        assertEquals(2000, again.ContinueTimer);
    }

    @Test
    public void theServersRecordsReachTheLevelList() throws Exception {
        // Server level 16 is English level 1, which PassingActivity keeps in map_record[15] and
        // shows on the first button.
        otherDevicePasses(500, 16);
        PassingActivity passing = levels(menu(), false);
        await(() -> passing.map_record[15] == 500);
        assertEquals(500, passing.map_record[15]);
        assertTrue(passing.levels[0].getText().toString().contains("500"));
    }
}
