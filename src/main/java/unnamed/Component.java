package unnamed;

/**
 * Base of the animation objects a control holds (painter, effect, timer). The finishing kind once
 * called Split is taken to be BasePanel (the family of MoveBehavior, an exit move): it keeps the
 * moved position and raises event 6; the others restore it and raise event 5. The int property
 * saved and restored with x and y is the control's alpha.
 */
public abstract class Component implements StreamFilter {

    Component2 parent;
    private boolean available = false;
    private int slot;
    int savedRight;
    int savedBottom;
    int absoluteX;
    int absoluteY;

    public Component() {
    }

    public final void setParent(Component2 manager) {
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
            parent.setX(savedRight);
            parent.setY(savedBottom);
            parent.setAlpha(slot);
            canDraw = false;
            return true;
        } else {
            return false;
        }
    }

    public final void registerForUpdate(boolean regUpdate) {
        available = regUpdate;
        // BasePanel animations (Split) skip restoring the parent's saved values but still get a slot
        // registered with event code 6 instead of 5.
        if (regUpdate && !(this instanceof BasePanel)) {
            reRegisterForUpdate();
        }
        
        if (regUpdate && parent != null && parent.getListener() != null) {
            if(this instanceof BasePanel)
                parent.getListener().onEvent(new Slot(6, parent, null));
            else
               parent.getListener().onEvent(new Slot(5, parent, null));
        }
    }
    private boolean available2 = false;
    private boolean canDraw = false;

    /**
     * Needs parent to be set first; it is dereferenced without a null check.
     */
    public void initialize() {
        registerForUpdate(false);
        savedRight = parent.getX();
        savedBottom = parent.getY();
        absoluteX = Util.getAbsoluteX(parent);
        absoluteY = Util.getAbsoluteY(parent);
        slot = parent.getAlpha();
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
