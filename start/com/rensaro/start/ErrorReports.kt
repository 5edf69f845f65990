/*
 * Keeps two cursors so that each show() reports only what is new: a timestamp cursor into
 * Bugsnag's breadcrumb list and a count cursor into the events that were captured. install must
 * run after Bugsnag has started, and its callback returns true so that each event still goes
 * through. Request breadcrumbs are left out of the listing but counted in its heading.
 */
package com.rensaro.start

import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Event
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the error reporter (the real Bugsnag library) has recorded, for the start's `bugsnag` line: its
 * breadcrumbs (Bugsnag's own list) and the events it was given (seen by an OnError callback the host adds
 * once Bugsnag has started; HTTP request breadcrumbs are only counted). Nothing is delivered: the manifest points Bugsnag's endpoints at loopback.
 */
object ErrorReports {
    /**
     * A CopyOnWriteArrayList because the OnError callback can add from another thread while show
     * reads.
     */
    val events = CopyOnWriteArrayList<Event>()
    /**
     * The epoch, so the first show includes every breadcrumb Bugsnag holds.
     */
    private var shownUntil = Date(0)
    private var eventsShown = 0

    fun install() = Bugsnag.addOnError { events += it; true }

    /** The breadcrumbs and events recorded since the last time. */
    fun show(): String {
        // Only breadcrumbs strictly later than the last one shown; the cursor then moves to the
        // newest of these.
        val crumbs = Bugsnag.getBreadcrumbs().filter { it.timestamp > shownUntil }
        crumbs.lastOrNull()?.let { shownUntil = it.timestamp }
        val shown = crumbs.filter { it.type != BreadcrumbType.REQUEST }
        // Skips events already listed: with 3 events and eventsShown at 1, two are listed and the
        // count becomes 3.
        val newEvents = events.drop(eventsShown).also { eventsShown += it.size }
        return (shown.map { "breadcrumb ${it.type} \"${it.message}\" ${it.metadata}" } +
            newEvents.map { e ->
                "event ${if (e.isUnhandled) "unhandled" else "handled"} ${e.errors.first().errorClass}: ${e.errors.first().errorMessage}" +
                    " custom=${e.getMetadata("custom")} featureFlags=${e.featureFlags.associate { it.name to it.variant }}"
            }).joinToString("\n  ", prefix = "bugsnag (${crumbs.size - shown.size} request breadcrumbs not shown):\n  ")
    }
}
