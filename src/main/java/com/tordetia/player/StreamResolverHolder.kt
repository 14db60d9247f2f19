/*
 * Process-wide StreamResolver slot, null until set; @Volatile makes an assignment visible to other
 * threads.
 */
package com.tordetia.player

object StreamResolverHolder {
    @Volatile var resolver: StreamResolver? = null
}
