package com.rensaro.reactNative;

import com.rensaro.refresh.RefreshService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.StateFlow;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

public final class RefreshModule implements KoinComponent {
    private final Lazy refreshService$delegate;

    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public RefreshModule() {
        final KoinComponent component = this;
        // The service is resolved lazily on the first call to refresh or getIsRefreshing.
        this.refreshService$delegate = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new RefreshServiceProvider(component, null, null));
    }

    private final RefreshService getRefreshService() {
        return (RefreshService) this.refreshService$delegate.getValue();
    }

    public final Object refresh(Continuation continuation) {
        // This bridge never asks for a forced refresh, because force is always false.
        Object refresh = getRefreshService().refresh(false, continuation);
        // The suspended marker passes through, and any finished result is reduced to Unit.
        return refresh == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? refresh : Unit.INSTANCE;
    }

    public final StateFlow getIsRefreshing() {
        return getRefreshService().isRefreshing();
    }
}
