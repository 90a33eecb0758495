/*
 * Names the three states of a load: done, failed or running.
 */
package com.jalrano.app.data.repository;

public enum  Status {
    SUCCESS,
    ERROR,
    LOADING
}
