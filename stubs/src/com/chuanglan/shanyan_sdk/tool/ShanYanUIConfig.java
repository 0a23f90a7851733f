/*
 * Stand-in for the one-key phone login service (com.chuanglan.shanyan_sdk), which cannot be had
 * here: only the members ThirdLoginManager calls.
 * The login page's look, kept as given.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {

    public final Map<String, Object> values;
    public final List<View> customViews;
    public final List<ShanYanCustomInterface> customClicks;

    private ShanYanUIConfig(Builder builder) {
        values = builder.values;
        customViews = builder.customViews;
        customClicks = builder.customClicks;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();
        private final List<ShanYanCustomInterface> customClicks = new ArrayList<>();

        private Builder keep(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setNavColor(int color) {
            return keep("navColor", color);
        }

        public Builder setNavText(String text) {
            return keep("navText", text);
        }

        public Builder setNavTextColor(int color) {
            return keep("navTextColor", color);
        }

        public Builder setNavReturnImgPath(String drawable) {
            return keep("navReturnImgPath", drawable);
        }

        public Builder setLogoImgPath(String drawable) {
            return keep("logoImgPath", drawable);
        }

        public Builder setLogoOffsetY(int dp) {
            return keep("logoOffsetY", dp);
        }

        public Builder setLogoWidth(int dp) {
            return keep("logoWidth", dp);
        }

        public Builder setLogoHeight(int dp) {
            return keep("logoHeight", dp);
        }

        public Builder setLogoHidden(boolean hidden) {
            return keep("logoHidden", hidden);
        }

        public Builder setNumberColor(int color) {
            return keep("numberColor", color);
        }

        public Builder setNumFieldOffsetY(int dp) {
            return keep("numFieldOffsetY", dp);
        }

        public Builder setLogBtnText(String text) {
            return keep("logBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return keep("logBtnTextColor", color);
        }

        public Builder setLogBtnImgPath(String drawable) {
            return keep("logBtnImgPath", drawable);
        }

        public Builder setLogBtnOffsetY(int dp) {
            return keep("logBtnOffsetY", dp);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return keep("appPrivacyOne", name + " " + url);
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            return keep("appPrivacyColor", textColor + " " + linkColor);
        }

        public Builder setPrivacyOffsetY(int dp) {
            return keep("privacyOffsetY", dp);
        }

        public Builder setSloganTextColor(int color) {
            return keep("sloganTextColor", color);
        }

        public Builder setSloganOffsetY(int dp) {
            return keep("sloganOffsetY", dp);
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean onNavBar, ShanYanCustomInterface click) {
            customViews.add(view);
            customClicks.add(click);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
