/*
 * Full-screen, non-cancelable dialog built in code: a black, centred vertical layout with a tip
 * line above a percent line. The tip list starts with one default tip. setTips swaps the list and
 * shows its first entry. Each setPercent call shows the percent and moves to the next tip,
 * wrapping at the end.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The game's own full-screen splash, driven from the game's script: a tip and the load percent.
 */
public class SplashDialog extends Dialog {

    private final LinearLayout root;
    private final TextView tipView;
    private final TextView percentView;
    private String[] tips = {"正在加载游戏资源..."};
    private int tipIndex;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        tipView = new TextView(context);
        percentView = new TextView(context);
        root.addView(tipView);
        root.addView(percentView);
        setFontColor(Color.WHITE);
        tipView.setText(tips[0]);
        setContentView(root);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    public void showTextInfo(boolean show) {
        percentView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the percent and moves on to the next tip. */
    public void setPercent(int percent) {
        percentView.setText(percent + "%");
        // Cycles through the tips. With three tips and starting at index 0, successive calls show
        // tips 1, 2, then 0; a list with one tip stays on it.
        tipIndex = (tipIndex + 1) % tips.length;
        tipView.setText(tips[tipIndex]);
    }

    public void setTips(String[] tips) {
        // An empty array is ignored, which keeps the modulo in setPercent from dividing by zero.
        if (tips.length > 0) {
            this.tips = tips;
            tipIndex = 0;
            tipView.setText(tips[0]);
        }
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setFontColor(int color) {
        tipView.setTextColor(color);
        percentView.setTextColor(color);
    }
}
