/*
 * Widget refresh analytics: background refreshes report start and completion with the active
 * widget ids, while manual refreshes report only the last refresh.
 */
package com.rensaro.analytics

interface Tracker {
    /**
     * Background refresh events carry every widget id and the trigger reason.
     */
    fun backgroundWidgetRefreshComplete(activeWidgets: List<String>, lastWidgetRefresh: String?)

    fun backgroundWidgetRefreshStart(activeWidgets: List<String>, lastWidgetRefresh: String?)

    fun manualWidgetRefresh(lastWidgetRefresh: String?)
}
