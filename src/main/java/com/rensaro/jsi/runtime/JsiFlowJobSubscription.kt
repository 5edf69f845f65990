/*
 * Lets a flow subscription be cancelled by cancelling its coroutine Job.
 */
package com.rensaro.jsi.runtime

import kotlinx.coroutines.Job

class JsiFlowJobSubscription(private val job: Job) : JsiFlowSubscription {
    override fun cancel() {
        job.cancel()
    }
}
