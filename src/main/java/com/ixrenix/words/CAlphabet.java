/*
 * Supplies the current letter the player works with and a preview of the next one, both drawn as
 * boxes through the shared graphics object. Letters come from an alphabet string chosen by
 * dictionary name, or in training mode from a fixed sequence read in order with step as its
 * cursor. Once that sequence runs out, play falls back to random letters. The constructor loads
 * the strings and then calls Generate once, so both letters are filled before any draw.
 */
package com.ixrenix.words;

import android.graphics.Canvas;

import java.util.Random;

public class CAlphabet {
    private CGameField      GameField;
    public String           CurrentLetter = "";
    /**
     * Empty means no preview exists yet; Generate treats that as its first call.
     */
    public String           NextLetter = "";
    private char[]          Alphabet;
    private char[]          Training;
    private char[]          TrainingTrue;
    Random rand = new Random();
    private boolean         training;
    /**
     * Index of the next unread character of Training; Generate advances it and testorder reads two
     * behind it.
     */
    int step = 0;

    public CAlphabet(CGameField GameField, Boolean training) {
        this.GameField = GameField;
        this.training = training;
        Select(GameField.Dictionary);
        Generate();
    }

    public String GetRNDLetter() {
        // Any alphabet character can come back, including the four symbols that GetRNDOnlyLetter
        // rejects.
        return Character.toString(Alphabet[rand.nextInt(Alphabet.length)]);
    }

    public String GetRNDOnlyLetter() {
        String Letter = Character.toString(Alphabet[rand.nextInt(Alphabet.length)]);
        while(Letter.equals("@") || Letter.equals("!") || Letter.equals("?") || Letter.equals("_"))
            Letter = Character.toString(Alphabet[rand.nextInt(Alphabet.length)]);
        return Letter;
    }

    public void Generate() {
        // First call only: fills the preview so there is something to promote below.
        if(NextLetter.isEmpty()) {
            if(training){
                NextLetter = Character.toString(Training[step]);
                step++;
            }
            else
                NextLetter = GetRNDLetter();
        }

        CurrentLetter = NextLetter;

        // The scripted sequence feeds the preview until it runs out. With 3 training characters,
        // the first call uses indexes 0 and 1, the second uses index 2, and from the third call on
        // the preview is random.
        if(training && step < Training.length){
            NextLetter = Character.toString(Training[step]);
            step++;
        }
        else {
            // Outside the scripted part, a new preview always differs from the current letter.
            while (CurrentLetter.equals(NextLetter))
                NextLetter = GetRNDLetter();
        }
    }

    /**
     * step is untouched, so the training sequence continues where it was.
     */
    public void Swap() {
        String SwapLetter = NextLetter;
        NextLetter = CurrentLetter;
        CurrentLetter = SwapLetter;
    }

    /**
     * While the training sequence still feeds the preview, step-2 is the current letter's position
     * in it: after the first Generate step is 2, so TrainingTrue[0] is checked.
     */
    public boolean testorder(){
        return CurrentLetter.equals(Character.toString(TrainingTrue[step-2]));
    }

    /**
     * Any name other than eng_dictionary selects the rus_ resources.
     */
    public void Select(String Dictionary) {
        if (Dictionary.equals("eng_dictionary")) {
            Alphabet = GameField.view.getResources().getString(R.string.eng_alphabet).toCharArray();
            Training = GameField.view.getResources().getString(R.string.eng_training).toCharArray();
            TrainingTrue = GameField.view.getResources().getString(R.string.eng_trainingtrue).toCharArray();
        }
        else {
            Alphabet = GameField.view.getResources().getString(R.string.rus_alphabet).toCharArray();
            Training = GameField.view.getResources().getString(R.string.rus_training).toCharArray();
            TrainingTrue = GameField.view.getResources().getString(R.string.rus_trainingtrue).toCharArray();
        }
    }

    public void DrawNextLetter(Canvas canvas) {
        // Centers a cube-sized box in the toolbar's next-letter slot, horizontally within
        // toolbarNextWordWidth from OffsetX and vertically within ToolbarHeight.
        MainMenuActivity.GraphObjects.DrawBox(canvas,
                      MainMenuActivity.OffsetX + (CSprites.toolbarNextWordWidth
                      - MainMenuActivity.SizeOfCube)/2,
                      (CSprites.ToolbarHeight
                      - MainMenuActivity.SizeOfCube)/2,
                      NextLetter, 0);
    }

    public void onDraw(Canvas canvas, int Dx, int Dy) {
        MainMenuActivity.GraphObjects.DrawBoxAbs(canvas, Dx, Dy, CurrentLetter, 0);
    }

    public void onDrawShadow(Canvas canvas, int Dx, int Dy) {
        // Same box as onDraw; only the final argument differs, 200 instead of 0.
        MainMenuActivity.GraphObjects.DrawBoxAbs(canvas, Dx, Dy, CurrentLetter, 200);
    }
}
