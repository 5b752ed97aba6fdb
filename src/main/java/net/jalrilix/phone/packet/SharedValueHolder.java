/*
 * Holds one string in a static AtomicReference, shared across threads.
 */
package net.jalrilix.phone.packet;

import java.util.concurrent.atomic.AtomicReference;

public final class SharedValueHolder {
    public final static AtomicReference<String> value = new AtomicReference<String>();
}
