// Part of the Cloud Firestore stand-in: turns what callers write (maps, lists, numbers, strings,
// booleans, enums and plain objects read through their getters) into the stored field values, and
// stored fields back into objects for DocumentSnapshot.toObject.
package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.Locale

internal object DocumentValues {
    /** The fields of a document written with set/add: a map, or an object's properties. */
    fun fieldsOf(data: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return toStored(data) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was ${data.javaClass.name}")
    }

    /** A stored value: null, Boolean, Long, Double, String, List or Map<String, ...>. */
    fun toStored(value: Any?): Any? = when (value) {
        null, is Boolean, is String, is Long, is Double -> value
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        is Char -> value.toString()
        is Enum<*> -> value.name
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { map ->
            for ((key, item) in value) {
                require(key is String) { "Invalid data. Map keys must be strings, but found $key" }
                map[key] = toStored(item)
            }
        }
        is Collection<*> -> value.map { toStored(it) }
        is Array<*> -> value.map { toStored(it) }
        is Number, is CharSequence -> throw IllegalArgumentException("Invalid data. Unsupported type: ${value.javaClass.name}")
        else -> LinkedHashMap<String, Any?>().also { map ->
            for ((name, getter) in getters(value.javaClass)) {
                // Firestore keeps a Timestamp, GeoPoint, Blob or DocumentReference as its own
                // value type; in this stub each is stored as the map of its getters, like any
                // plain object.
                map[name] = toStored(getter(value))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun copy(fields: Map<String, Any?>): Map<String, Any?> = copyValue(fields) as Map<String, Any?>

    fun copyValue(value: Any?): Any? = when (value) {
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { map -> value.forEach { (k, v) -> map[k as String] = copyValue(v) } }
        is List<*> -> value.mapTo(ArrayList()) { copyValue(it) }
        else -> value
    }

    fun atPath(fields: Map<String, Any?>, fieldPath: String): Any? {
        var value: Any? = fields
        for (segment in fieldPath.split('.')) {
            value = (value as? Map<*, *>)?.get(segment) ?: return null
        }
        return value
    }

    /** The document with the given fields merged in; nested maps are merged, not replaced. */
    fun merged(current: Map<String, Any?>, changes: Map<String, Any?>): Map<String, Any?> {
        val result = LinkedHashMap(current)
        for ((key, value) in changes) {
            val old = result[key]
            @Suppress("UNCHECKED_CAST")
            result[key] = if (value is Map<*, *> && old is Map<*, *>) {
                merged(old as Map<String, Any?>, value as Map<String, Any?>)
            } else {
                value
            }
        }
        return result
    }

    /** The document with each "a.b.c" field path set, making the nested maps on the way. */
    fun withFieldPaths(current: Map<String, Any?>, changes: Map<String, Any?>): Map<String, Any?> {
        val result = copy(current).toMutableMap()
        for ((fieldPath, value) in changes) {
            val segments = fieldPath.split('.')
            require(segments.none { it.isEmpty() }) { "Invalid field path ($fieldPath)." }
            var map: MutableMap<String, Any?> = result
            for (segment in segments.dropLast(1)) {
                @Suppress("UNCHECKED_CAST")
                map = (map[segment] as? MutableMap<String, Any?>)
                    ?: LinkedHashMap<String, Any?>().also { map[segment] = it }
            }
            map[segments.last()] = value
        }
        return result
    }

    /** A new T from the fields: it needs a no-argument constructor; each field goes to a setter or field of that name. */
    fun <T> toObject(fields: Map<String, Any?>, type: Class<T>): T {
        val constructor = try {
            type.getDeclaredConstructor().apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(
                "Could not deserialize object. Class ${type.name} does not define a no-argument constructor."
            )
        }
        val result = constructor.newInstance()
        val getters = getters(type)
        for ((name, value) in fields) {
            val setter = type.methods.firstOrNull {
                it.name == "set" + capitalize(name) && it.parameterTypes.size == 1 && !Modifier.isStatic(it.modifiers)
            }
            if (setter != null) {
                setter.invoke(result, convert(value, setter.parameterTypes[0], name))
                continue
            }
            // A property with only a getter (a Kotlin val) is filled through its backing field.
            val field = if (name in getters) declaredField(type, name) else publicField(type, name)
            // A name with no setter or field is dropped silently here, where Firestore logs a
            // warning.
            field?.set(result, convert(value, field.type, name))
        }
        return result
    }

    private fun convert(value: Any?, target: Class<*>, name: String): Any? {
        if (value == null) {
            if (target.isPrimitive) throw RuntimeException("Could not deserialize object. Field '$name' is null")
            return null
        }
        return when {
            // Out-of-range numbers wrap here: a stored Long 3000000000 gives -1294967296, where
            // Firestore throws because the value is outside the 32-bit range.
            target == Int::class.javaPrimitiveType || target == Int::class.javaObjectType -> (value as Number).toInt()
            target == Long::class.javaPrimitiveType || target == Long::class.javaObjectType -> (value as Number).toLong()
            target == Double::class.javaPrimitiveType || target == Double::class.javaObjectType -> (value as Number).toDouble()
            target == Float::class.javaPrimitiveType || target == Float::class.javaObjectType -> (value as Number).toFloat()
            target == Boolean::class.javaPrimitiveType || target == Boolean::class.javaObjectType -> value as Boolean
            target.isEnum -> target.enumConstants.first { (it as Enum<*>).name == value }
            target.isInstance(value) -> copyValue(value)
            value is Map<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                toObject(value as Map<String, Any?>, target)
            }
            else -> throw RuntimeException(
                "Could not deserialize object. Field '$name' holds ${value.javaClass.name}, not ${target.name}"
            )
        }
    }

    /** The object's properties by name: public getX()/isX() getters, then public fields. */
    private fun getters(type: Class<*>): Map<String, (Any) -> Any?> {
        val result = LinkedHashMap<String, (Any) -> Any?>()
        // Annotations such as @Exclude and @PropertyName are not read by this stub, unlike
        // Firestore, which honours them.
        for (method in type.methods.sortedBy { it.name }) {
            val name = propertyName(method) ?: continue
            result[name] = { method.invoke(it) }
        }
        for (field in type.fields) {
            if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers)) continue
            result.putIfAbsent(field.name) { field.get(it) }
        }
        return result
    }

    private fun propertyName(method: Method): String? {
        if (Modifier.isStatic(method.modifiers) || method.parameterTypes.isNotEmpty()) return null
        if (method.declaringClass == Any::class.java) return null
        val name = method.name
        val bare = when {
            name.startsWith("get") && name.length > 3 && method.returnType != Void.TYPE -> name.substring(3)
            name.startsWith("is") && name.length > 2 && method.returnType == Boolean::class.javaPrimitiveType -> name.substring(2)
            else -> return null
        }
        return bare.substring(0, 1).lowercase(Locale.ROOT) + bare.substring(1)
    }

    private fun declaredField(type: Class<*>, name: String): Field? {
        var current: Class<*>? = type
        while (current != null && current != Any::class.java) {
            current.declaredFields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }?.let {
                it.isAccessible = true
                return it
            }
            current = current.superclass
        }
        return null
    }

    private fun publicField(type: Class<*>, name: String): Field? =
        type.fields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }

    private fun capitalize(name: String) = name.substring(0, 1).uppercase(Locale.ROOT) + name.substring(1)
}
