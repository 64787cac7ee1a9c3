/* Stand-in for RongCloud IMLib's RongIMClient: only the connect callback and the error codes the app names. */
package io.rong.imlib;

public class RongIMClient {

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN(-1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
