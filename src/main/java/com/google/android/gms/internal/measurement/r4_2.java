package com.google.android.gms.internal.measurement;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.full.KClassifiers;
import kotlin.reflect.jvm.internal.d3_2;

/** Class types. */
public final class r4_2 {
    private r4_2() {
    }

    /** The type of the class with these arguments and annotations, nullable or not. */
    @SuppressWarnings("unchecked")
    public static d3_2 h(KClass<?> classifier, List arguments, boolean nullable, List annotations) {
        return new d3_2(KClassifiers.createType(classifier, (List<KTypeProjection>) arguments, nullable, (List<? extends java.lang.annotation.Annotation>) annotations));
    }
}
