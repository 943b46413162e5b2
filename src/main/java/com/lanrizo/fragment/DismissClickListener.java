/*
 * Closes the dialog it was built with on click; the sort dialog's cancel button uses it, leaving
 * the sort unchanged.
 */
package com.lanrizo.fragment;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener
        implements View.OnClickListener
{
    final Dialog dialog;

    DismissClickListener(Dialog sortDialog)
    {
        dialog = sortDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
