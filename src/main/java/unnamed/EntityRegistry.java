/*
 * Keeps one shared, static Vector of Positioned objects ordered by ascending y, so walking
 * getItems from front to back visits lower y first. Both insert and reposition place an object at
 * the index that the binary search in findIndex returns. reposition first removes any existing
 * entry, so an object whose y has changed moves to its new place.
 */
package unnamed;

import java.util.Vector;

public final class EntityRegistry {

    private static Vector items = new Vector();

    public static void insert(Positioned s) {
        if (s != null) {
            // A null argument is ignored. An index at or past the end appends instead of
            // inserting.
            int index = findIndex(s.getY());
            if (items.size() <= index) {
                items.addElement(s);
            } else {
                items.insertElementAt(s, index);
            }
        }
    }

    public static void reposition(Positioned s) {
        int index;
        if (items.contains(s)) {
            index = items.indexOf(s);
            items.removeElementAt(index);
        }
        // Unlike insert, s must be non-null here, because s.getY() is called unconditionally. The
        // object is added even if it was not listed before.
        index = findIndex(s.getY());
        items.insertElementAt(s, index);
    }

    // binary search for the insertion point that keeps items sorted by y
    private static int findIndex(int yPos) {
        int l = 0, r = items.size(), mid = 0;
        while (l < r) {
            mid = (l + r) >> 1;
            int midY = ((Positioned) items.elementAt(mid)).getY();
            // An equal y returns that index at once, so the new item goes just before the matching
            // one. Example: ys [10,20,30] and yPos 25 give mid 1, then l 2, then mid 2 with r-l 1,
            // and 30>25 returns 2.
            if (yPos == midY) {
                return mid;
            } else {
                if ((r - l) <= 1) {
                    if (((Positioned) items.elementAt(l)).getY() > yPos) {
                        return l;
                    } else {
                        return r;
                    }
                }
                if (yPos > midY) {
                    l = mid + 1;
                } else {
                    r = mid;
                }
            }
        }
        return r;
    }

    public static Vector getItems() {
        return items;
    }
}
