/*
 * Builds a dialog frame from the supersdk_dialog layout and leaves its middle area to the subclass
 * through createContentView. The frame and buttons are found in the constructor, so the text,
 * listener and visibility setters work before the dialog is shown. The subclass content is
 * inflated and added only in onCreate. Each listener setter wraps the caller's listener so that
 * the dialog can close itself afterwards.
 */
package com.evmetec.supersdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import demo.R;

/**
 * The supersdk's account dialogs: a back button, a right button, the content of the subclass and
 * a confirm button. A listener set with dismiss true closes the dialog after it runs.
 */
public abstract class BaseDialog extends com.evmetec.supersdk.frame.BaseDialog {

    private final View frame;
    private final Button backButton;
    private final Button rightButton;
    private final Button confirmButton;

    public BaseDialog(Activity activity) {
        super(activity, R.style.SuperSdkDialog);
        // Inflated with a null parent; the frame becomes the content view in onCreate.
        frame = getLayoutInflater().inflate(R.layout.supersdk_dialog, null);
        backButton = frame.findViewById(R.id.supersdk_back);
        rightButton = frame.findViewById(R.id.supersdk_right);
        confirmButton = frame.findViewById(R.id.supersdk_confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ViewGroup) frame.findViewById(R.id.supersdk_content)).addView(createContentView());
        setContentView(frame);
    }

    protected abstract View createContentView();

    /**
     * Each call replaces the button's earlier listener. The caller's listener runs first, and
     * dismiss follows only when asked.
     */
    private void listen(Button button, final View.OnClickListener listener, final boolean dismiss) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (dismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener, boolean dismiss) {
        listen(confirmButton, listener, dismiss);
    }

    public void setBackListener(View.OnClickListener listener, boolean dismiss) {
        listen(backButton, listener, dismiss);
    }

    public void setRightListener(View.OnClickListener listener, boolean dismiss) {
        listen(rightButton, listener, dismiss);
    }

    public void setConfirmText(CharSequence text) {
        confirmButton.setText(text);
    }

    public void setBackText(CharSequence text) {
        backButton.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    /** Whether the back button shows and the back key closes the dialog. */
    public void setBackEnabled(boolean enabled) {
        backButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        setCancelable(enabled);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; unlike setBackEnabled, it leaves
     * cancelability alone.
     */
    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }
}
