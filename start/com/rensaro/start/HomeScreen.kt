/*
 * Acts as a launcher's widget host on Robolectric's AppWidgetManager shadow. add binds a new id,
 * sends the enable and update broadcasts, then lets device time pass until the shadow holds a
 * drawn view; texts and tap walk that view's tree depth first. Widget ids come from a counter in
 * the companion, so every instance in the JVM draws from the same sequence.
 */
package com.rensaro.start

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The launcher's part for the app's home-screen widget: it places a widget as a launcher does (an id
 * bound to the app's widget receiver with its size, then the system's ENABLED/UPDATE broadcasts), and
 * reads or taps what the widget last drew (the RemoteViews the app gave AppWidgetManager, applied to a
 * view). Glance draws on the main looper's clock, so the launcher lets device time pass while it waits.
 */
class HomeScreen(private val host: Host) {
    /**
     * Looked up on each access from the current application, which each test replaces.
     */
    private val manager get() = AppWidgetManager.getInstance(host.application)
    /**
     * The receiver is named by its class name string, so a rename in the app breaks this lookup.
     */
    private val provider get() = ComponentName(host.application, "com.rensaro.acme.widgets.InvestmentWidgetReceiver")

    /** Places a widget of [widthDp] x [heightDp] and waits (up to 10 s) until the app has drawn it; gives its id. */
    fun add(widthDp: Int, heightDp: Int): Int {
        // Computed before binding, so ENABLED is sent only for the first widget of this provider,
        // as a launcher does.
        val first = manager.getAppWidgetIds(provider).isEmpty()
        val id = nextId++
        val options = Bundle().apply {
            // Equal min and max give the widget one exact size, and OPTION_APPWIDGET_SIZES lists
            // that same size, e.g. 250 x 110 dp as SizeF(250f, 110f).
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widthDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp)
            putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, arrayListOf(SizeF(widthDp.toFloat(), heightDp.toFloat())))
        }
        // Lets binding go through without a permission dialog.
        shadowOf(manager).setAllowedToBindAppWidgets(true)
        // Each update builds new views, so getViewFor shows the latest RemoteViews rather than
        // ones applied on top of the old views.
        shadowOf(manager).alwaysRecreateViewsDuringUpdate = true
        // The provider is registered once, so that bindAppWidgetIdIfAllowed can bind the id to it.
        if (manager.installedProviders.none { it.provider == provider })
            shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
        manager.bindAppWidgetIdIfAllowed(id, provider, options)
        if (first) broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        // The update names only the new id.
        broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // add gives the id either way: after the first draw, or after 10 s with nothing drawn.
        passTime(10_000) { view(id) != null }
        return id
    }

    /**
     * Lets up to [millis] of real time pass while the device's clock moves on [stepMillis] at a time (the
     * main looper's due work runs), stopping early once [done]; gives whether [done] held.
     */
    fun passTime(millis: Long, stepMillis: Long = 50, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Each pass moves the device clock 50 ms and runs the tasks due, then sleeps 20 ms of
            // real time, so passTime(1000) moves the clock at most about 50 passes x 50 ms = 2.5
            // s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
            if (done()) return true
            Thread.sleep(20)
        }
        // done is checked once more when time is up, so a draw in the last pass still counts.
        return done()
    }

    /** The widget's view as last drawn, or null before the app has drawn it. */
    fun view(id: Int): View? = shadowOf(manager).getViewFor(id)

    /** The texts the widget shows, top to bottom, with images as "[content description]". */
    fun texts(id: Int): List<String> = view(id)?.let { collect(it) } ?: emptyList()

    /**
     * Hidden views (INVISIBLE or GONE) hide their whole subtree, and empty texts or descriptions
     * are skipped.
     */
    private fun collect(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() })
        // Children are read in index order, which gives the top-to-bottom order for stacked
        // layouts.
        view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> listOfNotNull(view.contentDescription?.toString()?.takeIf { it.isNotEmpty() }?.let { "[$it]" })
    }

    /** Taps what shows [description] (a text, or an image's content description), as the user would. */
    fun tap(id: Int, description: String) {
        val target = find(view(id) ?: error("widget $id not drawn"), description) ?: error("no \"$description\" in widget $id")
        // Climbs from the match, itself first, to the nearest view with a click listener; first()
        // throws NoSuchElementException if no view up to the root has one.
        generateSequence(target) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Runs the main looper tasks that the click queued.
        host.idle()
    }

    private fun find(view: View, description: String): View? = when {
        // An exact match on the content description or on a TextView's text; the first match depth
        // first wins.
        view.contentDescription?.toString() == description || (view as? TextView)?.text?.toString() == description -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), description) }
        else -> null
    }

    /**
     * Shared by all HomeScreen instances, so ids keep growing across hosts and tests in one JVM.
     */
    companion object {
        /** Like a launcher's widget host, ids are never given twice (Glance keys its sessions by them). */
        private var nextId = 1
    }

    private fun broadcast(intent: Intent) {
        // The explicit component sends the broadcast to the app's widget receiver alone, and idle
        // runs its onReceive work.
        host.application.sendBroadcast(intent.setComponent(provider))
        host.idle()
    }
}
