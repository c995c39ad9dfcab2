package com.gism.sdk;

/** Stand-in for the Alibaba Gism SDK's events (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class GismEventBuilder {
    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static class GismEvent {
    }

    public static class PayEventBuilder {
        public PayEventBuilder isPaySuccess(boolean success) {
            return this;
        }

        public PayEventBuilder payAmount(float amount) {
            return this;
        }

        public GismEvent build() {
            return new GismEvent();
        }
    }

    public static class RegisterEventBuilder {
        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            return this;
        }

        public RegisterEventBuilder registerType(String type) {
            return this;
        }

        public GismEvent build() {
            return new GismEvent();
        }
    }
}
