/*
 * Outcome of a refresh: success flag, whether data changed, and optional message.
 */
package com.peldebex.tv.data

data class RefreshResult(
    val ok: Boolean,
    val changed: Boolean,
    val message: String? = null
)
