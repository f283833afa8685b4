/*
 * Shows the options dialog for MainMenuActivity. The caller sets the public fields before showing
 * it. onCreateDialog copies those fields into the seek bar, switches and checkbox. Confirm reads
 * the controls back and passes the five values to MainMenuActivity.SetOptions. Cancel closes the
 * dialog and changes nothing.
 */
package com.ixrenix.words;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;

public class COptionsDialog extends DialogFragment {
    public FrameLayout CustomTitle;
    /**
     * The seek bar shows sensitivity inverted, so a lower stored value appears further to the
     * right.
     */
    public int sensitivity;
    public boolean soundswith;
    public boolean musicswith;
    public boolean notificationsswith;
    public boolean repeattraining;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.optionsdialog, null);

        SeekBar sensBar = view.findViewById(R.id.sensitivity);
        // For example, with a bar maximum of 10 and sensitivity 3, the progress is 7. The confirm
        // handler applies the same subtraction, so 7 gives back 3.
        sensBar.setProgress(sensBar.getMax() - sensitivity);

        Switch Ss = view.findViewById(R.id.sound_switch);
        Ss.setChecked(soundswith);

        Switch Ms = view.findViewById(R.id.music_switch);
        Ms.setChecked(musicswith);

        Switch Ns = view.findViewById(R.id.notification_switch);
        Ns.setChecked(notificationsswith);

        CheckBox CB = view.findViewById(R.id.checkBox_training);
        CB.setChecked(repeattraining);

        // The caller must set CustomTitle before the dialog is shown, because it is read only
        // here.
        builder.setCustomTitle(CustomTitle);
        // Set the layout for the dialog
        builder.setView(view);

        // Add action buttons
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The controls are looked up again through the live dialog, not taken from the
                // local variables in onCreateDialog.
                SeekBar sensBar = COptionsDialog.this.getDialog().findViewById(R.id.sensitivity);

                Switch Ss = COptionsDialog.this.getDialog().findViewById(R.id.sound_switch);
                Switch Ms = COptionsDialog.this.getDialog().findViewById(R.id.music_switch);
                Switch Ns = COptionsDialog.this.getDialog().findViewById(R.id.notification_switch);
                CheckBox CB = COptionsDialog.this.getDialog().findViewById(R.id.checkBox_training);

                // The cast holds only when the hosting activity is a MainMenuActivity; any other
                // host throws ClassCastException.
                MainMenuActivity MMAct = (MainMenuActivity) getActivity();
                MMAct.SetOptions(sensBar.getMax() - sensBar.getProgress(), Ss.isChecked(), Ms.isChecked(), Ns.isChecked(), CB.isChecked());
            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Back and outside taps close the dialog like Cancel, and SetOptions is not called.
        builder.setCancelable(true);
        return builder.create();
    }

}
