/*
 * Builds the quest briefing from the breef_dialog layout. Each quest's TextView is shown or hidden
 * by its flag, the target score and time are substituted into its text, and completed quests get
 * the bullet swap. onCreateDialog reads only the copies that setParametr made, so later changes to
 * the CQuests object do not reach a fragment already configured. The Close button's listener does
 * nothing itself and relies on the AlertDialog dismissing on a button press.
 */
package com.ixrenix.words;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Dialog listing the level's quests. Only enabled quests are visible, and completed ones have
 * their bullet turned into a check mark. setParametr must run before the dialog is created;
 * a dialog that the system recreates without it shows no quest.
 */
public class CBreefDialog extends DialogFragment {
    /**
     * Caller-supplied view that the builder uses as the title.
     */
    private FrameLayout CustomTitle;
    private Boolean CollectPoints=false;
    private Boolean ClearField=false;
    private Boolean KillFish=false;
    private Boolean CollectMagicWord=false;
    private Boolean InTimer=false;
    private Boolean CompleteCollectPoints=false;
    private Boolean CompleteClearField=false;
    private Boolean CompleteKillFish=false;
    private Boolean CompleteCollectMagicWord=false;

    /**
     * Substituted for %s in the CollectPoints text.
     */
    private int TargetScore=0;
    /**
     * Passed through CTime.FromSecToMin before it is substituted into the InTimer text.
     */
    private int TargetTimer=0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null root leaves the view unattached; the builder attaches it through setView.
        View view  =inflater.inflate(R.layout.breef_dialog, null);

        TextView TxtCollectPoints = view.findViewById(R.id.CollectPoints);
        TxtCollectPoints.setVisibility(CollectPoints?View.VISIBLE:View.GONE);
        String Text = TxtCollectPoints.getText().toString();
        // Any %s in the layout text is replaced by the target score, so with 500 the line shows
        // 500 in that spot.
        Text = Text.replace("%s", String.valueOf(TargetScore));
        if(CompleteCollectPoints){
            // String.replace swaps every bullet U+25CF for the check mark U+2714, not only the
            // first one.
            Text = Text.replace("\u25cf","\u2714");
        }
        TxtCollectPoints.setText(Text);

        TextView TxtClearField = view.findViewById(R.id.ClearField);
        TxtClearField.setVisibility(ClearField?View.VISIBLE:View.GONE);
        Text = TxtClearField.getText().toString();
        if(CompleteClearField){
            Text = Text.replace("\u25cf","\u2714");
        }
        TxtClearField.setText(Text);

        TextView TxtKillFish = view.findViewById(R.id.KillFish);
        TxtKillFish.setVisibility(KillFish?View.VISIBLE:View.GONE);
        Text = TxtKillFish.getText().toString();
        if(CompleteKillFish){
            Text = Text.replace("\u25cf","\u2714");
        }
        TxtKillFish.setText(Text);

        TextView TxtCollectMagicWord = view.findViewById(R.id.CollectMagicWord);
        TxtCollectMagicWord.setVisibility(CollectMagicWord?View.VISIBLE:View.GONE);
        Text = TxtCollectMagicWord.getText().toString();
        if(CompleteCollectMagicWord){
            Text = Text.replace("\u25cf","\u2714");
        }
        TxtCollectMagicWord.setText(Text);

        // The timer line has no completion state; only its %s is filled in.
        TextView TxtInTimer= view.findViewById(R.id.InTimer);
        TxtInTimer.setVisibility(InTimer?View.VISIBLE:View.GONE);
        Text = TxtInTimer.getText().toString();
        Text = Text.replace("%s", CTime.FromSecToMin(TargetTimer));
        TxtInTimer.setText(Text);

        builder.setCustomTitle(CustomTitle);
        builder.setView(view);

        builder.setCancelable(false);
        builder.setPositiveButton(R.string.close,
                new DialogInterface.OnClickListener() {
                    // Empty handler: pressing the button still closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {}});
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * The Boolean and int values are copied into fields, so the dialog never holds a CQuests
     * reference.
     */
    void setParametr(FrameLayout CustomTitle, CQuests quests) {
        this.CustomTitle=               CustomTitle;

        this.CollectPoints=             quests.CollectPoints;
        this.ClearField=                quests.ClearField;
        this.KillFish=                  quests.KillFish;
        this.CollectMagicWord=          quests.CollectMagicWord;
        this.TargetScore=               quests.TargetScore;
        this.InTimer=                   quests.InTimer;
        this.TargetTimer=               quests.TargetTimer;

        this.CompleteCollectPoints  =   quests.CompleteCollectPoints;
        this.CompleteClearField     =   quests.CompleteClearField;
        this.CompleteKillFish       =   quests.CompleteKillFish;
        this.CompleteCollectMagicWord=  quests.CompleteCollectMagicWord;
    }
}
