/*
 * Empty package-private class with no fields, methods or behavior.
 */
package net.jalrilix.phone.activity;

class TripEmptyStubThree {
}
