package com.rensaro.reactNative;

import com.rensaro.launchDarkly.QLDClient;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.serialization.json.JsonElement;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

/**
 * Forwards flag calls to the QLDClient that Koin resolves from its root scope.
 */
public final class LDModule implements KoinComponent {
    private final Lazy qldClient$delegate;

    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public LDModule() {
        final KoinComponent component = this;
        // The client is resolved lazily on first use, so constructing this module never touches
        // Koin. All later calls reuse that single instance.
        this.qldClient$delegate = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new QldClientProvider(component, null, null));
    }

    private final QLDClient getQldClient() {
        return (QLDClient) this.qldClient$delegate.getValue();
    }

    public final Flow getFlags() {
        return getQldClient().getFlags();
    }

    public final Object identify(Map context, Continuation continuation) {
        Object identify = getQldClient().identify(context, continuation);
        // COROUTINE_SUSPENDED passes through so the caller suspends. A finished result is replaced
        // by Unit.
        return identify == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? identify : Unit.INSTANCE;
    }

    public final Object overrideFlag(String key, JsonElement value, boolean isString, Continuation continuation) {
        Object overrideFlag = getQldClient().overrideFlag(key, value, isString, continuation);
        return overrideFlag == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? overrideFlag : Unit.INSTANCE;
    }

    public final Flow getFlagOverrides() {
        return getQldClient().getOverrides();
    }

    public final Object clearOverride(String key, Continuation continuation) {
        Object clearOverride = getQldClient().clearOverride(key, continuation);
        return clearOverride == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? clearOverride : Unit.INSTANCE;
    }
}
