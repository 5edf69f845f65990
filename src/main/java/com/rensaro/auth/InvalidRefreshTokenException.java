/*
 * Checked exception for a bad refresh token; getMessage always returns the same fixed text.
 */
package com.rensaro.auth;

public final class InvalidRefreshTokenException extends Exception {
    private final String message = "Refresh token is invalid";

    @Override
    public String getMessage() {
        return this.message;
    }
}
