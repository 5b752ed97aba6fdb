/*
 * Declares an empty package-private class with no fields or methods.
 */
package net.jalrilix.phone.activity;

class PlaceholderMarker {
}
