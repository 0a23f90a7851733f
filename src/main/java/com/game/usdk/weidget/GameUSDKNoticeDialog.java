package com.game.usdk.weidget;

import android.content.Context;
import android.view.View;

/**
 * A notice from the game server: title, message and a button that closes it.
 */
public class GameUSDKNoticeDialog extends GameUSDKCommonDialog {

    public GameUSDKNoticeDialog(Context context) {
        super(context);
    }

    public void setNoticeMsg(String msg) {
        setMessage(msg);
        setButton1("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setButton2("", null);
    }
}
