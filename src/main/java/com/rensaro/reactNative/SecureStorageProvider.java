package com.rensaro.reactNative;

import com.rensaro.secureStorage.SecureStorage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;

/**
 * Lazy initializer. Each invoke looks up SecureStorage in Koin's root scope, passing the stored
 * qualifier and parameters, which may be null.
 */
public final class SecureStorageProvider implements Function0 {
    final KoinComponent $this_inject;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public final Object invoke() {
        KoinComponent koinComponent = this.$this_inject;
        Qualifier qualifier = this.$qualifier;
        Function0 function0 = this.$parameters;
        Koin koin = koinComponent.getKoin();
        // Koin throws here if it has no SecureStorage definition for this qualifier.
        return koin.getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(SecureStorage.class), qualifier, function0);
    }

    public SecureStorageProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        this.$this_inject = koinComponent;
        this.$qualifier = qualifier;
        this.$parameters = function0;
    }
}
