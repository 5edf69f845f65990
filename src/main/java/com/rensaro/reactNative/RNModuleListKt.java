package com.rensaro.reactNative;

import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleProvider;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RNModuleListKt {
    /**
     * A provider left out of this list is not returned, so each new module needs an entry here.
     */
    public static final List getReactNativeModuleProviders() {
        return CollectionsKt.listOf(new ReactNativeModuleProvider[]{new SecureStorageModuleProvider(), new FakeErrorModuleProvider(), new WidgetManagerModuleProvider(), new AuthManagerModuleProvider(), new BiometricsModuleProvider(), new NetWorthModuleProvider(), new TransactionsModuleProvider()});
    }
}
