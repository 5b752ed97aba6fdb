/*
 * An empty package-private class with no members of its own.
 */
package net.jalrilix.phone;

class Placeholder {
}
