/*
 * Stores a fixed placeholder string in the saved-state bundle before the dialog's own state is
 * saved, so that bundle always holds at least one entry.
 */
package net.jalrilix.phone.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Work around for Android bug 19917
 */
public abstract class SafeSaveDialogFragment extends DialogFragment {
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", 
                           "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
}
