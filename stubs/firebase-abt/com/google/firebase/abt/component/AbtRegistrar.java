// Stand-in for Firebase A/B Testing's registrar (firebase-abt is not part of this build): its
// component factory, which has no A/B testing component to make here.
package com.google.firebase.abt.component;

import com.google.firebase.components.ComponentContainer;

public class AbtRegistrar {
    public static Object a(ComponentContainer container) {
        return null;
    }
}
