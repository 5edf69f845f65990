/*
 * Maps a QcsTickerLogo to a TickerLogoEntity, copying id, ticker, logo URL and modification time
 * as they are.
 */
package com.rensaro.repositories.investments

import com.rensaro.qcsResources.QcsTickerLogo
import com.rensaro.storage.investments.TickerLogoEntity

internal fun QcsTickerLogo.toStorage(): TickerLogoEntity =
    TickerLogoEntity(id = id, ticker = ticker, logoUrl = logoUrl, modifiedAt = modifiedAt)
