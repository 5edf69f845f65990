package com.rensaro.analytics;

import java.util.List;

public interface Tracker {
    /**
     * Background refresh events carry every widget id and the trigger reason.
     */
    void backgroundWidgetRefreshComplete(List widgetIds, String reason);

    void backgroundWidgetRefreshStart(List widgetIds, String reason);

    void manualWidgetRefresh(String widgetId);
}
