/*
 * Shows an AlertDialog inside a DialogFragment, configured through chained setters that store
 * title, message, button labels and a cancel flag in fields. Set these before the fragment is
 * shown: onCreateDialog reads the fields, or restores them from the saved Bundle on recreation,
 * and builds the dialog from them. Button clicks and cancellation are reported through the
 * optional DialogListener. Cancelling is reported as a negative click, while a plain dismiss
 * reports nothing. onStart recolours both buttons once the dialog exists.
 */
package com.melrario.authenticator.presentation.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.melrario.authenticator.R;

/**
 * Create Fragment Android Dialog Alert.
 */

public class FragmentAlertDialog extends DialogFragment {

    /**
     * These values live in fields, not in fragment arguments, and are kept in the saved instance
     * state so a dialog recreated by the system keeps them; the listener is not kept.
     */
    private String title = null;
    private String message = null;
    private String positiveButton = null;
    private String negativeButton = null;
    /**
     * Defaults to false, so unless setCanceledOnTapOutside is called the dialog gets false for
     * both its cancelable and outside-touch settings.
     */
    private Boolean cancelable = false;
    /**
     * May stay null. Every callback checks it first, so the dialog also works with no listener, or
     * after recreation when no listener has been set again.
     */
    private DialogListener mListener = null;

    /**
     * Set listener.
     *
     * @param listener FragmentAlertDialog.DialogListener
     */
    public FragmentAlertDialog setListener(final DialogListener listener) {
        // Like every setter here, this returns this so calls can be chained before the fragment is
        // shown.
        mListener = listener;
        return this;
    }

    /**
     * Set title.
     *
     * @param title java.lang.String
     */
    public FragmentAlertDialog setTitle(final String title) {

        this.title = title;
        return this;
    }

    /**
     * Set cancelable.
     *
     * @param cancelable java.lang.Boolean
     */
    public FragmentAlertDialog setCanceledOnTapOutside(final Boolean cancelable) {

        // One flag drives two settings: it is passed to the builder's setCancelable and to
        // setCanceledOnTouchOutside on the built dialog.
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Set Message.
     *
     * @param message java.lang.String
     */
    public FragmentAlertDialog setMessage(final String message) {
        this.message = message;
        return this;
    }

    /**
     * Set Positive Button.
     *
     * @param positiveButton java.lang.String
     */
    public FragmentAlertDialog setPositiveButton(final String positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    /**
     * Set Negative Button.
     *
     * @param negativeButton java.lang.String
     */
    public FragmentAlertDialog setNegativeButton(final String negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The superclass state goes in first, and the dialog's own fields are added under fixed
        // keys that onCreateDialog reads back.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("positiveButton", positiveButton);
        outState.putString("negativeButton", negativeButton);
        // The boxed Boolean is stored as a Serializable and read back with a cast, unlike the
        // strings, which use the plain String accessors.
        outState.putSerializable("cancelable", cancelable);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The Bundle is non-null only when the fragment is being recreated. In that case the saved
        // values replace the fields, since a recreated instance starts with its defaults.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            positiveButton = savedInstanceState.getString("positiveButton");
            negativeButton = savedInstanceState.getString("negativeButton");
            cancelable = (Boolean) savedInstanceState.getSerializable("cancelable");
        }

        // The builder uses the hosting activity and the app's DialogTheme style.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);

        // For example, a dialog with no title set gets the empty string "" here instead of null.
        // The other labels and the message are passed through as they are.
        builder
                .setTitle(title == null ? "" : title)
                .setCancelable(cancelable)
                .setMessage(message)
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    // The click is forwarded only when a listener is set; otherwise the builder's
                    // default behaviour simply closes the dialog.
                    if (mListener != null) {
                        mListener.onPositiveButtonClicked();
                    }
                })
                .setNegativeButton(negativeButton, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onNegativeButtonClicked();
                    }
                });

        AlertDialog dialog = builder.create();
        // This must be set on the built dialog, not on the builder, so it happens after create.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    @Override
    public void onStart() {
        // super.onStart must come first, because the dialog is shown there and getButton returns
        // the button views only after that.
        super.onStart();

        ((AlertDialog) getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources()
                        .getColor(R.color.colorSecondary, requireActivity()
                                .getTheme()));

        ((AlertDialog) getDialog())
                .getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources()
                        .getColor(R.color.colorSecondary, requireActivity()
                                .getTheme()));
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Dismissal does not notify the listener, so closing the dialog without cancelling
        // produces no callback.
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // A cancel, such as back or an outside touch when allowed, is reported as a negative
        // click, so callers cannot tell it apart from pressing the negative button.
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onNegativeButtonClicked();
        }
    }

    /**
     * Callbacks for the two outcomes. Implementations are invoked from the dialog's click and
     * cancel handlers.
     */
    public interface DialogListener {

        /**
         * Positive button clicked.
         */
        void onPositiveButtonClicked();

        /**
         * Negative button clicked.
         */
        void onNegativeButtonClicked();
    }
}
