/*
 * Mutable pair of two strings; the no-argument constructor leaves both null.
 */
package net.jalrilix.phone.model;

public class StringPair {

    public String first;
    public String second;



    public StringPair() {
    }



    public StringPair(String f, String s) {
        first = f;
        second = s;
    }
}
