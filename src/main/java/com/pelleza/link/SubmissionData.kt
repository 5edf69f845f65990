package com.pelleza.link

/**
 * Data class for submitting additional data to Plaid
 *
 * @property phoneNumber The phone number, or null if not supplied
 * @property dateOfBirth The date of birth, or null if not supplied
 */
data class SubmissionData(
    val phoneNumber: String? = null,
    val dateOfBirth: String? = null,
)
