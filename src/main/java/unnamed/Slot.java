package unnamed;

public final class Slot {
    Component2 owner;
    private int id;

    /**
     * The data argument is not stored.
     */
    public Slot(int id, Component2 owner, Object data) {
        this.owner = owner;
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final Component2 getOwner() {
        return owner;
    }
}
