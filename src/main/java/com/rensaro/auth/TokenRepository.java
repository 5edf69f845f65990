package com.rensaro.auth;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Methods taking a Continuation and returning Object are Kotlin suspend functions, while the Flow
 * getters return a stream of values.
 */
public interface TokenRepository {
    Flow getAccessToken();

    Flow getClientId();

    Object getClientSecret(Continuation continuation);

    Flow getRedirectUri();

    Object getRefreshToken(Continuation continuation);

    Flow getServicesUrl();

    Object clearAccessToken(Continuation continuation);

    /**
     * A one-shot suspend read of the access token, unlike the Flow overload above.
     */
    Object getAccessToken(Continuation continuation);

    /**
     * Declares keystore and cipher failures, so callers must handle them.
     */
    Object setAccessToken(String accessToken, Continuation continuation) throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    Object clearRefreshToken(Continuation continuation);

    Object invalidateRefreshToken(Continuation continuation);
}
