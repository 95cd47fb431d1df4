// Stand-in for Firebase Performance Monitoring's registrar (firebase-perf is not part of this
// build): its component factory, which has no performance component to make here.
package com.google.firebase.perf;

import com.google.firebase.components.ComponentContainer;

public class FirebasePerfRegistrar {
    public static Object a(ComponentContainer container) {
        return null;
    }
}
