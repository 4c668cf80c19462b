/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.peldebex.tv.data

class ChannelExternalSyntheticBackport0
