// Stand-in for Firebase Realtime Database (not served): references, queries and listeners over the in-memory tree
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(internal val tree: Tree, internal val path: List<String>, private val spec: QuerySpec) {

    /**
     * A second orderBy call just replaces the first here; the real Query throws when two orderBy
     * calls are combined.
     */
    fun orderByChild(path: String): Query = Query(tree, this.path, spec.copy(orderBy = path))

    fun orderByKey(): Query = Query(tree, path, spec.copy(orderBy = QuerySpec.KEY))

    fun equalTo(value: String?): Query = Query(tree, path, spec.copy(hasEqual = true, equal = value))

    fun equalTo(value: Double): Query = Query(tree, path, spec.copy(hasEqual = true, equal = value))

    fun limitToFirst(limit: Int): Query = Query(tree, path, spec.copy(limitFirst = limit))

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = tree.listen(path, spec, listener, true)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        tree.listen(path, spec, listener, false)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = tree.remove(path, listener)
}

class DatabaseReference internal constructor(tree: Tree, path: List<String>) : Query(tree, path, QuerySpec()) {

    val key: String? get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference = DatabaseReference(tree, path + Tree.split(pathString))

    fun push(): DatabaseReference = child(Tree.pushKey())

    fun setValue(value: Any?): Task<Void> = write(mapOf("" to value))

    /** Keys may be paths ("a/b"); all of them are written in one step. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> = write(update)

    /**
     * Returns an already finished Task, while the real one completes only once the server confirms
     * the write.
     */
    private fun write(values: Map<String, Any?>): Task<Void> = try {
        tree.update(values.mapKeys { (k, _) -> (path + Tree.split(k)).joinToString("/") })
        Tasks.forResult(null)
    } catch (e: DatabaseException) {
        Tasks.forException(e)
    }
}
