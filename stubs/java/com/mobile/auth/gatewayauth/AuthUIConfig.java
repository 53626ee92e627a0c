/*
 * Keeps the page settings as plain fields with no checks, so any setting left unset stays at
 * Java's zero, false or null. create returns the builder's one config object, so setters called
 * after create still change it.
 */
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the one-key login SDK's page look (com.mobile.auth.gatewayauth.AuthUIConfig, not
 * served by any registry). The stand-in shows no login page, so it only keeps what the app set.
 */
public class AuthUIConfig {

    public String logBtnText;
    public int logBtnTextColor;
    public boolean logoHidden;
    public int navColor;
    public boolean statusBarHidden;
    public Drawable pageBackgroundDrawable;
    public String navText;
    public int navTextColor;
    public Drawable logoImgDrawable;
    public int logoHeight;
    public int logoWidth;
    public int numberColor;
    public int statusBarColor;
    public int numberSize;

    public static class Builder {

        public final AuthUIConfig config = new AuthUIConfig();

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            config.logBtnTextColor = logBtnTextColor;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            config.logoHidden = logoHidden;
            return this;
        }

        public Builder setNavColor(int navColor) {
            config.navColor = navColor;
            return this;
        }

        public Builder setStatusBarHidden(boolean statusBarHidden) {
            config.statusBarHidden = statusBarHidden;
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable pageBackgroundDrawable) {
            config.pageBackgroundDrawable = pageBackgroundDrawable;
            return this;
        }

        public Builder setNavText(String navText) {
            config.navText = navText;
            return this;
        }

        public Builder setNavTextColor(int navTextColor) {
            config.navTextColor = navTextColor;
            return this;
        }

        public Builder setLogoImgDrawable(Drawable logoImgDrawable) {
            config.logoImgDrawable = logoImgDrawable;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            config.logoHeight = logoHeight;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            config.logoWidth = logoWidth;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            config.numberColor = numberColor;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setNumberSize(int numberSize) {
            config.numberSize = numberSize;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
