/*
 * Update dialog that downloads a new package through Downloader and shows the progress in three
 * panels: a start panel, a downloading panel and a finished panel. onCreate builds the views and
 * the downloader, so the setters that touch them work only after the dialog has been created.
 * Downloader callbacks pass a state code to handleState, which switches the visible panel, starts
 * the rotating image once, and writes the percentage into the progress bar and text. The update
 * buttons start the download, and the close button runs the dismiss callback before dismissing.
 */
package com.game.usdk.weidget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.usdk.xutils.tools.download.DownloadListener;
import com.game.usdk.xutils.tools.download.Downloader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ResUtil;

public class GameUSDKUpdateDialog extends Dialog implements View.OnClickListener{

    /**
     * Invoked by pop(), just before the dialog closes from the close button.
     */
    private DialogDismissCallback   dismissListn;

    private Context     mContext;
    private View        rootView;
    private View        closeBtn;
    private TextView    msgView;

    private View                updateInitView;
    private View                updateDownloadingView;
    private View                updateFinishView;

    private View                updateTips;
    private View                imgOuterView;
    private View                updateProgressLayout;
    private TextView            updateProgressText;
    private ProgressBar updateProgress;

    private Button              updateBtn;
    private Button              updateFinishBtn;

    private Downloader          mDownloader;

    /**
     * While true, onCreate makes the dialog non-cancelable and hides the close button, leaving
     * only the update buttons.
     */
    private boolean isForce = true;

    private static final int STATE_DOWN_INIT = 1;
    private static final int STATE_DOWN_START = 2;
    private static final int STATE_DOWN_FINISH = 5;

    private static final int    STATE_DOWN_PAUSE    = 3;
    private static final int    STATE_DOWNLOADING = 4;

    private int                 mProgress           = 0;

    /**
     * Set once the rotation animator starts and never reset. Later progress callbacks therefore
     * reuse the one infinite animation instead of stacking new ones.
     */
    public boolean isAnimateRunning = false;

    public GameUSDKUpdateDialog(@NonNull Context context) {
        super(context, ResUtil.style(context,"GameSDKCommonDialog"));
        mContext = context;
    }

    public GameUSDKUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public interface DialogDismissCallback {
        public void onDismiss();
    }

    private void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(),"gus_view_dialog_update"), null, false);

        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");

        updateInitView = findView("sq_sdk_update_view_init");
        updateDownloadingView = findView("sq_sdk_update_view_downloading");
        updateFinishView = findView("sq_sdk_update_view_download_finish");

        // The INIT case only toggles the three panels looked up above, so it can run before the
        // remaining views are found.
        handleState(STATE_DOWN_INIT);

        updateTips = findView("sq_sdk_update_text_tips");
        imgOuterView = findView("sq_sdk_update_img_outer");
        updateProgressLayout = findView("sq_sdk_update_layout_progress");
        updateProgressText = (TextView) findView("sq_sdk_update_text_progress");
        updateProgress = (ProgressBar) findView("sq_sdk_update_progress_download");

        mProgress = 0;

        updateProgress.setProgress(mProgress);

        updateBtn = (Button) findView("btn_ok");
        updateFinishBtn = (Button) findView("sq_sdk_update_btn_finish");

        updateBtn.setOnClickListener(this);
        updateFinishBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        setCanceledOnTouchOutside(false);

        // Created with an empty URL; setUpdateUrl passes the real one.
        mDownloader = new Downloader(mContext,"");

        mDownloader.setDownloadListener(new DownloadListener() {

            @Override
            public void onStart() {
                handleState(STATE_DOWN_START);
            }

            @Override
            public void onPause() {

                LoggerU.i("Downloader, onPause()");

                handleState(STATE_DOWN_PAUSE);
            }

            @Override
            public void onUpdate(long downloadSize, long apkFileSize) {

                // Percentage of bytes received, computed in double to avoid integer division. For
                // example, 512 of 2048 bytes gives 0.25 * 100 = 25.
                mProgress = (int) (downloadSize / (double) apkFileSize * 100);

                LoggerU.d("onUpdate, completeSize:" + downloadSize + ",apkFileSize:" + apkFileSize + ",progress:" + mProgress);

                handleState(STATE_DOWNLOADING);

            }

            @Override
            public void onComplete() {
                mProgress = 100;

                LoggerU.i("Downloader, onComplete()");

                handleState(STATE_DOWN_FINISH);
            }

            @Override
            public void onError() {
                // Back to the first view, whose button starts the download again.
                handleState(STATE_DOWN_INIT);
                CommonUtils.showToast(mContext, "更新失败，请重试");
            }
        });

    }

    /**
     * Resolves the id name through ResUtil and looks it up in rootView, so it works only after
     * rootView has been inflated.
     */
    private View findView(String viewIdStr) {
        int viewId = ResUtil.view(getContext(),viewIdStr);
        return rootView.findViewById(viewId);
    }

    /**
     * Maps a state code to the UI. START, PAUSE and DOWNLOADING share the downloading panel, while
     * INIT and FINISH show their own panel and change nothing else.
     */
    @SuppressLint("SetTextI18n")
    private void handleState(int state) {

        updateInitView.setVisibility(state == STATE_DOWN_INIT ? View.VISIBLE : View.GONE);
        updateDownloadingView.setVisibility((state == STATE_DOWN_START || state == STATE_DOWNLOADING || state == STATE_DOWN_PAUSE) ? View.VISIBLE : View.GONE);
        updateFinishView.setVisibility(state == STATE_DOWN_FINISH ? View.VISIBLE : View.GONE);

        switch (state) {

            case STATE_DOWN_INIT:

                break;

            case STATE_DOWN_START:
            case STATE_DOWN_PAUSE:
            case STATE_DOWNLOADING:

                // The tips line shows only before the first progress update; after that the
                // progress layout replaces it.
                updateTips.setVisibility(state == STATE_DOWN_START ? View.VISIBLE : View.GONE);
                updateProgressLayout.setVisibility((state == STATE_DOWNLOADING || state == STATE_DOWN_PAUSE) ? View.VISIBLE : View.GONE);

                if (!isAnimateRunning) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(imgOuterView, "rotation", 0, 360).setDuration(1200);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setRepeatCount(ValueAnimator.INFINITE);
                    anim.setRepeatMode(ValueAnimator.RESTART);
                    anim.start();

                    isAnimateRunning = true;
                }

                // START has no progress yet, so the bar and text are updated only for DOWNLOADING
                // and PAUSE. PAUSE keeps the last percentage on the bar and replaces the text with
                // a pause notice that points to the download manager.
                if (state != STATE_DOWN_START) {
                    if (updateProgress != null && mProgress >= 0) {
                        updateProgress.setProgress(mProgress);

                        if (state == STATE_DOWNLOADING) {
                            updateProgressText.setText("更新中 - " + mProgress + " %");
                        }

                        if (state == STATE_DOWN_PAUSE) {
                            updateProgressText.setText("更新已暂停，请在 [下载管理] 中继续");
                        }
                    }
                }

                break;

            case STATE_DOWN_FINISH:

                break;
        }
    }

    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view == closeBtn) {
            pop();
        } else if (view == updateBtn || view == updateFinishBtn) {
            // Drops taps that CommonUtils.isFastClick reports as too quick, so a double tap does
            // not call down() twice.
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (mDownloader != null) {
                // Both the start button and the finish button call down() on the same downloader.
                mDownloader.down();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setContentView because it is what inflates rootView.
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(!isForce);
        closeBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }

    public void setUpdateMsg(String msg) {
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    /**
     * An empty URL hides the update button, so no download can be started from the start panel.
     * mDownloader and updateBtn are created in onCreate, so call this after the dialog has been
     * created.
     */
    public void setUpdateUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mDownloader.setDownloadUrl(url);
            updateBtn.setVisibility(View.VISIBLE);
        } else {
            updateBtn.setVisibility(View.GONE);
        }
    }
}
