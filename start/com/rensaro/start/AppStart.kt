/*
 * Runs a script of calls against the booted app and prints each result, so native behaviour can be
 * explored without JavaScript. run reads the system properties, optionally starts the backend and
 * signs in to fill the variables, launches Host and installs ErrorReports. It then passes each
 * remaining line to runLine. runLine dispatches on the first word; anything it does not know is
 * taken as Module.method and sent to a bridge or a module according to the name. Every failure
 * becomes a "failed:" line, so one bad line doesn't stop the script.
 */
package com.rensaro.start

import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start: boots the app under Robolectric (MainApplication from the manifest, then MainActivity), lists
 * the native modules JavaScript would see, and runs the calls of the file named by -Dstart.calls, one a
 * line, printing each result:
 *   Module.method [json args]              a React Native module call
 *   SomeModuleJsiBridge.method [json args] a JSI bridge call (flows: the values so far)
 *   print SomeModuleJsiBridge.method       the values a JSI flow subscription has had so far
 *   cancel SomeModuleJsiBridge.method      ends that subscription
 *   wait MILLIS                            lets the app work
 *   background / foreground                the user leaves the app / comes back
 *   file NAME                              the app's file NAME (in its files dir), bytes outside ASCII as '.'
 *   db                                     what the app has stored (its own DAO queries), last syncs included
 *   log [TAG]                              the app's log lines since the last time (warnings and errors, or TAG's)
 *   sensor [enrolled|not-enrolled|success|cancel]  the biometric sensor: is a prompt on screen / biometrics
 *                                          enrolled or not / the person answers the prompt on screen or the next one
 *   later SECONDS                          time passes (Robolectric's clock, which the app's TimeProvider follows)
 *   secure                                 whether MainActivity's window has FLAG_SECURE
 *   bucket N                               the app's standby bucket (10 active … 45 restricted) from now on
 *   work [run]                             the background sync work WorkManager (its test driver) holds /
 *                                          the system runs it (its constraints and period met)
 *   home add W H / home ID [tap DESC]      places the app's widget (W x H dp) on the home screen / what widget ID shows
 *                                          [after the user taps what shows DESC: a text or an image's description]
 *   bugsnag                                the breadcrumbs and error events the error reporter (Bugsnag) recorded since the last time
 * With -Dstart.data=DATA.json the backend replacement serves that file (stubs/backend), and:
 *   backend requests                       prints the requests it has served since the last time
 *   backend update COLLECTION JSON         changes its data (and sends the bump)
 *   backend sockets                        the datasets of its authenticated websockets open now
 *   "${BACKEND_URL}" in a line stands for its address, "${ACCESS_TOKEN}"/"${REFRESH_TOKEN}" for a sign-in.
 * Run it with: mvn test -Dtest=AppStart -Dstart.calls=FILE [-Dstart.data=DATA.json]
 */
@RunWith(ProvidersRunner::class)
@Config(shadows = [VirtualClock::class, TestWorkManager::class])
class AppStart {
    @Test
    fun run() {
        // Without a calls file the run fails at once; the data file is optional.
        val calls = System.getProperty("start.calls") ?: error("give the calls file with -Dstart.calls=FILE")
        val variables = mutableMapOf<String, String>()
        // backend stays null without start.data, and every backend command then fails with a
        // message.
        val backend = System.getProperty("start.data")?.let { BackendServer(File(it)) }
        backend?.let {
            variables["BACKEND_URL"] = it.start()
            val signIn = it.signIn()
            variables["ACCESS_TOKEN"] = signIn.accessToken
            variables["REFRESH_TOKEN"] = signIn.refreshToken
        }
        val host = Host()
        host.launch()
        ErrorReports.install()
        println("native modules: ${host.moduleNames().sorted()}")
        // Lines are trimmed first, so an indented # still marks a comment, and blank lines are
        // skipped.
        File(calls).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { raw ->
            val line = variables.entries.fold(raw) { text, (name, value) -> text.replace("\${$name}", value) }
            println("> $line")
            println("< " + runLine(host, backend, line))
        }
        backend?.close()
    }

    /**
     * How many backend requests have been printed so far; "backend requests" shows only the newer
     * ones and then advances this count.
     */
    private var requestsShown = 0

    private fun runLine(host: Host, backend: BackendServer?, line: String): String = try {
        // Splits at the first run of whitespace: "wait 500" gives wait and 500, and a bare word
        // gets an empty rest.
        val (command, rest) = line.split(Regex("\\s+"), limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (command) {
            "wait" -> {
                // rest must parse as a whole number, or toLong throws and the line reports failed.
                host.idle(rest.toLong())
                "waited $rest ms"
            }
            "backend" -> {
                val server = backend ?: error("no backend: give -Dstart.data=FILE")
                val (what, data) = rest.split(Regex("\\s+"), limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                when (what) {
                    "requests" -> server.requests.drop(requestsShown).also { requestsShown += it.size }
                        .joinToString("\n  ", prefix = "requests:\n  ") { "${it.method} ${it.target} -> ${it.status}" }
                    "update" -> {
                        // it[1] requires a JSON part, so "backend update tags" alone throws and
                        // reports failed.
                        val (collection, json) = data.split(Regex("\\s+"), limit = 2).let { it[0] to it[1] }
                        server.update(collection, json)
                        // Gives the app half a second to react to the bump before the next line.
                        host.idle(500)
                        "updated $collection"
                    }
                    "sockets" -> "open sockets: ${server.openSockets}"
                    else -> error("backend $what?")
                }
            }
            "file" -> File(host.application.filesDir, rest).readBytes()
                .joinToString("") { if (it in 32..126) it.toInt().toChar().toString() else "." }
            "background" -> {
                host.background()
                "in the background"
            }
            "foreground" -> {
                host.foreground()
                "in the foreground"
            }
            in DeviceCommands.names -> DeviceCommands.run(host, command, rest)
            "db" -> Tables.show()
            "log" -> Tables.log(rest)
            "bugsnag" -> ErrorReports.show()
            "print" -> (host.subscriptions[rest] ?: error("no subscription $rest")).events.toList().toString()
            "cancel" -> {
                // After removal a later print of the same name fails with no subscription;
                // cancelling a name that was never open still replies cancelled.
                host.subscriptions.remove(rest)?.subscription?.cancel()
                "cancelled $rest"
            }
            else -> {
                // Splits at the first dot only; a command with no dot fails here and reports
                // failed.
                val (module, method) = command.split('.', limit = 2)
                val args = Host.parseArgs(rest)
                // The name decides the path: modules ending in JsiBridge go to the JSI bridge, all
                // others to React Native modules.
                show(if (module.endsWith("JsiBridge")) host.callBridge(module, method, args) else host.callModule(module, method, args))
            }
        }
    } catch (e: Throwable) {
        "failed: ${e.javaClass.simpleName}: ${e.message}"
    }

    /**
     * One line for each result kind; Pending means nothing arrived within Host's timeout.
     */
    private fun show(result: Host.CallResult): String = when (result) {
        is Host.CallResult.Resolved -> "resolved: ${result.value}"
        is Host.CallResult.Rejected -> "rejected: ${result.message}"
        is Host.CallResult.Flow -> "values: ${result.events}"
        Host.CallResult.Pending -> "pending (nothing within the timeout)"
    }
}
