/*
 * Maps raw resource names to ids in the 0x7f07 range, numbered from 0x0000 in name order. The six
 * imgview_ shapes therefore take the consecutive ids 0x0001 to 0x0006.
 */
package net.jalrilix.phone;

public final class R$raw {
    public static final int beep = 0x7f070000;

    public static final int imgview_diamond = 0x7f070001;

    public static final int imgview_heart = 0x7f070002;

    public static final int imgview_hexagon = 0x7f070003;

    public static final int imgview_octogon = 0x7f070004;

    public static final int imgview_pentagon = 0x7f070005;

    public static final int imgview_star = 0x7f070006;

    public static final int init = 0x7f070007;
}
