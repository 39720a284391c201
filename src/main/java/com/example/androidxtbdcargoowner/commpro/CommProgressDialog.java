package com.example.androidxtbdcargoowner.commpro;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading dialog of BaseActivity and BaseFragment: a spinner.
 */
public class CommProgressDialog extends Dialog {

    public CommProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
