package com.ixrenix.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * The start: the main menu launched under Robolectric as the host, its screen saved to
 * target/mainmenu.png. README names the command that runs it.
 */
public class Start extends Host {

    @Test
    public void mainMenu() throws Exception {
        View screen = menu().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/mainmenu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
