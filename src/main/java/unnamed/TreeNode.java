/*
 * Container control whose child storage and activation are left to subclasses; findAndDeactivate
 * searches children depth first and returns the node directly holding the first child with the id,
 * or null when none matches.
 */
package unnamed;

public abstract class TreeNode extends Control {
	public TreeNode(int id) {
		super(id);
	}

	public abstract int childCount();

	public abstract Control getChild(int index);

	public abstract int getChildLimit();

	public abstract int getDepth();

	public abstract int indexOf(Control child);

	public abstract void setChildActive(int index, boolean active);

	public abstract void clearChildren();

	// deactivates the child with the given id, searching nested nodes too
	public final TreeNode findAndDeactivate(final int n) {
		for (int i = 0; i < this.childCount(); ++i) {
			if (this.getChild(i).getId() == n) {
				this.setChildActive(i, false);
				return this;
			}
			if (this.getChild(i) instanceof TreeNode) {
				final TreeNode treeNode;
				if ((treeNode = ((TreeNode) this.getChild(i)).findAndDeactivate(n)) != null) {
					return treeNode;
				}
				continue;
			}
		}
		return null;
	}
}
