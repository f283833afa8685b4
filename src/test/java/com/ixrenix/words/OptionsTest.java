/*
 * Drives the options dialog, the daily reminder and the offer-a-word dialog from the main menu
 * against the local score server. Confirmed options are checked in preferences, in the music
 * player and in a new game's fields. The reminder alarm is fired by hand and its notification
 * checked. Offered words are checked against the answers the server and the failure cases produce.
 */
package com.ixrenix.words;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class OptionsTest extends Host {

    /** Opens Options, sets sensitivity, sound, music and notifications, and presses the button. */
    static void options(MainMenuActivity menu, int sensitivity, boolean on, boolean training, int button) {
        // One flag sets sound, music and notifications together.
        click(menu, R.string.options);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.sensitivity);
        // The bar runs opposite to sensitivity, so sensitivity 120 means progress of max minus
        // 120.
        bar.setProgress(bar.getMax() - sensitivity);
        ((Switch) dialog.findViewById(R.id.sound_switch)).setChecked(on);
        ((Switch) dialog.findViewById(R.id.music_switch)).setChecked(on);
        ((Switch) dialog.findViewById(R.id.notification_switch)).setChecked(on);
        ((CheckBox) dialog.findViewById(R.id.checkBox_training)).setChecked(training);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void confirmedOptionsAreStoredAndAppliedAndCancelStoresNothing() throws Exception {
        MainMenuActivity menu = menu();
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(menu);
        options(menu, 120, false, false, DialogInterface.BUTTON_NEGATIVE);
        // Cancel leaves the sensitivity key absent, so nothing was written.
        assertFalse(shared.contains("sensitivity"));

        options(menu, 120, false, false, DialogInterface.BUTTON_POSITIVE);
        assertEquals(120, shared.getInt("sensitivity", 0));
        assertFalse(shared.getBoolean("musicswith", true));
        // With music off, changeMusic releases the player and starts none, so the field is null.
        assertNull("music stops", get(MainMenuActivity.mServ, "player"));

        // The game started next reads the same stored options.
        CGameField game = game(newGame(menu, 0).get());
        assertEquals(120, game.sensitivity);
        assertFalse(game.soundswith);
        assertFalse(game.training);
        assertNull("no game music either", get(MainMenuActivity.mServ, "player"));
    }

    @Test
    public void theReminderPostsANotificationThatOpensTheMenu() throws Exception {
        MainMenuActivity menu = menu();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE));
        // The alarm set when the menu was created repeats daily.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending its saved intent as a broadcast acts as the alarm firing.
        menu.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle();
        NotificationManager notifications = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(MainMenuActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        options(menu, 85, false, true, DialogInterface.BUTTON_POSITIVE);
        // Turning notifications off cancels the alarm.
        assertNull(alarms.getNextScheduledAlarm());
    }

    static String offer(MainMenuActivity menu, String word) throws InterruptedException {
        // Toasts are reset so the wait ends only on the answer to this offer.
        ShadowToast.reset();
        click(menu, R.string.offerword);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(word);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anOfferedWordReachesTheServerAndItsAnswerIsShown() throws Exception {
        MainMenuActivity menu = menu();
        String[] answers = menu.getResources().getStringArray(R.array.sendwordrequest);
        // A new word gets the first answer and is stored in lower case. The same word in other
        // case gets the third answer, and any word sent with no server running gets the second.
        assertEquals(answers[0], offer(menu, "Жаба"));
        assertTrue(server.words.contains("жаба"));
        assertEquals(answers[2], offer(menu, "жаба"));
        serverUp(false);
        assertEquals(answers[1], offer(menu, "zebu"));

        // This server on the same port answers 200 with a page that is none of the expected
        // replies.
        HttpServer errorPage = HttpServer.create(new InetSocketAddress("localhost", 8931), 0);
        errorPage.createContext("/", exchange -> {
            byte[] page = "<h1>Error 503</h1> at 12:30".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        errorPage.start();
        try {
            assertEquals("a page that is no answer counts as failed", answers[1], offer(menu, "gnu"));
        } finally {
            errorPage.stop(0);
        }
    }
}
