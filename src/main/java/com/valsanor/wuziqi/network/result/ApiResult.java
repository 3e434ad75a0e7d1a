/*
 * Uniform result wrapper passed to ApiResultCallback. Factory methods set a code, a message and a
 * payload, and callers branch on isSuccess or isFailure before unwrapping data.
 */
package com.valsanor.wuziqi.network.result;

public class ApiResult {
    /**
     * 1 means success, 0 failure and -1 error. A code of -1 matches neither isSuccess nor
     * isFailure.
     */
    int code;
    String message;
    Object data;
    /**
     * Set only by successWithCachedData; every other factory leaves it false.
     */
    boolean cached = false;

    public static ApiResult create(final Object data, final String message, final int code) {
        ApiResult result = new ApiResult();
        result.setData(data);
        result.setMessage(message);
        result.setCode(code);
        return result;
    }

    public static ApiResult empty() {
        // Uses the same code as failure, so an empty result also reads as isFailure.
        return create("", "", 0);
    }

    public static ApiResult failure(final String message) {
        return create("", message, 0);
    }

    public static ApiResult success() {
        return create("", "", 1);
    }

    public static ApiResult successWithMessage(final String message) {
        return create("", message, 1);
    }

    public static ApiResult successWithData(final Object data) {
        return create(data, "", 1);
    }

    public static ApiResult successWithCachedData(final Object data, final boolean cached) {
        final ApiResult result = create(data, "", 1);
        result.cached = cached;
        return result;
    }

    public static ApiResult error(final String message) {
        return create("", message, -1);
    }

    public String getMessage() {
        return message;
    }

    public <T> T getData(final Class<T> clazz) {
        // Unchecked cast: clazz only fixes T, so a wrong type fails with ClassCastException where
        // the caller assigns the result.
        return (T) data;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isFailure() {
        return code == 0;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setData(final Object data) {
        this.data = data;
    }
}
