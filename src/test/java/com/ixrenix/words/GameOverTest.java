package com.ixrenix.words;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.widget.EditText;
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
        game.Highscores.TargetWord = "QQQQQ";
        drop(game, "C", 2, 5);
        drop(game, "A", 3, 5);
        drop(game, "T", 4, 5);
        long score = game.Highscores.Score;

        fillColumnToGameOver(game);
        assertTrue(game.Game_Over);
        DialogFragment over = (DialogFragment) words.getFragmentManager().findFragmentByTag("GameOver");
        assertTrue(over instanceof CGameOverDialog);
        AlertDialog dialog = (AlertDialog) over.getDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.LevelScore)).getText().toString().endsWith(" " + score));
        assertEquals(1, rows(game.Highscores, CHighscores.TABLE_SCORES));

        await(() -> dialog.findViewById(9999) != null);
        EditText name = (EditText) dialog.findViewById(9999);
        assertEquals(1, server.results.size());
        assertEquals(score, server.results.get(0).score);
        assertEquals(0, rows(game.Highscores, CHighscores.TABLE_SENDSCORES));

        name.setText("Ann");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server.names.containsKey(DEVICE));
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
        AlertDialog dialog = (AlertDialog) ((DialogFragment) words.getFragmentManager().findFragmentByTag("GameOver")).getDialog();
        TextView loading = (TextView) dialog.findViewById(R.id.txtLoading);
        await(() -> loading.getText().toString().equals(words.getString(R.string.errorsyncronizing)));
        assertEquals(words.getString(R.string.errorsyncronizing), loading.getText().toString());
        assertEquals(1, rows(game.Highscores, CHighscores.TABLE_SENDSCORES));

        serverUp(true);
        CGameField next = game(newGame(menu(), 0).get());
        await(() -> rows(next.Highscores, CHighscores.TABLE_SENDSCORES) == 0);
        assertEquals(0, rows(next.Highscores, CHighscores.TABLE_SENDSCORES));
        assertEquals(42, server.results.get(0).score);
    }
}
