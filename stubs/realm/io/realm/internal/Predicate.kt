// Stand-in for Realm's query language (RQL) engine: parses a query string with $n arguments
// (comparisons, AND/OR/NOT, parentheses, TRUEPREDICATE, SORT, DISTINCT, LIMIT) and evaluates it
// on model objects.
package io.realm.internal

import java.math.BigDecimal
import java.util.Date

class Predicate(query: String, private val args: Array<out Any?>) {
    private sealed class Node
    private class Const(val value: Boolean) : Node()
    private class Not(val a: Node) : Node()
    private class Bin(val and: Boolean, val a: Node, val b: Node) : Node()
    private class Cmp(val l: Any, val op: String, val r: Any, val ci: Boolean) : Node()
    private class Prop(val path: String)
    private class Arg(val i: Int)
    private class Lit(val v: Any?)

    private val toks = tokenize(query)
    private var pos = 0
    private val root: Node
    val sorts = ArrayList<Pair<String, Boolean>>()
    val distinct = ArrayList<String>()
    var limit: Int? = null

    init {
        root = if (toks.isEmpty()) Const(true) else or()
        while (pos < toks.size) {
            when (next().uppercase()) {
                "SORT" -> list {
                    val f = next()
                    val desc = peekUp() == "DESC" || peekUp() == "DESCENDING"
                    if (peekUp() in KW_ORDER) pos++
                    sorts.add(f to !desc)
                }
                "DISTINCT" -> list { distinct.add(next()) }
                "LIMIT" -> { expect("("); limit = next().toInt(); expect(")") }
                else -> throw IllegalArgumentException("Invalid query: $query")
            }
        }
    }

    fun matches(obj: Any): Boolean = eval(root, obj)

    /** Filters, then applies DISTINCT, SORT and LIMIT as Realm does. */
    fun <T : Any> apply(rows: List<T>): List<T> = post(rows.filter { matches(it) })

    /** Applies the query's DISTINCT, SORT and LIMIT to rows. */
    fun <T : Any> post(rows: List<T>): List<T> {
        var out = rows
        if (distinct.isNotEmpty()) out = out.distinctBy { o -> distinct.map { MemStore.read(o, it) } }
        out = sort(out, sorts)
        limit?.let { out = out.take(it) }
        return out
    }

    private fun list(item: () -> Unit) {
        expect("(")
        do item() while (peek() == "," && next() == ",")
        expect(")")
    }

    private fun peek() = toks.getOrNull(pos)
    private fun peekUp() = peek()?.uppercase()
    private fun next() = toks.getOrNull(pos++) ?: throw IllegalArgumentException("Unexpected end of query")
    private fun expect(t: String) { if (next() != t) throw IllegalArgumentException("Expected '$t' in query") }

    private fun or(): Node {
        var n = and()
        while (peekUp() == "OR" || peek() == "||") { pos++; n = Bin(false, n, and()) }
        return n
    }

    private fun and(): Node {
        var n = unary()
        while (peekUp() == "AND" || peek() == "&&") { pos++; n = Bin(true, n, unary()) }
        return n
    }

    private fun unary(): Node {
        val t = next()
        return when {
            t.uppercase() == "NOT" || t == "!" -> Not(unary())
            t == "(" -> or().also { expect(")") }
            t.uppercase() == "TRUEPREDICATE" -> Const(true)
            t.uppercase() == "FALSEPREDICATE" -> Const(false)
            else -> {
                pos--
                val l = operand()
                val op = next().uppercase().let { if (it == "=") "==" else if (it == "<>") "!=" else it }
                val ci = peek() == "[c]" && next() == "[c]"
                Cmp(l, op, operand(), ci)
            }
        }
    }

    private fun operand(): Any {
        val t = next()
        return when {
            t.startsWith("$") -> Arg(t.substring(1).toInt())
            t.startsWith("'") || t.startsWith("\"") -> Lit(t.substring(1, t.length - 1))
            t[0].isDigit() || (t[0] == '-' && t.length > 1) -> Lit(BigDecimal(t))
            t.lowercase() == "true" -> Lit(true)
            t.lowercase() == "false" -> Lit(false)
            t.lowercase() == "null" || t.lowercase() == "nil" -> Lit(null)
            else -> Prop(t)
        }
    }

    /**
     * Property names are only resolved when a row is evaluated, so a misspelled name passes on an
     * empty table or in a short-circuited branch, and a string property compared with a number is
     * simply not equal; Realm rejects both when the query is built.
     */
    private fun value(o: Any, obj: Any): Any? = when (o) {
        is Arg -> args.getOrElse(o.i) { throw IllegalArgumentException("Missing argument \$${o.i}") }
        is Lit -> o.v
        is Prop -> MemStore.read(obj, o.path)
        else -> null
    }

    private fun eval(n: Node, obj: Any): Boolean = when (n) {
        is Const -> n.value
        is Not -> !eval(n.a, obj)
        is Bin -> if (n.and) eval(n.a, obj) && eval(n.b, obj) else eval(n.a, obj) || eval(n.b, obj)
        is Cmp -> compare(value(n.l, obj), n.op, value(n.r, obj), n.ci)
    }

    companion object {
        private val KW_ORDER = setOf("ASC", "ASCENDING", "DESC", "DESCENDING")

        private fun tokenize(s: String): List<String> {
            val out = ArrayList<String>()
            var i = 0
            while (i < s.length) {
                val c = s[i]
                when {
                    c.isWhitespace() -> i++
                    c == '\'' || c == '"' -> {
                        val sb = StringBuilder().append(c); i++
                        while (i < s.length && s[i] != c) { if (s[i] == '\\' && i + 1 < s.length) i++; sb.append(s[i++]) }
                        // An unclosed quote is no error here, because the literal runs to the end
                        // of the query; Realm reports a syntax error instead.
                        out.add(sb.append(c).toString()); i++
                    }
                    s.startsWith("[c]", i) -> { out.add("[c]"); i += 3 }
                    c in "()," -> { out.add(c.toString()); i++ }
                    c in "=!<>&|" -> {
                        val two = s.substring(i, minOf(i + 2, s.length))
                        if (two in setOf("==", "!=", "<=", ">=", "<>", "&&", "||")) { out.add(two); i += 2 } else { out.add(c.toString()); i++ }
                    }
                    else -> {
                        val st = i
                        if (c == '-') i++
                        while (i < s.length && (s[i].isLetterOrDigit() || s[i] in "_.\$@")) i++
                        if (i == st) throw IllegalArgumentException("Invalid query: $s")
                        out.add(s.substring(st, i))
                    }
                }
            }
            return out
        }

        private fun norm(v: Any?): Any? = when (v) {
            is Number -> if (v is BigDecimal) v else BigDecimal(v.toString())
            is Date -> BigDecimal(v.time)
            is Char -> v.toString()
            is Enum<*> -> v.name
            else -> v
        }

        @Suppress("UNCHECKED_CAST")
        fun order(a: Any?, b: Any?): Int {
            val x = norm(a); val y = norm(b)
            return when {
                x == null && y == null -> 0
                x == null -> -1
                y == null -> 1
                x is BigDecimal && y is BigDecimal -> x.compareTo(y)
                x is Comparable<*> && x.javaClass == y.javaClass -> (x as Comparable<Any>).compareTo(y)
                else -> x.toString().compareTo(y.toString())
            }
        }

        fun compare(a: Any?, op: String, b: Any?, ci: Boolean): Boolean {
            val x = norm(a); val y = norm(b)
            if (x is String && y is String && op in setOf("BEGINSWITH", "ENDSWITH", "CONTAINS", "LIKE")) {
                val p = if (ci) x.lowercase() else x
                val q = if (ci) y.lowercase() else y
                return when (op) {
                    "BEGINSWITH" -> p.startsWith(q)
                    "ENDSWITH" -> p.endsWith(q)
                    "CONTAINS" -> p.contains(q)
                    else -> Regex(Regex.escape(q).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q")).matches(p)
                }
            }
            val eq = if (ci && x is String && y is String) x.equals(y, true)
                else if (x is BigDecimal && y is BigDecimal) x.compareTo(y) == 0 else x == y
            return when (op) {
                "==" -> eq
                "!=" -> !eq
                ">" -> x != null && y != null && order(x, y) > 0
                ">=" -> x != null && y != null && order(x, y) >= 0
                "<" -> x != null && y != null && order(x, y) < 0
                "<=" -> x != null && y != null && order(x, y) <= 0
                else -> throw IllegalArgumentException("Unsupported operator $op")
            }
        }

        fun <T : Any> sort(rows: List<T>, sorts: List<Pair<String, Boolean>>): List<T> {
            if (sorts.isEmpty()) return rows
            return rows.sortedWith { p, q ->
                for ((f, asc) in sorts) {
                    val c = order(MemStore.read(p, f), MemStore.read(q, f))
                    if (c != 0) return@sortedWith if (asc) c else -c
                }
                0
            }
        }
    }
}
