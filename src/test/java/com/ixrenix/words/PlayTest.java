package com.ixrenix.words;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class PlayTest extends Host {

    static boolean empty(CGameField game) {
        for (String[] column : game.GameField) for (String cell : column) if (!cell.isEmpty()) return false;
        return true;
    }

    @Test
    public void theTrainingTeachesTheSwapAndRefusesAWrongDrop() throws Exception {
        CGameField game = game(newGame(menu(), 0).get());
        assertTrue(game.training);
        assertEquals("C", game.Alphabet.CurrentLetter);

        onGameThread(() -> game.NewLetter(3, 5, 0));
        assertTrue("a letter out of order is refused", empty(game));

        onGameThread(() -> game.Update(0, Motion.SWIPE_UP));
        assertEquals("A", game.Alphabet.CurrentLetter);
        onGameThread(() -> game.NewLetter(2, 5, 0));
        assertTrue("a drop at the wrong column is refused", empty(game));

        onGameThread(() -> game.NewLetter(3, 5, 0));
        onGameThread(() -> game.NewLetter(2, 5, 0));
        assertEquals("T", game.Alphabet.CurrentLetter);
        onGameThread(() -> game.NewLetter(4, 5, 0));

        assertEquals("CAT", game.LastWord);
        assertTrue("the word is cleared", empty(game));
        assertTrue(game.Highscores.Score >= 10);
        assertEquals(3, game.steptraining);
    }

    @Test
    public void wordsAcrossAndDownAreFoundClearedAndScored() throws Exception {
        noTraining();
        CGameField game = game(newGame(menu(), 0).get());
        game.Highscores.TargetWord = "QQQQQ";

        drop(game, "T", 1, 5);
        drop(game, "A", 1, 4);
        drop(game, "C", 1, 4);
        assertEquals("CAT", game.LastWord);
        long down = game.Highscores.Score;
        assertTrue("a word down scores 20 a letter over two", down >= 20 && down < 25);

        drop(game, "D", 4, 5);
        drop(game, "O", 5, 5);
        drop(game, "G", 6, 5);
        assertEquals("DOG", game.LastWord);
        assertTrue("a word across scores 10", game.Highscores.Score - down >= 10 && game.Highscores.Score - down < 15);
        assertTrue(empty(game));
        assertEquals(2, game.Highscores.CountWords);
    }

    @Test
    public void swipesSteerDropAndSwapTheLetter() throws Exception {
        noTraining();
        WordsActivity words = newGame(menu(), 0).get();
        CGameField game = game(words);
        GameDraw field = (GameDraw) get(words, "GameField");
        int size = MainMenuActivity.SizeOfCube;
        Thread.sleep(game.sensitivity + 10);

        touch(words, 150, 200, 150 - size, 200);
        onGameThread(field::Update);
        assertEquals(2 * size, (double) get(game, "x"), 0);

        String current = game.Alphabet.CurrentLetter, next = game.Alphabet.NextLetter;
        touch(words, 150, 300, 150, 200);
        onGameThread(field::Update);
        assertEquals(next, game.Alphabet.CurrentLetter);
        assertEquals(current, game.Alphabet.NextLetter);

        touch(words, 150, 200, 150, 300);
        onGameThread(field::Update);
        assertFalse(game.NormalSpeed);
    }

    @Test
    public void theTargetWordGivesBonusesAndTheBombKillsTheFish() throws Exception {
        noTraining();
        WordsActivity words = newGame(menu(), 0).get();
        CGameField game = game(words);
        String target = game.Highscores.TargetWord;
        dropAcross(game, target);
        assertTrue(CGameField.MagicWord);
        assertTrue(game.Highscores.Score >= 200);
        assertNotEquals(target, game.Highscores.TargetWord);
        assertTrue("100 points at once give a bonus", MainMenuActivity.FirstBonus + MainMenuActivity.SecondBonus >= 2);

        // The bomb on the toolbar becomes the falling piece.
        MainMenuActivity.FirstBonus = 1;
        touch(words, CSprites.FirstBonusPush.centerX(), CSprites.FirstBonusPush.centerY());
        assertEquals("@", game.Alphabet.CurrentLetter);
        assertEquals(0, MainMenuActivity.FirstBonus);

        // It falls where the fish swims.
        onGameThread(() -> game.Update(0, Motion.NO_MOTION));
        List<?> fishs = (List<?>) get(get(game, "Objects"), "Fishs");
        Object fish = fishs.get(0);
        int size = MainMenuActivity.SizeOfCube;
        int column = Math.min(6, (int) ((float) get(fish, "x") + size) / size);
        int row = Math.min(9, 6 + (int) ((float) get(fish, "y") + size / 2) / size);
        game.GameField[column][row] = "Z";
        long score = game.Highscores.Score;
        onGameThread(() -> game.NewLetter(column, row, 0));

        assertTrue(CGameField.FishDead);
        assertEquals("", game.GameField[column][row]);
        assertTrue(game.Highscores.Score >= score + 150);
    }

    @Test
    public void continueBringsTheSavedGameBack() throws Exception {
        noTraining();
        ActivityController<WordsActivity> first = newGame(menu(), 1);
        CGameField game = game(first.get());
        drop(game, "Ж", 2, 5);
        drop(game, "Ы", 2, 4);
        game.Highscores.Score = 77;
        first.pause().stop();

        MainMenuActivity menu = menu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.Continue).getVisibility());
        click(menu, R.string.continuegame);
        CGameField again = game(next(menu, WordsActivity.class).get());

        assertEquals("rus_dictionary", again.Dictionary);
        assertEquals("Ы", again.GameField[2][5]);
        assertEquals("Ж", again.GameField[2][6]);
        assertEquals(77, again.Highscores.Score);
        assertEquals(2000, again.ContinueTimer);
        assertFalse(again.training);
    }
}
