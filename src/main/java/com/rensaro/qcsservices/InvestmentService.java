package com.rensaro.qcsservices;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface InvestmentService {
    public Object fetchInvestmentHoldings(String cacheToken, Continuation continuation);

    /**
     * All three calls suspend. Each result may arrive later through the continuation instead of
     * the return value.
     */
    public Object fetchInvestmentQuotes(List<String> list, String cacheToken, Continuation continuation);

    public Object fetchTickerLogos(List<String> list, String cacheToken, Continuation continuation);
}
