/*
 * Three int constants with the values zero, one and two.
 */
package net.jalrilix.phone;

public final class Mode {

    public static final int MODE_0 = 0;

    public static final int MODE_1 = 1;

    public static final int MODE_2= 2;
}
