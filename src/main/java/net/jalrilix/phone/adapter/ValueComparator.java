/*
 * Orders IndexedItem objects by ascending getFirstLetter value, and items with equal letters
 * compare as 0; for example 'A' sorts before 'B'.
 */
package net.jalrilix.phone.adapter;

import java.util.Comparator;

public class ValueComparator
        implements Comparator<IndexedItem> {
    public int compareByValue(IndexedItem a, IndexedItem b) {
        if (a.getFirstLetter() > b.getFirstLetter()) {
            return 1;
        } else if (a.getFirstLetter() < b.getFirstLetter()) {
            return -1;
        } else {
            return 0;
        }
    }


    @Override
    public int compare(IndexedItem a, IndexedItem b) {
        return compareByValue(a, b);
    }
}
