package unnamed;

public abstract class TreeNode extends Component2 {
	public TreeNode(int id) {
		super(id);
	}

	public abstract int childCount();

	public abstract Component2 getChild(int p0);

	public abstract int getChildLimit();

	public abstract int getDepth();

	public abstract int indexOf(Component2 p0);

	public abstract void setChildActive(int p0, boolean p1);

	public abstract void clearChildren();

	// deactivates the child with the given id, searching nested nodes too
	public final TreeNode findAndRemove(final int n) {
		// Depth-first search: a direct match at this level wins before nested nodes are searched.
		for (int i = 0; i < this.childCount(); ++i) {
			if (this.getChild(i).getId() == n) {
				this.setChildActive(i, false);
				// Returns the node that held the child, not the child itself; null means no node
				// in the tree matched.
				return this;
			}
			if (this.getChild(i) instanceof TreeNode) {
				final TreeNode treeNode;
				if ((treeNode = ((TreeNode) this.getChild(i)).findAndRemove(n)) != null) {
					return treeNode;
				}
				continue;
			}
		}
		return null;
	}
}
