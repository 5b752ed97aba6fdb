/*
 * Declares an empty package-private class with no members or behavior.
 */
package net.jalrilix.phone.adapter;

class ContentTypeSwitchMap {
}
