// Stand-in for Firebase Remote Config's RemoteConfigComponent: hands out the app's FirebaseRemoteConfig by namespace.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseApp;

public class RemoteConfigComponent {
    private final FirebaseApp app;

    public RemoteConfigComponent(FirebaseApp app) { this.app = app; }

    public synchronized FirebaseRemoteConfig get(String namespace) { return FirebaseRemoteConfig.getInstance(app); }
}
