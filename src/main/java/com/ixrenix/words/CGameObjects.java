/*
 * Holds the short-lived animated objects of a game screen, one list per kind, and draws them in
 * two passes. onDrawUntilWater draws clouds, turtles, crabs, fish and ObjectEmptys;
 * onDrawAfterWater draws bursts, words, messages and popups. Each pass draws live objects and
 * removes dead ones in the same loop, so the lists shrink only while drawing. Add methods build
 * objects from MainMenuActivity's shared offsets and sizes. AddBurst also reports fish hits, and
 * AddAnimals spawns a ground object only when none is listed.
 */
package com.ixrenix.words;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class CGameObjects {
    Context fContext;
    private List<ObjectWord> Words = new ArrayList<>();
    private List<ObjectBurst> Bursts = new ArrayList<>();
    private List<ObjectMessages> Messages = new ArrayList<>();
    private List<ObjectPopups> Popups = new ArrayList<>();
    private List<ObjectClouds> Clouds = new ArrayList<>();
    private List<ObjectFishs> Fishs = new ArrayList<>();
    private List<ObjectTurtles> Turtles = new ArrayList<>();
    private List<ObjectCrabes> Crabes = new ArrayList<>();
    private List<ObjectEmptys> Emptys = new ArrayList<>();
    /**
     * Passed to every turtle and crab as they are created.
     */
    int     Height;

    /**
     * Flips on every AddPopup, so successive popups alternate this flag.
     */
    boolean right = false;

    public CGameObjects(Context context, int Height) {
        this.fContext = context;
        this.Height = Height;
    }

    public void AddWord(int x, int y, String Word, Boolean Vertical) {
        // Delay is the sum of the remaining lives of all listed words, so a new word waits behind
        // the earlier ones: two words with 30 and 20 left give 50.
        int Delay = 0;
        Iterator<ObjectWord> W = Words.iterator();
        while(W.hasNext()) {
            ObjectWord Words = W.next();
            Delay += Words.leftlife();
        }
        // Converts grid cells to pixels: cube 80, offset 10 and x 3 give 250.
        Words.add(new ObjectWord(MainMenuActivity.SizeOfCube * x + MainMenuActivity.OffsetX,
                                 MainMenuActivity.SizeOfCube * y + MainMenuActivity.OffsetY,
                                 Word, Vertical, Delay));
    }

    public void AddMessage(String Word) {
        Iterator<ObjectMessages> M = Messages.iterator();
        while(M.hasNext()) {
            ObjectMessages Message = M.next();
            Message.Up();
        }
        Messages.add(new ObjectMessages(MainMenuActivity.OffsetX, MainMenuActivity.OffsetY,
                                    MainMenuActivity.Width, MainMenuActivity.Height, Word));
    }

    public void AddPopup(String Word) {
        Popups.add(new ObjectPopups(MainMenuActivity.OffsetX, MainMenuActivity.OffsetY,
                                MainMenuActivity.Width, MainMenuActivity.Height, Word, right));
        right = !right;
    }

    public void AddCloud(int MapWidth, int MapHeight, int type) {
        Clouds.add(new ObjectClouds(MainMenuActivity.OffsetX, MainMenuActivity.OffsetY,
                MainMenuActivity.Width, MainMenuActivity.Height, MapWidth, MapHeight, type));
    }

    public boolean AddBurst(int x, int y) {
        boolean ret = false;
        // The burst is added even when no fish is hit, and the loop tests every fish instead of
        // stopping at the first hit.
        Bursts.add(new ObjectBurst(x, y));
        Iterator<ObjectFishs> F = Fishs.iterator();
        while(F.hasNext()) {
            ObjectFishs Fish = F.next();
            if(Fish.TestHit(x, y))
                ret = true;
        }
        return ret;
    }

    public void AddTurtle(boolean right) {
        // Starts at the right edge of the play area, OffsetX + Width; the direction flag is passed
        // through.
        Turtles.add(new ObjectTurtles
                (MainMenuActivity.OffsetX + MainMenuActivity.Width, Height, right));
    }

    public void AddCrabe(boolean right) {
        Crabes.add(new ObjectCrabes
                (MainMenuActivity.OffsetX + MainMenuActivity.Width, Height, right));
    }

    public void AddFish(int WaterOffsetY, int WaterHeight) {
        // At most one fish is listed at a time: the call does nothing while one remains.
        if(Fishs.isEmpty())
            Fishs.add(new ObjectFishs
                    (MainMenuActivity.OffsetX, WaterOffsetY, MainMenuActivity.Width, WaterHeight));
    }

    public void AddEmpty() {
        Emptys.add(new ObjectEmptys(MainMenuActivity.Width));
    }

    public void onDrawAfterWater(Canvas canvas) {
        // Bursts come first in this pass, so words, messages and popups are drawn over them.
        Iterator<ObjectBurst> B = Bursts.iterator();
        while(B.hasNext()) {
            ObjectBurst Burst = B.next();
            if(Burst.alife())
                Burst.onDraw(canvas);
            else
                B.remove();
        }

        // Walks from last to first, so the oldest word is drawn last and ends up on top.
        ListIterator<ObjectWord> W = Words.listIterator(Words.size());
        while(W.hasPrevious()) {
            ObjectWord Word = W.previous();
            if(Word.alife())
                Word.onDraw(canvas);
            else
                W.remove();
        }

        Iterator<ObjectMessages> M = Messages.iterator();
        while(M.hasNext()) {
            ObjectMessages Message = M.next();
            if(Message.alife())
                Message.onDraw(canvas);
            else
                M.remove();
        }

        Iterator<ObjectPopups> P = Popups.iterator();
        while(P.hasNext()) {
            ObjectPopups Popups = P.next();
            if(Popups.alife())
                Popups.onDraw(canvas);
            else
                P.remove();
        }
    }

    public void onDrawUntilWater(Canvas canvas) {
        Iterator<ObjectClouds> C = Clouds.iterator();
        while(C.hasNext()) {
            ObjectClouds Cloud = C.next();
            if(Cloud.alife())
                Cloud.onDraw(canvas);
            else
                C.remove();
        }

        Iterator<ObjectTurtles> T = Turtles.iterator();
            while(T.hasNext()) {
            ObjectTurtles Turtle = T.next();
            if(Turtle.alife())
                Turtle.onDraw(canvas);
            else
                T.remove();
        }

        Iterator<ObjectCrabes> Cr = Crabes.iterator();
        while(Cr.hasNext()) {
            ObjectCrabes Crabes = Cr.next();
            if(Crabes.alife())
                Crabes.onDraw(canvas);
            else
                Cr.remove();
        }

        Iterator<ObjectFishs> F = Fishs.iterator();
        ObjectFishs Fish;
        while(F.hasNext()) {
            Fish = F.next();
            if(Fish.alife())
                Fish.onDraw(canvas);
            else
                F.remove();
        }

        Iterator<ObjectEmptys> Em = Emptys.iterator();
        while(Em.hasNext()) {
            ObjectEmptys Emptys = Em.next();
            if(Emptys.alife())
                Emptys.onDraw(canvas);
            else
                Em.remove();
        }
    }

    public void AddAnimals() {
        // Spawns only when no turtle, crab or ObjectEmptys is listed, so this method never stacks
        // them.
        if (Turtles.isEmpty() && Crabes.isEmpty() && Emptys.isEmpty()) {
            Random RND = new Random();
            // nextInt(7) gives 0 to 6: crab and turtle each get 2 chances in 7, and values 4, 5
            // and 6 add an ObjectEmptys.
            switch (RND.nextInt(7)) {
                case 0:
                    AddCrabe(false);
                    break;
                case 1:
                    AddCrabe(true);
                    break;
                case 2:
                    AddTurtle(false);
                    break;
                case 3:
                    AddTurtle(true);
                    break;
                default:
                    AddEmpty();
                    break;
            }
        }
    }
}
