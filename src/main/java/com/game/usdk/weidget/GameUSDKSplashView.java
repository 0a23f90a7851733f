/*
 * Full-screen, non-cancelable splash dialog that shows a health notice and an optional message
 * block, then closes itself. The constructor inflates the layout and sets the notice right away,
 * so the setters can update the text views any time after construction. show() posts dismiss() on
 * the content view to run after splashTime milliseconds.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;

import java.util.ArrayList;

public class GameUSDKSplashView extends Dialog {

    private Context mContext;

    private View    view;

    private TextView tv_notices;
    private TextView tv_msgs;


    /**
     * Delay in milliseconds between show() and the automatic dismiss. It is read when show() runs,
     * so changing it afterwards only affects later calls.
     */
    private long        splashTime    = SPLASH_SHOW_TIME_DEFAULT;
    /** 默认显示5秒 */
    public static final long SPLASH_SHOW_TIME_DEFAULT = 5000;

    private String msgs = null;

    private String tips = "健康游戏公告\n\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。";

    public GameUSDKSplashView(Context context) {
        this(context, SPLASH_SHOW_TIME_DEFAULT);
    }

    public GameUSDKSplashView(Context context, long time) {
        super(context, ResUtil.style(context,"GameSDKFullScreenDialog"));

        mContext = context;

        splashTime = time;

        initView();
    }

    private void initView() {

        view = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_view_splash_layout"), null, false);

        tv_notices = view.findViewById(ResUtil.view(mContext, "text_splash_notices"));
        tv_msgs = view.findViewById(ResUtil.view(mContext, "text_splash_msgs"));

        tv_notices.setText(tips);

        setContentView(view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMsgs(String msg) {
        msgs = msg;

        if (tv_msgs != null)
            tv_msgs.setText(msgs);
    }

    /**
     * Joins the elements' string forms, each followed by a newline, so ["a", "b"] becomes "a\nb\n"
     * with a trailing newline. A null list leaves the current text as it is, and an empty list
     * clears it.
     */
    public void setMsgs(ArrayList msgsArr) {
        if (msgsArr == null)
            return;

        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < msgsArr.size(); i++) {
            stringBuffer.append(msgsArr.get(i));

            stringBuffer.append("\n");
        }

        msgs = stringBuffer.toString();

        tv_msgs.setText(msgs);
    }

    public void setSplashTime(long splashTime) {
        this.splashTime = splashTime;
    }

    public void setTips(String str) {
        if (!TextUtils.isEmpty(str)) {
            tv_notices.setText(str);
        }
    }

    @Override
    public void show() {
        if (view != null) {
            super.show();

            // Each call to show() posts its own delayed dismiss on the view.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, splashTime);
        }
    }
}
