/*
 * Shows the end-of-level result. The score and title come from fields set before showing. The
 * layout's highscore table and loading text are reached through the two getters. On dismissal,
 * onDismiss sends any name typed into the editable highscore row and then finishes the hosting
 * WordsActivity.
 */
package com.ixrenix.words;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public class CQuestCompletedDialog extends DialogFragment {
    /**
     * Read only in onCreateDialog, so the caller must set it before the dialog is shown.
     */
    long score = 0;

    public FrameLayout CustomTitle;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.questcompletedialog, null);

        builder.setCustomTitle(CustomTitle);

        TextView LevelScore = view.findViewById(R.id.LevelScore);
        LevelScore.setText(getString(R.string.resultofgame) + " " + String.valueOf(score));
        LevelScore.setTypeface(MainMenuActivity.LatoBlack);
        LevelScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainMenuActivity.GraphObjects.ButtonsTextSize);

        // Set the layout for the dialog
        builder.setView(view);
        // The dialog cannot be cancelled, so the only way out is the close button, which leads to
        // onDismiss.
        builder.setCancelable(false);
        // Add action buttons
        builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            // Left empty because pressing the button already dismisses the dialog, and onDismiss
            // does the remaining work.
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 9999 is the id of the editable player name field in the highscores table
        EditText ET = getDialog().findViewById(9999);
        // ET is null when the table holds no row for the current record, so no name is sent.
        if (ET != null) {
            String newname = ET.getText().toString();
            CSetNamePlayer NP = new CSetNamePlayer(getDialog().getContext(), newname);
            NP.execute();
        }

        super.onDismiss(dialog);
        // Finishing the activity here ends the game screen after every dismissal. The host must be
        // a WordsActivity or the cast throws.
        WordsActivity WAct = (WordsActivity) getActivity();
        WAct.finish();
    }

    /**
     * Both getters search the created dialog, so they work only after the dialog has been built
     * and while it is still showing.
     */
    public TableLayout getTableLayout() {
        return getDialog().findViewById(R.id.QuestCompleteTable);
    }

    public TextView getTextView() {
        return getDialog().findViewById(R.id.txtLoading);
    }

}
