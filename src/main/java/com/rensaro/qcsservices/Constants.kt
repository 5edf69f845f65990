package com.rensaro.qcsservices

/**
 * Read-only list of the five known service hosts. Every caller shares this
 * one instance.
 */
val expectedHosts = listOf("services-bld.service.example", "services-qa.service.example", "services-stg.service.example", "services-preprod.service.example", "services.vendor.example")
