package com.ixrenix.words;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends Host {

    @Test
    public void startSetsTheStaticsAndShowsTheMenu() {
        MainMenuActivity menu = menu();
        assertTrue(MainMenuActivity.SizeOfCube > 0);
        assertEquals(7 * MainMenuActivity.SizeOfCube, MainMenuActivity.Width);
        assertNotNull(MainMenuActivity.myDbHelper);
        assertEquals(View.GONE, menu.findViewById(R.id.Continue).getVisibility());
        click(menu, R.string.exit);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void newGameStartsWithAnEmptyFieldAndATargetWord() throws Exception {
        MainMenuActivity menu = menu();
        CGameField game = game(newGame(menu, 1).get());
        assertEquals("rus_dictionary", game.Dictionary);
        assertEquals(5, game.Highscores.TargetWord.length());
        for (String[] column : game.GameField) for (String cell : column) assertEquals("", cell);
    }
}
