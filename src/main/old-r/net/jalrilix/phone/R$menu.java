/*
 * Holds three menu resource ids, 0x7f100000 to 0x7f100002, in name order.
 */
package net.jalrilix.phone;

public final class R$menu {
    public static final int zx_capture = 0x7f100000;

    public static final int zx_encode = 0x7f100001;

    public static final int zx_history = 0x7f100002;
}
