/*
 * Holds the init answer as three nested groups with public fields, reached through getters that
 * return null when a group was never set.
 */
package com.game.usdk.model;

/**
 * The init answer: the update, notice and agreement to show, each absent when there is none.
 */
public class GameURespOfInit {

    public static class UpdateConfig {
        /**
         * Both values are plain strings; no URL check is made here.
         */
        public String updateUrl;
        public String updateMsg;
    }

    public static class NoticeConfig {
        public String msg;
        public String title;
    }

    /**
     * Agreement settings as text and numbers; type is an int whose values this class does not
     * define.
     */
    public static class AgreementConfig {
        public String url;
        public int type;
        public String title;
        public String okText;
        public String showAgainTips;
        /**
         * isCheck is a String, while GameUSDKWebviewDialog.setIsCheck takes a boolean, so a caller
         * must convert it.
         */
        public String isCheck;
    }

    private UpdateConfig updateConfig;
    private NoticeConfig noticeConfig;
    private AgreementConfig agreementConfig;

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public void setUpdateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
    }

    public NoticeConfig getNoticeConfig() {
        return noticeConfig;
    }

    public void setNoticeConfig(NoticeConfig noticeConfig) {
        this.noticeConfig = noticeConfig;
    }

    public AgreementConfig getAgreementConfig() {
        return agreementConfig;
    }

    public void setAgreementConfig(AgreementConfig agreementConfig) {
        this.agreementConfig = agreementConfig;
    }
}
