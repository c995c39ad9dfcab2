/*
 * Each Builder setter ignores its argument and returns the same builder, and create gives a config
 * holding no values, unlike the Alibaba SDK, whose builder keeps every setting for its login page.
 */
package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the Alibaba number-auth SDK's page settings (a sign-in service, not rebuilt): the
 * stand-in shows no page, so the settings are taken and kept by no one.
 */
public class AuthUIConfig {

    public static class Builder {
        public Builder setCheckboxHidden(boolean hidden) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setStatusBarHidden(boolean hidden) {
            return this;
        }

        public Builder setLogBtnToastHidden(boolean hidden) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            return this;
        }

        public Builder setDialogWidth(int width) {
            return this;
        }

        public Builder setDialogHeight(int height) {
            return this;
        }

        public Builder setNumFieldOffsetY_B(int offset) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int offset) {
            return this;
        }

        public Builder setSwitchOffsetY_B(int offset) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        public Builder setSwitchAccTextColor(int color) {
            return this;
        }

        public Builder setSwitchAccText(String text) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNavTextSize(int size) {
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
