/*
 * Declares an empty package-private class that has no fields or methods.
 */
package net.jalrilix.phone.adapter;

class EmptyHolderOne {

}
