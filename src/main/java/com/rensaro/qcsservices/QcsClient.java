package com.rensaro.qcsservices;

import io.ktor.client.HttpClient;

public interface QcsClient {
    /**
     * Gives access to the underlying Ktor HttpClient used for issuing requests.
     */
    HttpClient getClient();
}
