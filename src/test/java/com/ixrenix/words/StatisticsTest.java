package com.ixrenix.words;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class StatisticsTest extends Host {

    static String text(StaticticsActivity statistics, int id) {
        return ((TextView) statistics.findViewById(id)).getText().toString();
    }

    static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    static StaticticsActivity statistics() {
        MainMenuActivity menu = menu();
        click(menu, R.string.statistics);
        return next(menu, StaticticsActivity.class).get();
    }

    @Test
    public void theStatisticsShowTheGamesPlayedAndTheServersTables() throws Exception {
        noTraining();
        CGameField first = game(newGame(menu(), 0).get());
        first.Highscores.TargetWord = "QQQQQ";
        dropAcross(first, "HOUSE");
        drop(first, "C", 2, 5);
        drop(first, "A", 3, 5);
        drop(first, "T", 4, 5);
        first.Highscores.TimeToBeginGame -= 3600;
        fillColumnToGameOver(first);

        CGameField second = game(newGame(menu(), 0).get());
        second.Highscores.Score = 500;
        fillColumnToGameOver(second);
        await(() -> server.results.size() == 2);

        PassingActivity passing = LevelsTest.levels(menu(), false);
        passing.levels[0].performClick();
        WordsActivity level = next(passing, WordsActivity.class).get();
        CGameField levelGame = game(level);
        levelGame.Highscores.Score = 140;
        drop(levelGame, "C", 2, 5);
        drop(levelGame, "A", 3, 5);
        drop(levelGame, "T", 4, 5);
        AlertDialog completed = dialog(level, "QuestCompleted");
        await(() -> completed.findViewById(9999) != null);
        rename(completed, "Ann");
        otherDevicePasses(9000, 3);
        await(() -> server.results.size() == 4);

        StaticticsActivity statistics = statistics();
        assertEquals("500", text(statistics, R.id.Valuehighscores));
        assertEquals("2", text(statistics, R.id.ValueCountGames));
        assertEquals("HOUSE", text(statistics, R.id.ValueLongestWord));
        assertTrue(text(statistics, R.id.ValueTimeInGame).startsWith("1:00:"));
        assertEquals("CAT twice, HOUSE and USE once", "CAT", text(statistics, R.id.ValueMostFrequentWord));
        assertTrue(Arrays.asList("HOUSE", "USE").contains(text(statistics, R.id.ValueMostRareWord)));

        TableLayout table = (TableLayout) statistics.findViewById(R.id.HighScoresTable);
        await(() -> table.getChildCount() == 4);
        assertEquals("500", cell(table, 2, 4));
        assertEquals(String.valueOf(first.Highscores.Score), cell(table, 3, 4));

        TableLayout levels = (TableLayout) statistics.findViewById(R.id.PassScoresTable);
        await(() -> levels.getChildCount() == 4);
        assertEquals("9000", cell(levels, 2, 4));
        assertEquals("Ann", cell(levels, 3, 1));
        assertEquals("CAT", cell(levels, 3, 2));
        assertEquals(CTime.FromSec(String.valueOf(server.results.get(2).timeingame)), cell(levels, 3, 3));
        assertEquals(String.valueOf(server.results.get(2).score), cell(levels, 3, 4));
    }

    @Test
    public void withTheServerDownTheTablesSayTheyCouldNotLoad() throws Exception {
        serverUp(false);
        StaticticsActivity statistics = statistics();
        await(() -> text(statistics, R.id.txtLoading).equals(statistics.getString(R.string.errorloadingtablehs)));
        assertEquals(statistics.getString(R.string.errorloadingtablehs), text(statistics, R.id.txtLoading));
        await(() -> text(statistics, R.id.txtLoadingPass).equals(statistics.getString(R.string.errorloadingtablehs)));
        assertEquals(statistics.getString(R.string.errorloadingtablehs), text(statistics, R.id.txtLoadingPass));
    }
}
