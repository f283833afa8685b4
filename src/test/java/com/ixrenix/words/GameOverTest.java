/*
 * Checks the end of a free game. A full start column ends it, the game-over dialog shows the
 * score, and the result is stored locally and sent to the server. A result the server missed waits
 * in the send table until the next game sends it.
 */
package com.ixrenix.words;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.widget.TextView;

import org.junit.Test;

public class GameOverTest extends Host {

    static long rows(CHighscores highscores, String table) {
        return DatabaseUtils.queryNumEntries(highscores.getReadableDatabase(), table);
    }

    @Test
    public void aFullColumnEndsTheGameAndTheResultReachesTheServer() throws Exception {
        noTraining();
        WordsActivity words = newGame(menu(), 0).get();
        CGameField game = game(words);
        // The drops below cannot spell this target word, so the target plays no part in the score
        // read afterwards.
        game.Highscores.TargetWord = "QQQQQ";
        drop(game, "C", 2, 5);
        drop(game, "A", 3, 5);
        drop(game, "T", 4, 5);
        long score = game.Highscores.Score;

        fillColumnToGameOver(game);
        assertTrue(game.Game_Over);
        assertTrue(words.getFragmentManager().findFragmentByTag("GameOver") instanceof CGameOverDialog);
        AlertDialog dialog = dialog(words, "GameOver");
        assertTrue(((TextView) dialog.findViewById(R.id.LevelScore)).getText().toString().endsWith(" " + score));
        assertEquals(1, rows(game.Highscores, CHighscores.TABLE_SCORES));

        // This waits until the dialog shows its own editable row, id 9999, which comes with the
        // server's table.
        await(() -> dialog.findViewById(9999) != null);
        assertEquals(1, server.results.size());
        assertEquals(score, server.results.get(0).score);
        // An empty send table means the result is not kept for resending.
        assertEquals(0, rows(game.Highscores, CHighscores.TABLE_SENDSCORES));

        rename(dialog, "Ann");
        assertEquals("Ann", server.names.get(DEVICE));
        assertTrue(words.isFinishing());
    }

    @Test
    public void aResultTheServerMissedIsSentWhenTheNextGameStarts() throws Exception {
        serverUp(false);
        noTraining();
        WordsActivity words = newGame(menu(), 0).get();
        CGameField game = game(words);
        game.Highscores.Score = 42;
        fillColumnToGameOver(game);
        AlertDialog dialog = dialog(words, "GameOver");
        TextView loading = (TextView) dialog.findViewById(R.id.txtLoading);
        // With no server, the loading text turns into the sync error and the score stays queued in
        // the send table.
        await(() -> loading.getText().toString().equals(words.getString(R.string.errorsyncronizing)));
        assertEquals(words.getString(R.string.errorsyncronizing), loading.getText().toString());
        assertEquals(1, rows(game.Highscores, CHighscores.TABLE_SENDSCORES));

        serverUp(true);
        // Starting the next game with the server back sends the queued result and empties the
        // table.
        CGameField next = game(newGame(menu(), 0).get());
        await(() -> rows(next.Highscores, CHighscores.TABLE_SENDSCORES) == 0);
        assertEquals(0, rows(next.Highscores, CHighscores.TABLE_SENDSCORES));
        assertEquals(42, server.results.get(0).score);
    }
}
