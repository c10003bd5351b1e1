/*
 * Builds an AlertDialog from whatever title, message and listener were set before it is shown.
 * Both buttons and a cancel are reported to the single listener, so the listener must tell
 * positive from negative only by which method is called.
 */
package com.melrario.authenticator.presentation.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.melrario.authenticator.R;

/**
 * Yes/no confirmation for a destructive action. The buttons are fixed (yes and no); a cancel
 * counts as no.
 */
public class ConfirmDialog extends DialogFragment {

    private String title = null;
    private String message = null;
    private DialogListener mListener = null;

    /**
     * Each setter returns this, so calls chain. They must run before onCreateDialog, which reads
     * the fields once.
     */
    public ConfirmDialog setListener(final DialogListener listener) {
        mListener = listener;
        return this;
    }

    public ConfirmDialog setTitle(final String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(final String message) {
        this.message = message;
        return this;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);

        // A null title is shown as an empty one, while a null message is passed through as is.
        // With no listener set, a click only dismisses the dialog.
        builder
                .setTitle(title == null ? "" : title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.label_yes), (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onPositiveButtonClicked();
                    }
                })
                .setNegativeButton(getString(R.string.label_no), (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onNegativeButtonClicked();
                    }
                });
        return builder.create();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or an outside touch lands here and is reported exactly like the no button.
        if (mListener != null) {
            mListener.onNegativeButtonClicked();
        }
    }

    public interface DialogListener {

        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }
}
