/*
 * Koin module that registers TagRepositoryImpl as the one TagRepository.
 */
package com.rensaro.tags

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val tagsModule =
    module {
        singleOf(::TagRepositoryImpl).bind<TagRepository>()
    }
