// Stand-in for Firebase Remote Config's ConfigUpdateListenerRegistration.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
