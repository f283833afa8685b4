package com.ixrenix.words;

import static org.junit.Assert.*;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

public class StatisticsTest extends Host {

    static String text(StaticticsActivity statistics, int id) {
        return ((TextView) statistics.findViewById(id)).getText().toString();
    }

    static StaticticsActivity statistics() {
        MainMenuActivity menu = menu();
        click(menu, R.string.statistics);
        return next(menu, StaticticsActivity.class).get();
    }

    @Test
    public void theStatisticsShowTheGamesPlayedAndTheServersTable() throws Exception {
        noTraining();
        CGameField first = game(newGame(menu(), 0).get());
        first.Highscores.TargetWord = "QQQQQ";
        dropAcross(first, "HOUSE");
        first.Highscores.TimeToBeginGame -= 3600;
        fillColumnToGameOver(first);

        CGameField second = game(newGame(menu(), 0).get());
        second.Highscores.Score = 500;
        fillColumnToGameOver(second);
        await(() -> server.results.size() == 2);

        StaticticsActivity statistics = statistics();
        assertEquals("500", text(statistics, R.id.Valuehighscores));
        assertEquals("2", text(statistics, R.id.ValueCountGames));
        assertEquals("HOUSE", text(statistics, R.id.ValueLongestWord));
        assertTrue(text(statistics, R.id.ValueTimeInGame).startsWith("1:00:"));

        TableLayout table = (TableLayout) statistics.findViewById(R.id.HighScoresTable);
        await(() -> table.getChildCount() == 4);
        assertEquals("500", ((TextView) ((TableRow) table.getChildAt(2)).getChildAt(4)).getText().toString());
        assertEquals(String.valueOf(first.Highscores.Score), ((TextView) ((TableRow) table.getChildAt(3)).getChildAt(4)).getText().toString());
    }

    @Test
    public void withTheServerDownTheTableSaysItCouldNotLoad() throws Exception {
        serverUp(false);
        StaticticsActivity statistics = statistics();
        await(() -> text(statistics, R.id.txtLoading).equals(statistics.getString(R.string.errorloadingtablehs)));
        assertEquals(statistics.getString(R.string.errorloadingtablehs), text(statistics, R.id.txtLoading));
    }
}
