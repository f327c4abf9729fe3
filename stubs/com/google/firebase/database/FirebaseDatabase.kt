// Stand-in for Firebase Realtime Database (not served): in-memory tree per URL, listeners told on the main looper
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.dranozo.skiller.utils.FirebaseUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class FirebaseDatabase private constructor(internal val tree: Tree) {

    fun getReference(path: String): DatabaseReference = DatabaseReference(tree, Tree.split(path))

    companion object {
        private val trees = HashMap<String, FirebaseDatabase>()

        /** The project's default database: the one at FirebaseUtils.DATA_BASE_PATH. */
        @JvmStatic
        fun getInstance(): FirebaseDatabase = getInstance(FirebaseUtils.DATA_BASE_PATH)

        @JvmStatic
        @Synchronized
        fun getInstance(url: String): FirebaseDatabase =
            trees.getOrPut(url.trim().trimEnd('/').lowercase()) { FirebaseDatabase(Tree()) }

        /** Test hook only: empties every database. */
        @JvmStatic
        @Synchronized
        fun reset() = trees.values.forEach { it.tree.clear() }
    }
}

/** What a query selects: order (null = by priority, which nothing here sets; [KEY] = by key), equalTo value, limitToFirst. */
internal data class QuerySpec(
    val orderBy: String? = null,
    val hasEqual: Boolean = false,
    val equal: Any? = null,
    val limitFirst: Int? = null,
) {
    companion object {
        const val KEY = "\$key"
    }
}

/** One database: nested maps of String keys to Long, Double, String, Boolean or maps; empty nodes removed. */
internal class Tree {
    private val root = HashMap<String, Any>()
    private val registrations = CopyOnWriteArrayList<Registration>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Synchronized
    fun clear() {
        root.clear()
        registrations.clear()
    }

    private class Registration(val path: List<String>, val spec: QuerySpec, val listener: ValueEventListener, val single: Boolean) {
        var delivered = false
        var last: Any? = null
    }

    /** A plain copy (maps, lists, leaves) of the value at [path]. */
    @Synchronized
    fun get(path: String): Any? = ClassMapper.plain(copy(nodeAt(split(path))))

    /** Writes each absolute path to its value (null removes) in one step, then tells the listeners concerned. */
    fun update(changes: Map<String, Any?>) {
        val paths = changes.keys.map { split(it) }
        synchronized(this) { changes.values.forEachIndexed { i, v -> setAt(paths[i], ClassMapper.toTree(v)) } }
        registrations.filter { r -> paths.any { related(it, r.path) } }.forEach { schedule(it) }
    }

    @Synchronized
    fun snapshot(path: List<String>, spec: QuerySpec): DataSnapshot {
        val node = nodeAt(path)
        if (spec == QuerySpec()) return DataSnapshot(copy(node))
        val children = (node as? Map<*, *>)?.entries?.map { it.key as String to it.value } ?: emptyList()
        val byKey = spec.orderBy == QuerySpec.KEY
        // by key, every child ties here and the key order below decides
        val orderValue = { v: Any? -> spec.orderBy?.takeUnless { byKey }?.let { nodeAt(split(it), v) } }
        var selected = children.sortedWith { a, b -> compareValues(orderValue(a.second), orderValue(b.second)).takeIf { it != 0 } ?: compareKeys(a.first, b.first) }
        if (spec.hasEqual) selected = selected.filter { compareValues(if (byKey) it.first else orderValue(it.second), spec.equal) == 0 }
        spec.limitFirst?.let { selected = selected.take(it) }
        return DataSnapshot(if (selected.isEmpty()) null else selected.associateTo(LinkedHashMap()) { it.first to copy(it.second) })
    }

    fun listen(path: List<String>, spec: QuerySpec, listener: ValueEventListener, single: Boolean) {
        val registration = Registration(path, spec, listener, single)
        registrations.add(registration)
        schedule(registration)
    }

    fun remove(path: List<String>, listener: ValueEventListener) {
        registrations.removeAll { it.listener === listener && it.path == path }
    }

    private fun schedule(r: Registration) {
        mainHandler.post {
            if (!registrations.contains(r)) return@post
            val snapshot = snapshot(r.path, r.spec)
            if (r.single) registrations.remove(r)
            else if (r.delivered && snapshot.value == r.last) return@post
            r.delivered = true
            r.last = snapshot.value
            r.listener.onDataChange(snapshot)
        }
    }

    private fun nodeAt(path: List<String>, from: Any? = root): Any? =
        path.fold(from) { node, key -> (node as? Map<*, *>)?.get(key) }

    @Suppress("UNCHECKED_CAST")
    private fun setAt(path: List<String>, value: Any?) {
        if (path.isEmpty()) {
            root.clear()
            (value as? Map<String, Any>)?.let { root.putAll(it) }
            return
        }
        val parents = ArrayList<MutableMap<String, Any>>()
        var node: MutableMap<String, Any> = root
        for (key in path.dropLast(1)) {
            parents.add(node)
            node = node[key] as? MutableMap<String, Any> ?: HashMap<String, Any>().also { node[key] = it }
        }
        if (value == null) node.remove(path.last()) else node[path.last()] = value
        // Firebase keeps no empty nodes: drop emptied parents upwards.
        for (i in parents.indices.reversed()) {
            if ((parents[i][path[i]] as? Map<*, *>)?.isEmpty() == true) parents[i].remove(path[i]) else break
        }
    }

    companion object {
        private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
        private var lastPushTime = 0L
        private val lastRandom = IntArray(12)

        fun split(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

        /** 8 characters of time then 12 random ones, so keys sort by creation even within one millisecond. */
        @Synchronized
        fun pushKey(): String {
            val now = System.currentTimeMillis()
            if (now == lastPushTime) {
                var i = 11
                while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0
                if (i >= 0) lastRandom[i]++
            } else {
                for (i in 0 until 12) lastRandom[i] = Random.nextInt(64)
            }
            lastPushTime = now
            val time = CharArray(8)
            var t = now
            for (i in 7 downTo 0) { time[i] = PUSH_CHARS[(t % 64).toInt()]; t /= 64 }
            return String(time) + lastRandom.joinToString("") { PUSH_CHARS[it].toString() }
        }

        private fun related(a: List<String>, b: List<String>): Boolean {
            val n = minOf(a.size, b.size)
            return a.subList(0, n) == b.subList(0, n)
        }

        /** Keys that are 32-bit integers come first in numeric order, then the rest as strings. */
        fun compareKeys(a: String, b: String): Int {
            val x = a.toIntOrNull()
            val y = b.toIntOrNull()
            return when {
                x != null && y != null -> x.compareTo(y)
                x != null -> -1
                y != null -> 1
                else -> a.compareTo(b)
            }
        }

        /** Firebase order of values: null, false, true, numbers, strings, objects. */
        fun compareValues(a: Any?, b: Any?): Int {
            fun rank(v: Any?) = when (v) { null -> 0; false -> 1; true -> 2; is Number -> 3; is String -> 4; else -> 5 }
            val r = rank(a).compareTo(rank(b))
            return when {
                r != 0 -> r
                a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
                a is String && b is String -> a.compareTo(b)
                else -> 0
            }
        }

        /** A copy with children in key order, so snapshots don't change with later writes. */
        fun copy(node: Any?): Any? = if (node !is Map<*, *>) node
        else node.keys.map { it as String }.sortedWith { a, b -> compareKeys(a, b) }
            .associateWithTo(LinkedHashMap<String, Any?>()) { copy(node[it]) }
    }
}
