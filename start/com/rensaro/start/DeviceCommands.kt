/*
 * Maps a command word and its argument text onto the device fakes and gives back a one-line report
 * of what happened or what is now true. Each branch acts on shared Robolectric state: the main
 * looper's clock, the activity's window, the test WorkManager or the widget manager. "home" keeps
 * one HomeScreen per Host, so widgets placed by one call can be tapped or read by later ones. An
 * unknown word or sensor argument throws through error().
 */
package com.rensaro.start

import android.os.Looper
import android.view.WindowManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager
import java.time.Duration

/**
 * The start's commands for what the app meets on a device: the biometric sensor, time passing, the
 * window's flags, the standby bucket, the system running the background sync work, the home screen.
 */
object DeviceCommands {
    /**
     * The words run accepts, so a caller can tell a device command from other commands before
     * calling.
     */
    val names = setOf("sensor", "later", "secure", "bucket", "work", "home")
    /**
     * Entries are never removed, so a Host keeps its HomeScreen for the life of the JVM.
     */
    private val homes = mutableMapOf<Host, HomeScreen>()

    /**
     * rest is the text after the command word; "later" and "bucket" throw NumberFormatException if
     * it is not an integer.
     */
    fun run(host: Host, command: String, rest: String): String = when (command) {
        "sensor" -> when (rest) {
            "" -> "prompt on screen: " + if (BiometricSensor(host).prompting()) "yes" else "no"
            "enrolled", "not-enrolled" -> "biometrics $rest".also { BiometricSensor(host).enrol(rest == "enrolled") }
            "success", "cancel" -> "the prompt on screen (or the next one) gets: $rest".also { BiometricSensor(host).answer(rest == "success") }
            else -> error("sensor $rest?")
        }
        "later" -> {
            // Moves the main looper's clock on by rest seconds and runs the tasks that come due,
            // so "later 300" lets five minutes of device time pass; the 200 ms idle then lets
            // background threads react.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(rest.toLong()))
            host.idle(200)
            "$rest s later"
        }
        "secure" -> {
            // Lets pending window changes on the main looper run before the flags are read.
            host.idle(200)
            // Needs launch() first, because activity!! throws while no activity exists.
            val flags = host.activity!!.get().window.attributes.flags
            "MainActivity FLAG_SECURE: " + if (flags and WindowManager.LayoutParams.FLAG_SECURE != 0) "on" else "off"
        }
        "bucket" -> "standby bucket ${rest.toInt()}".also { ShadowUsageStatsManager().setCurrentAppStandbyBucket(rest.toInt()) }
        "work" -> {
            if (rest == "run") {
                // "work run" needs the unique work to be enqueued, or !! throws; marking its
                // constraints and period delay met makes the test driver run it, and the host
                // waits (up to its timeout) until it is no longer RUNNING.
                val id = syncWork(host)!!.id
                TestWorkManager.driver(host.application).setAllConstraintsMet(id)
                TestWorkManager.driver(host.application).setPeriodDelayMet(id)
                host.runUntil { syncWork(host)!!.state != WorkInfo.State.RUNNING }
            }
            // Any argument other than "run" only reports; periodicityInfo!! relies on the work
            // being periodic.
            syncWork(host)?.let {
                "backgroundSyncWorker: ${it.state} every ${Duration.ofMillis(it.periodicityInfo!!.repeatIntervalMillis)}, " +
                    "run attempts ${it.runAttemptCount}, network ${it.constraints.requiredNetworkType}"
            } ?: "no backgroundSyncWorker"
        }
        "home" -> homes.getOrPut(host) { HomeScreen(host) }.let { home ->
            val words = rest.split(Regex("\\s+"))
            // "home add W H" places a new widget of W x H dp, and "home ID" reuses one; a tap only
            // happens in the form "home ID tap TEXT", where TEXT is a single word because the text
            // was split on whitespace.
            val id = if (words[0] == "add") home.add(words[1].toInt(), words[2].toInt()) else words[0].toInt()
            if (words.getOrNull(1) == "tap") home.tap(id, words[2])
            // A further second of real time lets the widget redraw after a tap before its texts
            // are read.
            home.passTime(1000)
            "widget $id shows: ${home.texts(id)}"
        }
        else -> error("$command?")
    }

    /**
     * singleOrNull gives null both when no work of that unique name exists and when there is more
     * than one.
     */
    private fun syncWork(host: Host): WorkInfo? =
        WorkManager.getInstance(host.application).getWorkInfosForUniqueWork("backgroundSyncWorker").get().singleOrNull()
}
