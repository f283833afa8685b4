/*
 * Shows a list dialog of two dictionaries under a caller-supplied custom title. Picking one tells
 * the hosting MainMenuActivity to begin a game with the matching dictionary key.
 */
package com.ixrenix.words;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CDictionaryDialog extends DialogFragment {

	/**
	 * Read only in onCreateDialog, so it must be assigned before the dialog is shown for the title
	 * to appear.
	 */
	public FrameLayout CustomTitle;
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    	
         final String[] NamesArray      = {getString(R.string.englishdictionary), 
        		                           getString(R.string.russiandictionary)};
        
        // Index-aligned with NamesArray: clicking position 1 (the Russian label) passes
        // "rus_dictionary".
        final String[] NamesDictionary = {"eng_dictionary", 
        		                          "rus_dictionary"};
         
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	builder.setCustomTitle(CustomTitle).setItems(NamesArray, new DialogInterface.OnClickListener() {
    	
    		   public void onClick(final DialogInterface dialog, final int which) {
    			   
               // The cast requires MainMenuActivity as host; any other activity throws
               // ClassCastException.
               MainMenuActivity MMAct = (MainMenuActivity) getActivity();
               MMAct.BeginGame(false, NamesDictionary[which]);
    		   
    		   }
    	});

         // Create the AlertDialog object and return it
        return builder.create();  
    }
}
