/*
 * Three int states for a load: idle 0, loading 1 and done 2.
 */
package net.jalrilix.phone;

public final class LoadState {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;
}
