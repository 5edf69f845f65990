// Replacement for the de.daldaro.reaktnativetoolkit library, which no registry here serves: the members the app
// calls, doing their work (module base and events, flow subscriptions by id, JSON values, error messages).
package de.daldaro.reaktnativetoolkit.util

/** The messages of this throwable and of its causes, outermost first, joined by ": ". */
fun Throwable.allMessages(): String =
    generateSequence(this) { it.cause?.takeIf { cause -> cause !== it } }
        .map { it.message ?: it.javaClass.simpleName }
        .joinToString(": ")

/** What JavaScript gets beside the message: the error's type and those of its causes. */
fun Throwable.getJSExtraData(): Map<String, Any?> = mapOf(
    "type" to javaClass.name,
    "causes" to generateSequence(cause) { it.cause?.takeIf { cause -> cause !== it } }.map { it.javaClass.name }.toList(),
)
