package unnamed;

public abstract class Component implements Updatable {

    UiPanel parent;
    private boolean available = false;
    private int slot;
    int savedRight;
    int savedBottom;
    int absoluteX;
    int absoluteY;

    public Component() {
    }

    public final void setParent(UiPanel manager) {
        parent = manager;
    }

    public final boolean isAvailable() {
        return available;
    }

    // Restores the parent's values saved by initialize(), only once
    public final boolean reRegisterForUpdate() {
        // Runs at most once per initialize(): canDraw is cleared here and set again only by
        // initialize.
        if (available2 && parent != null && canDraw) {
            parent.setRightList(savedRight);
            parent.setBottomList(savedBottom);
            parent.setFlags(slot);
            canDraw = false;
            return true;
        } else {
            return false;
        }
    }

    public final void registerForUpdate(boolean regUpdate) {
        available = regUpdate;
        // Split components skip restoring the parent's saved values but still get a slot
        // registered with event code 6 instead of 5.
        if (regUpdate && !(this instanceof Split)) {
            reRegisterForUpdate();
        }
        
        if (regUpdate && parent != null && parent.getEventCaster() != null) {
            if(this instanceof Split)
                parent.getEventCaster().register(new Slot(6, parent, null));
            else
               parent.getEventCaster().register(new Slot(5, parent, null));
        }
    }
    private boolean available2 = false;
    private boolean canDraw = false;

    /**
     * Needs parent to be set first; it is dereferenced without a null check.
     */
    public void initialize() {
        registerForUpdate(false);
        savedRight = parent.getRightList();
        savedBottom = parent.getBottomList();
        absoluteX = StreamReader.getAbsoluteX(parent);
        absoluteY = StreamReader.getAbsoluteY(parent);
        slot = parent.getFlags();
        available2 = true;
        canDraw = true;
    }

    public final void update() {
        // Calls step only while not registered for updates.
        if (available) {
        }else{
            step();
        }
    }

    public abstract void step();
    
    public void onFinished() {
    }
}
