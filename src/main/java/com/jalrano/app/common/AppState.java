/*
 * Two values record whether the process last entered the foreground or the background.
 */
package com.jalrano.app.common;

public enum AppState {
    START, STOP
}
