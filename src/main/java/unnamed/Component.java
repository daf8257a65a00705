package unnamed;

/**
 * Base of the animation objects a control holds (intro, click and idle animations). The finishing
 * kind BasePanel (the family of MoveBehavior, an exit move) keeps the
 * moved position and raises event 6; the others restore it and raise event 5. The int property
 * saved and restored with x and y is the control's alpha.
 */
public abstract class Component implements StreamFilter {

    Control parent;
    private boolean done = false;
    private int savedAlpha;
    int savedX;
    int savedY;
    int absoluteX;
    int absoluteY;

    public Component() {
    }

    public final void setParent(Control control) {
        parent = control;
    }

    public final boolean isDone() {
        return done;
    }

    // Restores the parent's values saved by initialize(), only once
    public final boolean restore() {
        // Runs at most once per initialize(): restorePending is cleared here and set again only by
        // initialize.
        if (initialized && parent != null && restorePending) {
            parent.setX(savedX);
            parent.setY(savedY);
            parent.setAlpha(savedAlpha);
            restorePending = false;
            return true;
        } else {
            return false;
        }
    }

    public final void setDone(boolean isDone) {
        done = isDone;
        // BasePanel animations skip restoring the parent's saved values and send event 6 instead
        // of 5.
        if (isDone && !(this instanceof BasePanel)) {
            restore();
        }
        
        if (isDone && parent != null && parent.getListener() != null) {
            if(this instanceof BasePanel)
                parent.getListener().onEvent(new Slot(6, parent, null));
            else
               parent.getListener().onEvent(new Slot(5, parent, null));
        }
    }
    private boolean initialized = false;
    private boolean restorePending = false;

    /**
     * Needs parent to be set first; it is dereferenced without a null check.
     */
    public void initialize() {
        setDone(false);
        savedX = parent.getX();
        savedY = parent.getY();
        absoluteX = Util.getAbsoluteX(parent);
        absoluteY = Util.getAbsoluteY(parent);
        savedAlpha = parent.getAlpha();
        initialized = true;
        restorePending = true;
    }

    public final void update() {
        // Calls step only while not done.
        if (done) {
        }else{
            step();
        }
    }

    public abstract void step();
    
    public void applyLayoutScale() {
    }
}
