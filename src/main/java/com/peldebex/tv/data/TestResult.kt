/*
 * Outcome of a test: success flag, count, version, and optional message.
 */
package com.peldebex.tv.data

data class TestResult(
    val ok: Boolean,
    val count: Int = 0,
    val version: String = "",
    val message: String? = null
)
