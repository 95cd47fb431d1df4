package com.google.android.gms.internal.measurement;

import com.dradanor.orunningplus.utils.ColorUtils;

import java.util.List;

import kotlin.ResultKt;
import kotlin.reflect.KClass;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.full.KClassifiers;
import kotlin.reflect.jvm.internal.d3_2;

/** The app's package helper, failure results for resumeWith, and class types. */
public final class r4_2 {
    /** The package-name helper (app package, versions, flavour checks). */
    public static final ColorUtils c_3 = ColorUtils.INSTANCE;

    private r4_2() {
    }

    /** A failed Result holding the throwable, as resumeWith and Result checks expect. */
    public static Object f(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** The type of the class with these arguments and annotations, nullable or not. */
    @SuppressWarnings("unchecked")
    public static d3_2 h(KClass<?> classifier, List arguments, boolean nullable, List annotations) {
        return new d3_2(KClassifiers.createType(classifier, (List<KTypeProjection>) arguments, nullable, (List<? extends java.lang.annotation.Annotation>) annotations));
    }
}
