package com.rensaro.dynamicConfig;

import kotlinx.coroutines.flow.Flow;

/**
 * Each config value is an untyped Flow; callers must know the element type of each one.
 */
public interface DynamicConfig {
    Flow getBumpProcessTxnUpdates();

    Flow getFreeToSpendIosWidgetKmp();

    Flow getInvestmentWidgetLogos();

    Flow getNativeBackgroundSync();

    Flow getNativeRefreshTimeout();

    Flow getNativeTxnList();

    Flow getNetWorthBalancePreference();

    Flow getNetWorthV2Feature();

    Flow getRealTimeQuotes();

    Flow getWebSocketQcs();
}
