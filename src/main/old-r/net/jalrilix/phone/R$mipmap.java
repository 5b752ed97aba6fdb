/*
 * Holds the single mipmap resource id, ic_launcher, at 0x7f030000.
 */
package net.jalrilix.phone;

public final class R$mipmap {
    public static final int ic_launcher = 0x7f030000;
}
