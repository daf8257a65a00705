package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class LinearLayout implements Layoutable {

    private Hashtable originalPositions = new Hashtable();
    private boolean scaleX = true;
    private boolean scaleY = true;

    /**
     * Throws unless control is a TreeNode. A child's position is captured the first time its id is
     * seen, and every later pass fits from that stored position. Repeated layouts therefore don't
     * compound, but positions changed after the first pass are ignored.
     */
    public final void layout(Control control) {
        if (!(control instanceof TreeNode)) {
            throw new RuntimeException("Linear layout can be applied only on Container");
        }

        TreeNode container = (TreeNode) control;
        int factorX = Util.getScaleX();
        int factorY = Util.getScaleY();

        for (int i = 0; i < container.childCount(); i++) {
            Control component = container.getChild(i);

            // original position of each child, keyed by its id
            GridPosition position = (GridPosition) originalPositions.get(component.getId() + "");
            if (position == null) {
                position = new GridPosition();
                position.setPosX(component.getX());
                position.setPosY(component.getY());
                originalPositions.put(component.getId() + "", position);
            }

            if (scaleX) {
                component.setX(Util.scale(position.getPosX(), factorX));
            }

            if (scaleY) {
                component.setY(Util.scale(position.getPosY(), factorY));
            }
        }
    }

    public final void reset() {
    }

    public final int computeWidth(TreeNode node) {
        throw new RuntimeException("Not supported yet.");
    }

    public final int computeHeight(TreeNode node) {
        throw new RuntimeException("Not supported yet.");
    }

    /**
     * Reads scaleX then scaleY; the writer must use that order. The stream is closed and
     * null returned, so callers cannot keep reading from it.
     */
    public final ByteArrayInputStream filter(ByteArrayInputStream ins) throws IOException {
        this.scaleX = Util.readBoolean(ins);
        this.scaleY = Util.readBoolean(ins);
        ins.close();
        return null;
    }
}
