/*
 * Maps an integer tag, fixed at construction, to one of many unrelated one-argument functions,
 * each a branch of the generic invoke. The companion preallocates one instance per tag from 0 to
 * 29, so callers share them instead of allocating. Branches with the same call shape go through
 * helpers a to d, which switch on the tag again, and two tags reach the typed invoke that renders
 * map entries as text. A tag with no branch, such as 29, returns its argument unchanged.
 */
package io.ktor.client.plugins.auth.providers

import com.google.android.gms.internal.measurement.r4_2
import io.ktor.util.q_2
import io.realm.kotlin.internal.v1_2
import java.lang.reflect.Method
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.d3_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.g1_2
import kotlin.reflect.jvm.internal.impl.descriptors.k1
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.descriptors.w_2
import kotlin.reflect.jvm.internal.impl.renderer.o_2
import kotlin.reflect.jvm.internal.m3_2
import kotlin.reflect.jvm.internal.n3_2
import kotlin.reflect.jvm.internal.w0_2
import kotlin.reflect.jvm.internal.y1_2
import kotlin.Pair as ValuePair

// One function object shared by many small lambdas; [d] selects which body runs.
public class f_2(@JvmField val d: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Tag 13 renders "[key,value]"; any other tag renders "key=value", expanding arrays element by
     * element, so an IntArray of 1 and 2 gives "k=[1, 2]" rather than an identity hash.
     */
    fun invoke(entry: Map.Entry<String, Any>): CharSequence = when (d) {
        13 -> "[${entry.key}," + entry.value + "]"
        else -> {
            val key = entry.key
            val value = entry.value
            val s = when (value) {
                is BooleanArray -> Arrays.toString(value)
                is CharArray -> Arrays.toString(value)
                is ByteArray -> Arrays.toString(value)
                is ShortArray -> Arrays.toString(value)
                is IntArray -> Arrays.toString(value)
                is FloatArray -> Arrays.toString(value)
                is LongArray -> Arrays.toString(value)
                is DoubleArray -> Arrays.toString(value)
                is Array<*> -> Arrays.toString(value)
                else -> value.toString()
            }
            key + "=" + s
        }
    }

    /**
     * Covers the unchecked entry casts of tags 13 and 26.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (d) {
        0 -> true
        1 -> (p1 as io.ktor.client.plugins.contentnegotiation.a_2).a.toString()
        2 -> Unit
        3 -> {
            val pair = p1 as ValuePair<*, *>
            val name = pair.first as String
            // A null second half yields the bare name: ("a", 1) gives "a=1", while ("a", null)
            // gives "a".
            if (pair.second != null) name + "=" + pair.second else name
        }
        4 -> {
            val group = (p1 as kotlin.text.i_2).a.group()
            // Drops the first character of the group; an empty group stays empty.
            group.drop(1)
        }
        5 -> Unit
        // Tags 6 and 7 share helper a, which picks the key conversion by tag.
        6 -> a(p1 as Map.Entry<*, *>)
        7 -> a(p1 as Map.Entry<*, *>)
        8 -> (p1 as io.ktor.util.l_2).a
        9 -> io.ktor.util.b.c(p1 as String)
        10 -> null
        11 -> null
        // True only for v1_2.CLOSED; any other value gives false.
        12 -> (p1 as v1_2) == v1_2.CLOSED
        13 -> invoke(p1 as Map.Entry<String, Any>)
        // Tags 14 and 16 share helper d, differing only in the boolean it passes.
        14 -> d(p1 as Class<*>)
        15 -> ConcurrentHashMap<Any, Any>()
        16 -> d(p1 as Class<*>)
        17 -> w0_2(p1 as Class<*>)
        18 -> y1_2(p1 as Class<*>)
        19 -> kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c.b((p1 as Method).returnType)
        20 -> c(p1 as Class<*>)
        21 -> {
            val descriptor = p1 as w_2
            o_2.e.y(descriptor) + " | " + n3_2.c(descriptor).a()
        }
        22 -> {
            val descriptor = p1 as r0_2
            o_2.e.y(descriptor) + " | " + n3_2.b(descriptor).a()
        }
        23 -> b(p1 as k1)
        24 -> b(p1 as k1)
        25 -> c(p1 as Class<*>)
        // Reaches the else branch of the typed invoke, so this gives "key=value" where tag 13
        // gives "[key,value]".
        26 -> invoke(p1 as Map.Entry<String, Any>)
        27 -> kotlin.reflect.jvm.internal.impl.resolve.i_2.e(p1 as kotlin.reflect.jvm.internal.impl.descriptors.g_2)
        28 -> (p1 as Sequence<*>).iterator()
        else -> p1
    }

    /**
     * The value passes through unchanged; only the key is converted, read from field a of an l_2
     * for tag 6 or passed through io.ktor.util.b.c as a String otherwise.
     */
    fun a(entry: Map.Entry<*, *>) = when (d) {
        6 -> q_2((entry.key as io.ktor.util.l_2).a, entry.value)
        else -> q_2(io.ktor.util.b.c(entry.key as String), entry.value)
    }

    /**
     * Both branches are identical, so tags 23 and 24 behave the same; c likewise for tags 20 and
     * 25.
     */
    fun b(parameter: k1): CharSequence = when (d) {
        23 -> m3_2.d((parameter as g1_2).type)
        else -> m3_2.d((parameter as g1_2).type)
    }

    fun c(clazz: Class<*>): String = when (d) {
        20 -> kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c.b(clazz)
        else -> kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c.b(clazz)
    }

    fun d(clazz: Class<*>): d3_2 {
        // One empty list serves both list arguments.
        val empty = emptyList<Any?>()
        return when (d) {
            14 -> r4_2.h(kotlin.reflect.jvm.internal.b.a(clazz), empty, false, empty)
            else -> r4_2.h(kotlin.reflect.jvm.internal.b.a(clazz), empty, true, empty)
        }
    }

    companion object {
        @JvmField val e = f_2(0)
        @JvmField val f = f_2(1)
        @JvmField val g = f_2(2)
        @JvmField val h = f_2(3)
        @JvmField val i = f_2(4)
        @JvmField val j = f_2(5)
        @JvmField val k = f_2(6)
        @JvmField val l = f_2(7)
        @JvmField val m = f_2(8)
        @JvmField val n = f_2(9)
        @JvmField val o = f_2(10)
        @JvmField val p = f_2(11)
        @JvmField val q = f_2(12)
        @JvmField val r = f_2(13)
        @JvmField val s = f_2(14)
        @JvmField val t = f_2(15)
        @JvmField val u = f_2(16)
        @JvmField val v = f_2(17)
        @JvmField val w = f_2(18)
        @JvmField val x = f_2(19)
        @JvmField val y = f_2(20)
        @JvmField val z = f_2(21)
        @JvmField val A = f_2(22)
        @JvmField val B = f_2(23)
        @JvmField val C = f_2(24)
        @JvmField val D = f_2(25)
        @JvmField val E = f_2(26)
        @JvmField val F = f_2(27)
        @JvmField val G = f_2(28)
        @JvmField val H = f_2(29)
    }
}
