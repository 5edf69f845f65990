package com.rensaro.reactNative;

import com.rensaro.secureStorage.SecureStorage;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

public final class SecureStorageModule implements KoinComponent {
    private final Lazy secureStorage$delegate;

    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public SecureStorageModule() {
        final KoinComponent component = this;
        // The storage is resolved lazily from Koin on first use and reused after that.
        this.secureStorage$delegate = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new SecureStorageProvider(component, null, null));
    }

    private final SecureStorage getSecureStorage() {
        return (SecureStorage) this.secureStorage$delegate.getValue();
    }

    public final Object store(String key, String value, Continuation continuation) {
        Object store = getSecureStorage().store(key, value, continuation);
        return store == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? store : Unit.INSTANCE;
    }

    public final Object read(String key, Continuation continuation) {
        // Unlike store and remove, read returns the storage result unchanged, including the
        // suspended marker.
        return getSecureStorage().read(key, continuation);
    }

    public final Object remove(String key, Continuation continuation) {
        // Although this method is named remove, it maps to SecureStorage.clear for the same key.
        Object clear = getSecureStorage().clear(key, continuation);
        return clear == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? clear : Unit.INSTANCE;
    }
}
