/*
 * Declares an empty package-private class with no fields or methods.
 */
package net.jalrilix.phone.adapter;

class PlaceholderTwo {
}
