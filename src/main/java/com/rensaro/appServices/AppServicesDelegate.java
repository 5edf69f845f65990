package com.rensaro.appServices;

public interface AppServicesDelegate {
    /**
     * Plain, non-suspending hook; callers get no result or completion value.
     */
    void startServices();
}
