package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class LinearLayout implements Layoutable {

    private Hashtable itemSizes = new Hashtable();
    private boolean fillWidth = true;
    private boolean fillHeight = true;

    /**
     * Throws unless cmp is a Container. A child's position is captured the first time its id is
     * seen, and every later pass fits from that stored position. Repeated layouts therefore don't
     * compound, but positions changed after the first pass are ignored.
     */
    public final void layout(Component2 cmp) {
        if (!(cmp instanceof TreeNode)) {
            throw new RuntimeException("Linear layout can be applied only on Container");
        }

        TreeNode XFlowPanel = (TreeNode) cmp;
        int maxWidth = Util.getScaleX();
        int maxHeight = Util.getScaleY();

        for (int i = 0; i < XFlowPanel.childCount(); i++) {
            Component2 component = XFlowPanel.getChild(i);

            // original position of each child, keyed by its id
            GridPosition s = (GridPosition) itemSizes.get(component.getId() + "");
            if (s == null) {
                s = new GridPosition();
                s.setPosX(component.getX());
                s.setPosY(component.getY());
                itemSizes.put(component.getId() + "", s);
            }

            if (fillWidth) {
                component.setX(Util.scale(s.getPosX(), maxWidth));
            }

            if (fillHeight) {
                component.setY(Util.scale(s.getPosY(), maxHeight));
            }
        }
    }

    public final void reset() {
    }

    public final int computeWidth(TreeNode actor) {
        throw new RuntimeException("Not supported yet.");
    }

    public final int computeHeight(TreeNode actor) {
        throw new RuntimeException("Not supported yet.");
    }

    /**
     * Reads fillWidth then fillHeight; the writer must use that order. The stream is closed and
     * null returned, so callers cannot keep reading from it.
     */
    public final ByteArrayInputStream filter(ByteArrayInputStream ins) throws IOException {
        this.fillWidth = Util.readBoolean(ins);
        this.fillHeight = Util.readBoolean(ins);
        ins.close();
        return null;
    }
}
