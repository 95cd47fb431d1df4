package com.dradanor.orunningplus.utils;

/** Start and outcome of an operation; implementers handle the steps they care about. */
public interface ResultCallback {
    default void onStart() {
    }

    default void onSuccess() {
    }

    default void onFailure() {
    }
}
