/*
 * Layout strategy contract: read settings from a stream, size a TreeNode, and place its children.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public interface Layoutable extends StreamFilter {
  void layout(Control component);

  void reset();

  int computeWidth(TreeNode node);

  int computeHeight(TreeNode node);

  ByteArrayInputStream filter(ByteArrayInputStream stream) throws IOException;
}
