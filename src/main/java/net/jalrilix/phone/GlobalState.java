/*
 * A single mutable static int counter shared across the process, starting at zero.
 */
package net.jalrilix.phone;

public class GlobalState {
    public static int count = 0;
}
