/*
 * Wraps a value with a SUCCESS, ERROR or LOADING status so an observer can switch on status and
 * then read data or the error text. Instances come only from the three factories, since the
 * constructor is private.
 */
package com.jalrano.app.data.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A value with its request status, and the error text when there is one.
 */
public class Resource<T> {

    /**
     * Public and final so observers read it directly in a switch, as SearchPostActivity does.
     */
    @NonNull
    public final Status status;
    @Nullable
    private final T data;
    @Nullable
    private final String message;

    private Resource(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * The message is always null for this status.
     */
    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * data may go with the error, for example a value loaded earlier that should stay on screen.
     */
    public static <T> Resource<T> error(String message, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, message);
    }

    /**
     * Lets a caller show an earlier value while a request is still running.
     */
    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
