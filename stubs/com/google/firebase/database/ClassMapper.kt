// Stand-in for Firebase Realtime Database (not served): maps app objects to and from the stored tree by bean rules
package com.google.firebase.database

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.concurrent.ConcurrentHashMap

internal object ClassMapper {

    private class Bean(val getters: Map<String, Method>, val setters: Map<String, Method>, val fields: Map<String, Field>)

    private val beans = ConcurrentHashMap<Class<*>, Bean>()

    /** An app value in stored form: Long, Double (whole ones become Long), String, Boolean or maps; null when empty. */
    fun toTree(v: Any?): Any? = when (v) {
        /**
         * Chars, arrays, non-list collections such as sets and maps with non-String keys are all
         * accepted here, as a String, an indexed node and keys by toString, whereas Firebase's own
         * mapper throws a DatabaseException for each of them.
         */
        null -> null
        is String, is Boolean -> v
        is Char -> v.toString()
        is Double, is Float -> (v as Number).toDouble().let { if (it % 1.0 == 0.0 && Math.abs(it) < 9e15) it.toLong() else it }
        is Number -> v.toLong()
        is Enum<*> -> v.name
        is Map<*, *> -> node(v.entries.map { it.key.toString() to it.value })
        is Collection<*> -> node(v.mapIndexed { i, e -> i.toString() to e })
        is Array<*> -> node(v.mapIndexed { i, e -> i.toString() to e })
        else -> bean(v.javaClass).let { b ->
            node(b.getters.map { (name, m) -> name to m.invoke(v) } +
                b.fields.filter { Modifier.isPublic(it.value.modifiers) }.map { (name, f) -> name to f.get(v) })
        }
    }

    private fun node(entries: List<Pair<String, Any?>>): Map<String, Any>? {
        val map = LinkedHashMap<String, Any>()
        for ((k, x) in entries) if (k !in map) toTree(x)?.let { map[k] = it }
        return map.ifEmpty { null }
    }

    /** A stored value as Firebase hands it out: maps whose keys are mostly 0..n become lists. */
    fun plain(v: Any?): Any? {
        if (v !is Map<*, *>) return v
        val indexes = v.keys.map { (it as String).toIntOrNull() ?: -1 }
        if (indexes.isNotEmpty() && indexes.all { it >= 0 } && indexes.max() < 2 * indexes.size) {
            val list = ArrayList<Any?>(List(indexes.max() + 1) { null })
            v.forEach { (k, x) -> list[(k as String).toInt()] = plain(x) }
            return list
        }
        return v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to plain(it.value) }
    }

    /** A plain value as [type]: numbers converted, maps and lists by their element types, objects by bean rules. */
    fun convert(v: Any?, type: Type): Any? {
        if (v == null) return null
        val raw = rawClass(type)
        fun fail(): Nothing = throw DatabaseException("Failed to convert value of type ${v.javaClass.name} to ${raw.name}")
        fun number() = v as? Number ?: fail()
        return when (raw) {
            Any::class.java -> v
            String::class.java -> v as? String ?: fail()
            Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> v as? Boolean ?: fail()
            // Longs and Doubles outside the 32-bit range are narrowed silently by toInt, so
            // 3000000000 becomes a wrapped negative Int, where Firebase throws on a value out of
            // integer range.
            Int::class.javaObjectType, Int::class.javaPrimitiveType -> number().toInt()
            Long::class.javaObjectType, Long::class.javaPrimitiveType -> number().toLong()
            Double::class.javaObjectType, Double::class.javaPrimitiveType -> number().toDouble()
            Float::class.javaObjectType, Float::class.javaPrimitiveType -> number().toFloat()
            else -> when {
                raw.isEnum -> raw.enumConstants.firstOrNull { (it as Enum<*>).name == v } ?: fail()
                Map::class.java.isAssignableFrom(raw) -> {
                    val map = if (v is List<*>) v.withIndex().filter { it.value != null }.associate { it.index.toString() to it.value }
                    else v as? Map<*, *> ?: fail()
                    map.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to convert(it.value, typeArgument(type, 1)) }
                }
                Collection::class.java.isAssignableFrom(raw) -> (v as? List<*> ?: fail()).mapTo(ArrayList()) { convert(it, typeArgument(type, 0)) }
                else -> toBean(v as? Map<*, *> ?: fail(), raw)
            }
        }
    }

    private fun toBean(map: Map<*, *>, cls: Class<*>): Any {
        val obj = try {
            cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        } catch (e: NoSuchMethodException) {
            throw DatabaseException("Class ${cls.name} does not define a no-argument constructor.")
        }
        val b = bean(cls)
        for ((k, x) in map) {
            val setter = b.setters[k]
            val field = b.fields[k]
            if (setter != null) setter.invoke(obj, convert(x, setter.genericParameterTypes[0]))
            else field?.set(obj, convert(x, field.genericType))
        }
        return obj
    }

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is WildcardType -> rawClass(type.upperBounds[0])
        else -> Any::class.java
    }

    private fun typeArgument(type: Type, i: Int): Type =
        (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(i) ?: Any::class.java

    /** Properties by Firebase's names: getX/isX/setX give x; fields keep their names; @Exclude ones are left out. */
    private fun bean(cls: Class<*>): Bean = beans.getOrPut(cls) {
        val excluded = HashSet<String>()
        val fields = LinkedHashMap<String, Field>()
        var c: Class<*>? = cls
        while (c != null && c != Any::class.java) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers) || f.isSynthetic) continue
                if (f.isAnnotationPresent(Exclude::class.java)) excluded.add(f.name)
                else if (f.name !in fields) fields[f.name] = f.apply { isAccessible = true }
            }
            c = c.superclass
        }
        val getters = LinkedHashMap<String, Method>()
        val setters = LinkedHashMap<String, Method>()
        for (m in cls.methods) {
            if (Modifier.isStatic(m.modifiers) || m.isBridge || m.isAnnotationPresent(Exclude::class.java)) continue
            val n = m.name
            val isBoolean = m.returnType == Boolean::class.javaPrimitiveType || m.returnType == Boolean::class.javaObjectType
            when {
                m.parameterCount == 1 && n.length > 3 && n.startsWith("set") -> setters[property(n.substring(3))] = m
                m.parameterCount != 0 || m.returnType == Void.TYPE || n == "getClass" -> {}
                // When getX and isX, or two getX methods, give one property name, the later one
                // from getMethods replaces the earlier with no error, while Firebase throws on
                // conflicting getters.
                n.length > 3 && n.startsWith("get") -> getters[property(n.substring(3))] = m
                n.length > 2 && n.startsWith("is") && isBoolean -> getters[property(n.substring(2))] = m
            }
        }
        Bean(getters - excluded, setters - excluded, fields)
    }

    private fun property(name: String) = name.replaceFirstChar { it.lowercaseChar() }
}
