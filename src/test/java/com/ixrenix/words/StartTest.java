package com.ixrenix.words;

import static org.junit.Assert.*;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends Host {

    static MediaPlayer music() throws Exception {
        return (MediaPlayer) get(MainMenuActivity.mServ, "player");
    }

    @Test
    public void startSetsTheStaticsAndShowsTheMenuWithItsMusic() throws Exception {
        MainMenuActivity menu = menu();
        assertTrue(music().isPlaying());
        assertTrue(MainMenuActivity.SizeOfCube > 0);
        assertEquals(7 * MainMenuActivity.SizeOfCube, MainMenuActivity.Width);
        assertNotNull(MainMenuActivity.myDbHelper);
        assertEquals(View.GONE, menu.findViewById(R.id.Continue).getVisibility());
        click(menu, R.string.exit);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void newGameStartsWithAnEmptyFieldATargetWordAndItsMusic() throws Exception {
        MainMenuActivity menu = menu();
        MediaPlayer menuMusic = music();
        ActivityController<WordsActivity> words = newGame(menu, 1);
        assertNotSame(menuMusic, music());
        assertTrue(music().isPlaying());
        words.pause();
        assertFalse(music().isPlaying());
        words.resume();
        assertTrue(music().isPlaying());
        CGameField game = game(words.get());
        assertEquals("rus_dictionary", game.Dictionary);
        assertEquals(5, game.Highscores.TargetWord.length());
        for (String[] column : game.GameField) for (String cell : column) assertEquals("", cell);
    }
}
