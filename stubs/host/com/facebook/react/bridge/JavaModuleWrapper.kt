// Stand-in for React Native (com.facebook.react), which is not served here.
// The bridge's part of a call from JavaScript: a module's @ReactMethod found by name, its arguments taken
// from JSON in order, with the Promise or Callback that the host supplies in their places.
package com.facebook.react.bridge

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.long
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class JavaModuleWrapper(val module: NativeModule) {
    val methods: Map<String, Method> = module.javaClass.methods
        .filter { it.isAnnotationPresent(ReactMethod::class.java) }
        .associateBy { it.name }

    /** Invokes [methodName]; JSON arguments fill the parameters that are not a Promise or a Callback. */
    fun invoke(methodName: String, args: JsonArray, promise: Promise? = null, callback: Callback? = null): Any? {
        val method = methods[methodName]
            ?: throw NoSuchMethodException("${module.name} has no @ReactMethod $methodName")
        val jsonArgs = args.iterator()
        val values = method.parameterTypes.map { type ->
            when (type) {
                // The host supplies the Promise, whereas React Native builds it from the last two
                // JavaScript arguments.
                Promise::class.java -> promise ?: throw IllegalArgumentException("$methodName takes a Promise")
                Callback::class.java -> callback ?: throw IllegalArgumentException("$methodName takes a Callback")
                else -> {
                    if (!jsonArgs.hasNext()) {
                        throw IllegalArgumentException("${module.name}.$methodName got ${args.size} arguments, expected more")
                    }
                    fromJson(jsonArgs.next(), type)
                }
            }
        }
        if (jsonArgs.hasNext()) {
            throw IllegalArgumentException("${module.name}.$methodName got ${args.size} arguments, expected fewer")
        }
        try {
            return method.invoke(module, *values.toTypedArray())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    private fun fromJson(value: JsonElement, type: Class<*>): Any? {
        if (value is JsonNull) {
            if (type.isPrimitive) throw IllegalArgumentException("null for a ${type.name} parameter")
            return null
        }
        val primitive = value as? JsonPrimitive
            ?: throw IllegalArgumentException("$value is not a plain value")
        return when (type) {
            String::class.java -> if (primitive.isString) primitive.content else throw IllegalArgumentException("$value is not a string")
            Boolean::class.javaPrimitiveType, java.lang.Boolean::class.java -> primitive.boolean
            // A number with a fraction, such as 1.5, throws here, whereas React Native truncates
            // the double it receives.
            Int::class.javaPrimitiveType, java.lang.Integer::class.java -> primitive.int
            Long::class.javaPrimitiveType, java.lang.Long::class.java -> primitive.long
            Double::class.javaPrimitiveType, java.lang.Double::class.java -> primitive.double
            Float::class.javaPrimitiveType, java.lang.Float::class.java -> primitive.double.toFloat()
            else -> throw IllegalArgumentException("unsupported parameter type ${type.name}")
        }
    }
}
