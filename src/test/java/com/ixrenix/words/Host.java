package com.ixrenix.words;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import scoreserver.ScoreServer;

/**
 * The host's part, as a device gives it: a device id, media that the music player can open, and
 * the stand-in score server on this machine. Then the game is driven from its main menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Host {
    static final String DEVICE = "device-1";
    static ScoreServer server;
    /** The server work (AsyncTasks) that has been started and has not yet finished its background part. */
    static final AtomicInteger serverWork = new AtomicInteger();

    @Before
    public void host() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        serverUp(true);
        MainMenuActivity.mServ = null; // each test is a fresh start of the app's process
        ShadowPausedAsyncTask.overrideExecutor(task -> { // the device's own serial executor, counted
            serverWork.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try { task.run(); } finally { serverWork.decrementAndGet(); }
            });
        });
    }

    /** Nothing of one test runs in the next: its server work finishes, and its replies are handled, here. */
    @After
    public void settle() throws InterruptedException {
        await(() -> serverWork.get() == 0);
    }

    /** A fresh, empty stand-in server, or none at all. */
    static void serverUp(boolean up) throws Exception {
        if (server != null) server.stop();
        server = up ? new ScoreServer().start(8931) : null;
    }

    static MainMenuActivity menu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /** Clicks the button that shows the text of the given string resource. */
    static void click(Activity activity, int text) {
        find(activity.getWindow().getDecorView(), activity.getString(text)).performClick();
        idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** New game from the menu, with the dictionary picked in its dialog (0 English, 1 Russian). */
    static ActivityController<WordsActivity> newGame(MainMenuActivity menu, int dictionary) {
        click(menu, R.string.newgame);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(dictionary);
        return next(menu, WordsActivity.class);
    }

    /** The option a player who has seen the training stores. */
    static void noTraining() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("repeattraining", false).commit();
    }

    /** Drops a letter as the falling piece lands at (x, y), on the game's own thread. */
    static void drop(CGameField game, String letter, int x, int y) throws InterruptedException {
        onGameThread(() -> {
            game.Alphabet.CurrentLetter = letter;
            game.NewLetter(x, y, y < 5 ? 1 : 0);
        });
    }

    /**
     * Drops a five-letter word across row 5 from column 1, its middle letter last, so that no
     * shorter run of three forms a word before it is whole.
     */
    static void dropAcross(CGameField game, String word) throws InterruptedException {
        for (int i : new int[] {0, 1, 3, 4, 2}) drop(game, word.substring(i, i + 1), i + 1, 5);
    }

    /** Fills the start column to the top and lets the game loop run until the game is over. */
    static void fillColumnToGameOver(CGameField game) throws InterruptedException {
        for (int j = 1; j < 10; j++) game.GameField[3][j] = "Q";
        game.Alphabet.CurrentLetter = "Q"; // neither a rubber nor a bomb, which may land on a full column
        onGameThread(() -> {
            for (int i = 0; i < 20 && !game.Game_Over; i++) game.Update(0, Motion.NO_MOTION);
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game screen's result dialog, by its tag ("GameOver" or "QuestCompleted"). */
    static AlertDialog dialog(WordsActivity words, String tag) {
        return (AlertDialog) ((DialogFragment) words.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Types a name into the result dialog's own row, closes it, and waits for the server to have it. */
    static void rename(AlertDialog dialog, String name) throws InterruptedException {
        ((EditText) dialog.findViewById(9999)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> name.equals(server.names.get(DEVICE)));
    }

    /** A level result that another device sends to the server. */
    static void otherDevicePasses(long score, int level) throws Exception {
        try (InputStream answer = new URL("http://localhost:8931/addpassscores.php?DEVICE_ID=other&longestword=cat&timeingame=5&score=" + score + "&level=" + level).openStream()) {
            answer.readAllBytes();
        }
    }

    /** Lets the main looper run until the condition holds, as background work finishes. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
    }

    /**
     * Runs game-loop work on its own thread, as GameDraw.GameThread does, while the main looper
     * idles. What the work throws fails the test.
     */
    static void onGameThread(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        Throwable[] failure = new Throwable[1];
        thread.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
        thread.start();
        while (thread.isAlive()) {
            idle();
            thread.join(20);
        }
        idle();
        if (failure[0] != null) throw new AssertionError("the game thread failed", failure[0]);
    }

    /** A finger on the game view: down at the first point, through the others, up at the last. */
    static void touch(WordsActivity words, int... xy) throws Exception {
        View field = (View) get(words, "GameField");
        if (xy.length == 2) xy = new int[] {xy[0], xy[1], xy[0], xy[1]};
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            field.onTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
        idle();
    }

    static CGameField game(WordsActivity activity) throws Exception {
        return (CGameField) get(get(activity, "GameField"), "GameField");
    }

    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
