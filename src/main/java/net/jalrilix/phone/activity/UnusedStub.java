/*
 * Declares an empty package-private class with no members.
 */
package net.jalrilix.phone.activity;

class UnusedStub {
}
