/*
 * Bridges a biometrics module to React Native JavaScript under the module name "Biometrics",
 * forwarding each call to one shared BiometricsModule instance. Every promise-taking method
 * launches a coroutine on the injected scope and runs the wrapped call inside runCatching. It
 * converts the outcome with toReactValue, then resolves the promise, or rejects it if anything was
 * thrown. Flow-backed members hand their flow to toReact along with a caller-chosen subscription
 * id and the previous value, and unsubscribeFromToolkitUseFlow later ends that subscription by the
 * same id.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.allMessages
import de.daldaro.reaktnativetoolkit.util.getJSExtraData
import de.daldaro.reaktnativetoolkit.util.reactNativeValueJson
import de.daldaro.reaktnativetoolkit.util.toReact
import de.daldaro.reaktnativetoolkit.util.unsubscribeFromFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

class BiometricsModuleAndroid(
	reactContext: ReactApplicationContext,
	private val coroutineScope: CoroutineScope
): ReactNativeModuleBase(reactContext, emptyList()) {
	/**
	 * React Native registers the module under this string, so the JavaScript side must look it up
	 * by exactly this name.
	 */
	override fun getName() = "Biometrics"

	/**
	 * One instance serves every bridged call, so flow methods and setters called from JavaScript
	 * all act on the same wrapped state.
	 */
	internal val wrappedModule = BiometricsModule()

	// Unit becomes null, primitives pass through, anything else is sent as JSON
	private fun <T : Any> toReactValue(result: T?, serializer: SerializationStrategy<T>): Any? {
		// The Unit check must come first: Unit is neither null nor a primitive, so without it a
		// Unit result would fall through to JSON encoding.
		return if (result is Unit) {
			null
		} else if (result == null || result is String || result is Boolean || result is Number) {
			result
		} else {
			reactNativeValueJson.encodeToString(serializer, result)
		}
	}

	@ReactMethod
	fun addListener(eventName: String) {
		eventEmitter.addListener(eventName)
	}

	@ReactMethod
	fun canPrompt(
		subscriptionId: String,
		previous: String?,
		promise: Promise
	) {
		// The bridge method returns at once; the promise is settled later from inside the
		// coroutine.
		coroutineScope.launch {
			runCatching {
				val flow = wrappedModule.canPrompt()
				// Because String.serializer() is passed here, toReact's result is a String or
				// null, so toReactValue hands it to JavaScript unchanged rather than as JSON.
				toReactValue(flow.toReact(subscriptionId, previous, Boolean.serializer()), String.serializer())
			}.onSuccess {
				promise.resolve(it)
			}.onFailure {
				// The rejection carries no error code, the text from allMessages, the throwable
				// itself, and a native map built from getJSExtraData for JavaScript to read.
				promise.reject(
					null,
					it.allMessages(),
					it,
					Arguments.makeNativeMap(it.getJSExtraData())
				)
			}
		}
	}

	@ReactMethod
	fun durationOption(
		subscriptionId: String,
		previous: String?,
		promise: Promise
	) {
		coroutineScope.launch {
			runCatching {
				val flow = wrappedModule.durationOption()
				// The nullable serializer lets the flow emit null as well as an Int value.
				toReactValue(flow.toReact(subscriptionId, previous, Int.serializer().nullable), String.serializer())
			}.onSuccess {
				promise.resolve(it)
			}.onFailure {
				promise.reject(
					null,
					it.allMessages(),
					it,
					Arguments.makeNativeMap(it.getJSExtraData())
				)
			}
		}
	}

	@ReactMethod
	fun getIsEnabled(
		promise: Promise
	) {
		coroutineScope.launch {
			runCatching {
				// This is a one-shot read of the enabled state, unlike isEnabled, which subscribes
				// to a flow.
				toReactValue(wrappedModule.getIsEnabled(), Boolean.serializer())
			}.onSuccess {
				promise.resolve(it)
			}.onFailure {
				promise.reject(
					null,
					it.allMessages(),
					it,
					Arguments.makeNativeMap(it.getJSExtraData())
				)
			}
		}
	}

	@ReactMethod
	fun isEnabled(
		subscriptionId: String,
		previous: String?,
		promise: Promise
	) {
		coroutineScope.launch {
			runCatching {
				val flow = wrappedModule.isEnabled()
				toReactValue(flow.toReact(subscriptionId, previous, Boolean.serializer()), String.serializer())
			}.onSuccess {
				promise.resolve(it)
			}.onFailure {
				promise.reject(
					null,
					it.allMessages(),
					it,
					Arguments.makeNativeMap(it.getJSExtraData())
				)
			}
		}
	}

	@ReactMethod
	fun isLocked(
		subscriptionId: String,
		previous: String?,
		promise: Promise
	) {
		coroutineScope.launch {
			runCatching {
				val flow = wrappedModule.isLocked()
				// The nullable Boolean serializer lets the lock state be null as well as true or
				// false.
				toReactValue(flow.toReact(subscriptionId, previous, Boolean.serializer().nullable), String.serializer())
			}.onSuccess {
				promise.resolve(it)
			}.onFailure {
				promise.reject(
					null,
					it.allMessages(),
					it,
					Arguments.makeNativeMap(it.getJSExtraData())
				)
			}
		}
	}

	@ReactMethod
	fun isPrompting(
		subscriptionId: String,
		previous: String?,
		promise: Promise
	) {
		coroutineScope.launch {
			runCatching {
				val flow = wrappedModule.isPrompting()
				toReactValue(flow.toReact(subscriptionId, previous, Boolean.serializer()), String.serializer())
			}.onSuccess {
				promise.resolve(it)
			}.onFailure {
				promise.reject(
					null,
					it.allMessages(),
					it,
					Arguments.makeNativeMap(it.getJSExtraData())
				)
			}
		}
	}

	@ReactMethod
	fun prompt(
		promise: Promise
	) {
		coroutineScope.launch {
			runCatching {
				// With Boolean.serializer() the result is a Boolean or null, and both pass through
				// toReactValue as plain values.
				toReactValue(wrappedModule.prompt(), Boolean.serializer())
			}.onSuccess {
				promise.resolve(it)
			}.onFailure {
				promise.reject(
					null,
					it.allMessages(),
					it,
					Arguments.makeNativeMap(it.getJSExtraData())
				)
			}
		}
	}

	@ReactMethod
	fun setDurationOption(
		durationOption: Int,
		promise: Promise
	) {
		coroutineScope.launch {
			runCatching {
				// The Int from JavaScript is forwarded unchanged; the wrapped module owns any
				// range checks.
				toReactValue(wrappedModule.setDurationOption(
					durationOption
				), Boolean.serializer())
			}.onSuccess {
				promise.resolve(it)
			}.onFailure {
				promise.reject(
					null,
					it.allMessages(),
					it,
					Arguments.makeNativeMap(it.getJSExtraData())
				)
			}
		}
	}

	@ReactMethod
	fun setEnabled(
		enabled: Boolean,
		promise: Promise
	) {
		coroutineScope.launch {
			runCatching {
				toReactValue(wrappedModule.setEnabled(
					enabled
				), Boolean.serializer())
			}.onSuccess {
				promise.resolve(it)
			}.onFailure {
				promise.reject(
					null,
					it.allMessages(),
					it,
					Arguments.makeNativeMap(it.getJSExtraData())
				)
			}
		}
	}

	@ReactMethod
	fun removeListeners(count: Int) {
		// The count is forwarded unchanged to the event emitter.
		eventEmitter.removeListeners(count)
	}

	@ReactMethod
	fun unsubscribeFromToolkitUseFlow(subscriptionId: String) {
		// The id must match the subscriptionId given earlier to a flow method such as isLocked.
		unsubscribeFromFlow(subscriptionId)
	}
}
