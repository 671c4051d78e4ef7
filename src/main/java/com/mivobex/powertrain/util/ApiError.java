/*
 * Unchecked throwable holding a numeric code and text; getMessage joins them, so 404 with
 * "missing" reads "404-missing".
 */
package com.mivobex.powertrain.util;

class ApiError extends Error {
    int code;
    String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.code);
        sb.append("-").append(this.message);
        return sb.toString();
    }
}
