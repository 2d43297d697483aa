// Stand-in for the Adapty billing SDK's result type (com.adapty.utils.AdaptyResult); no registry
// here serves that SDK. This is NOT the real library; written from this project's callers.
package com.adapty.utils;

/** Either a Success carrying a value or an Error carrying a message saying why. */
public abstract class AdaptyResult<T> {
    private AdaptyResult() {
    }

    public static final class Success<T> extends AdaptyResult<T> {
        private final T value;

        public Success(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    public static final class Error<T> extends AdaptyResult<T> {
        private final String message;

        public Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
