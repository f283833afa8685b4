package com.ixrenix.words;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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

    /** On a screen where the cube has its drawn size of 140 px, the sprites keep their own pictures. */
    @Test
    @Config(qualifiers = "w980dp-h2000dp")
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

        assertEquals(140, MainMenuActivity.SizeOfCube);
        GameDraw field = (GameDraw) get(words.get(), "GameField");
        Bitmap frame = Bitmap.createBitmap(980, 2000, Bitmap.Config.ARGB_8888);
        onGameThread(() -> field.Fix_onDraw(new Canvas(frame)));
    }
}
