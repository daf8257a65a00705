/*
 * Holds an integer id and its owning Control, both set at construction and read through getters.
 */
package unnamed;

public final class Slot {
    Control owner;
    private int id;

    public Slot(int id, Control owner, Object data) {
        this.owner = owner;
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final Control getOwner() {
        return owner;
    }
}
