/*
 * Places a container's children on a grid of cells described by a byte stream. filter must run
 * before layout: it reads the column and row counts, builds one unit cell per grid position,
 * merges listed groups of cells into larger rectangles, and then reads stretch modes, enabled
 * flags and alignments. layout walks the unconstrained children in order and gives each the next
 * enabled cell. It stretches the child according to its stretch mode and positions it by its
 * alignment inside that cell. computeWidth and computeHeight size the container as the column or
 * row count times the largest visible child.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Lays out children on a columnCount by rowCount grid whose cells may be merged into larger rectangles;
 * positions are given in grid units.
 */
public final class GridLayouter implements Layoutable {
   /**
    * The grid size in units starts at 1 and is replaced by filter with the absolute values it
    * reads.
    */
   private int columnCount = 1;
   private int rowCount = 1;
   /**
    * Per-cell flags; layout passes over cells whose flag is false.
    */
   private boolean[] enabled;
   /**
    * One row per cell, holding the horizontal then the vertical alignment code.
    */
   private int[][] cellAlignments;
   private int[] stretchModes;

   /**
    * cellX, cellY, cellWidth and cellHeight are parallel arrays in grid units, one entry per cell.
    * Merging removes entries, so index i is the i-th remaining cell rather than a fixed grid
    * position.
    */
   private int[] cellX;
   private int[] cellY;
   private int[] cellWidth;
   private int[] cellHeight;

   /**
    * Builds a new array one entry shorter without the entry at index; for example, {4, 5, 6} with
    * index 1 gives {4, 6}. The index must lie within the array.
    */
   private static int[] removeAt(int[] values, int index) {
      int[] result = new int[values.length - 1];
      System.arraycopy(values, 0, result, 0, index);
      System.arraycopy(values, index + 1, result, index, values.length - index - 1);
      return result;
   }
   
   public final void layout(Control component) {
      // A zero column or row count means no grid was loaded, so nothing is placed.
      if (this.columnCount != 0 && this.rowCount != 0) {
         TreeNode node;
         int width = (node = (TreeNode)component).getInnerWidth();
         int height = node.getInnerHeight();
         // Integer division leaves some pixels unused: a 100 pixel width over 3 columns gives 33
         // per unit, and 1 pixel stays empty.
         int unitWidth = width / this.columnCount;
         int unitHeight = height / this.rowCount;
         // The cell cursor moves once per placed child and stops at the last cell, so any extra
         // children all share the last cell.
         int cell = 0;
         int cellCount = this.cellX.length;

         for(int child = 0; child < node.childCount(); ++child) {
            // Children with a constraint are not placed here and do not use up a cell.
            if (node.getChild(child).getConstraint() == null) {
               // skip disabled cells
               if (this.enabled != null && this.enabled.length > cell) {
                  // The scan stops at the last cell even when that cell is disabled, so every
                  // child still receives a cell.
                  for(; this.enabled.length > cell && !this.enabled[cell] && cell < cellCount - 1; ++cell) {
                  }
               }

               // The centre is the cell's far edge minus half its span. With a unit of 40, cellX 1
               // and width 2, that is 40 * 3 - 40 = 80, the middle of pixels 40 to 120.
               int centerX = unitWidth * (this.cellX[cell] + this.cellWidth[cell]) - (unitWidth * this.cellWidth[cell] >> 1);
               int centerY = unitHeight * (this.cellY[cell] + this.cellHeight[cell]) - (this.cellHeight[cell] * unitHeight >> 1);
               if (this.cellAlignments != null && this.cellAlignments.length > cell) {
                  // In each cellAlignments row, index 0 holds horizontal alignment and index 1 holds
                  // vertical alignment. A value of 0 moves the child to the left or top edge of
                  // its cell, and 2 moves it to the right or bottom edge. Other values leave it
                  // centred.
                  if (this.cellAlignments[cell][0] == 2) {
                     // The centre moves by half the space left between the cell and the child, so
                     // the child's edge meets the cell's edge.
                     centerX += (unitWidth * this.cellWidth[cell] >> 1) - (node.getChild(child).getWidth() >> 1);
                  }

                  if (this.cellAlignments[cell][0] == 0) {
                     centerX -= (unitWidth * this.cellWidth[cell] >> 1) - (node.getChild(child).getWidth() >> 1);
                  }

                  if (this.cellAlignments[cell][1] == 0) {
                     centerY -= (unitHeight * this.cellHeight[cell] >> 1) - (node.getChild(child).getHeight() >> 1);
                  }

                  if (this.cellAlignments[cell][1] == 2) {
                     centerY += (unitHeight * this.cellHeight[cell] >> 1) - (node.getChild(child).getHeight() >> 1);
                  }
               }

               if (this.stretchModes != null && this.stretchModes.length > cell) {
                  // A stretchModes entry of 1 stretches the child's width to the cell, 2 stretches
                  // its height, and 3 stretches both. The centre is then reset, which cancels any
                  // edge rule on that axis.
                  if (this.stretchModes[cell] == 1) {
                     node.getChild(child).setWidth(unitWidth * this.cellWidth[cell]);
                     centerX = unitWidth * (this.cellX[cell] + this.cellWidth[cell]) - (unitWidth * this.cellWidth[cell] >> 1);
                  }

                  if (this.stretchModes[cell] == 2) {
                     node.getChild(child).setHeight(unitHeight * this.cellHeight[cell]);
                     centerY = unitHeight * (this.cellY[cell] + this.cellHeight[cell]) - (this.cellHeight[cell] * unitHeight >> 1);
                  }

                  if (this.stretchModes[cell] == 3) {
                     node.getChild(child).setWidth(unitWidth * this.cellWidth[cell]);
                     node.getChild(child).setHeight(unitHeight * this.cellHeight[cell]);
                     centerX = unitWidth * (this.cellX[cell] + this.cellWidth[cell]) - (unitWidth * this.cellWidth[cell] >> 1);
                     centerY = unitHeight * (this.cellY[cell] + this.cellHeight[cell]) - (this.cellHeight[cell] * unitHeight >> 1);
                  }
               }

               Control item;
               (item = node.getChild(child)).setX(centerX + 0 - (item.getWidth() >> 1));
               item.setY(centerY - (item.getHeight() >> 1));
               if (cell < cellCount - 1) {
                  ++cell;
               }
            }
         }

      }
   }

   /**
    * The stream holds column and row counts, a matrix of merge groups, then stretch modes, enabled
    * flags and cell alignments. The stream is closed before returning, and the return value is always null.
    */
   public final ByteArrayInputStream filter(ByteArrayInputStream stream) throws IOException {
      int columns = Util.readInt(stream, 1);
      int rows = Util.readInt(stream, 1);
      // Math.abs drops the sign. If either count is 0, the cell arrays from an earlier call are
      // kept.
      this.columnCount = Math.abs(columns);
      this.rowCount = Math.abs(rows);
      if (this.columnCount != 0 && this.rowCount != 0) {
         int cellCount = this.columnCount * this.rowCount;
         if (this.columnCount != 0 && this.rowCount != 0) {
            this.cellX = new int[cellCount];
            this.cellY = new int[cellCount];
            this.cellWidth = new int[cellCount];
            this.cellHeight = new int[cellCount];

            // Cells are laid out in row-major order: with 3 columns, cell 4 sits at column 4 % 3 =
            // 1 and row 4 / 3 = 1.
            for(int cell = 0; cell < cellCount; ++cell) {
               this.cellX[cell] = 1 * (cell % this.columnCount);
               this.cellY[cell] = 1 * (cell / this.columnCount);
               this.cellWidth[cell] = 1;
               this.cellHeight[cell] = 1;
            }
         }
      }

      // Each row of the matrix lists the cell indices that should become one rectangle.
      int[][] groups = Util.readIntMatrix(stream);
      if (groups != null) {
         for(int groupIndex = 0; groupIndex < groups.length; ++groupIndex) {
            int[] group = groups[groupIndex];
            // The geometry is copied so that a group which cannot be merged into one cell can be
            // undone.
            int[] savedX = new int[this.cellX.length];
            int[] savedY = new int[this.cellY.length];
            int[] savedWidth = new int[this.cellWidth.length];
            int[] savedHeight = new int[this.cellHeight.length];
            System.arraycopy(this.cellX, 0, savedX, 0, this.cellX.length);
            System.arraycopy(this.cellY, 0, savedY, 0, this.cellY.length);
            System.arraycopy(this.cellWidth, 0, savedWidth, 0, this.cellWidth.length);
            System.arraycopy(this.cellHeight, 0, savedHeight, 0, this.cellHeight.length);
            boolean[] enabledCopy = null;
            if (this.enabled != null) {
               enabledCopy = new boolean[this.enabled.length];
               System.arraycopy(this.enabled, 0, enabledCopy, 0, this.enabled.length);
            }

            int[] cellAlignmentsCopy = null;
            if (this.cellAlignments != null) {
               cellAlignmentsCopy = new int[this.cellAlignments.length];
               System.arraycopy(this.cellAlignments, 0, cellAlignmentsCopy, 0, this.cellAlignments.length);
            }

            int[] stretchModesCopy = null;
            if (this.stretchModes != null) {
               stretchModesCopy = new int[this.stretchModes.length];
               System.arraycopy(this.stretchModes, 0, stretchModesCopy, 0, this.stretchModes.length);
            }

            // merge adjacent cells of the group into one
            for(int first = 0; first < group.length; ++first) {
               int second = 0;

               // Each pair of group entries is tested. Two cells merge when they touch side by
               // side with the same top and bottom, or touch one above the other with the same
               // left and right.
               while(second < group.length) {
                  int firstCell = group[first];
                  int secondCell = group[second];
                  boolean merged = false;
                  int min = Math.min(firstCell, secondCell);
                  int max = Math.max(firstCell, secondCell);
                  if (min != max && min < this.cellX.length && max < this.cellX.length) {
                     // For example, cell 0 at (0,0) and cell 1 at (1,0), each 1 by 1: 0 + 1 equals
                     // 1, their tops match and their bottoms match, so they merge horizontally.
                     if (this.cellX[min] + this.cellWidth[min] == this.cellX[max] && this.cellY[min] == this.cellY[max] && this.cellY[min] + this.cellHeight[min] == this.cellY[max] + this.cellHeight[max]) {
                        merged = true;
                     } else if (this.cellY[min] + this.cellHeight[min] == this.cellY[max] && this.cellX[min] == this.cellX[max] && this.cellX[min] + this.cellWidth[min] == this.cellX[max] + this.cellWidth[max]) {
                        merged = true;
                     }

                     if (merged) {
                        // The lower index is kept and grown. The higher index is removed, and
                        // every cell after it shifts down by one position.
                        int removeIndex = Math.max(min, max);
                        int keepIndex = Math.min(min, max);
                        if (this.cellX[min] + this.cellWidth[min] == this.cellX[max] || this.cellX[max] + this.cellWidth[max] == this.cellX[min]) {
                           this.cellWidth[keepIndex] = this.cellWidth[min] + this.cellWidth[max];
                        }

                        if (this.cellY[min] + this.cellHeight[min] == this.cellY[max] || this.cellY[max] + this.cellHeight[max] == this.cellY[min]) {
                           this.cellHeight[keepIndex] = this.cellHeight[min] + this.cellHeight[max];
                        }

                        this.cellX = removeAt(this.cellX, removeIndex);
                        this.cellY = removeAt(this.cellY, removeIndex);
                        this.cellWidth = removeAt(this.cellWidth, removeIndex);
                        this.cellHeight = removeAt(this.cellHeight, removeIndex);
                        if (this.stretchModes != null && this.stretchModes.length > removeIndex) {
                           this.stretchModes = removeAt(this.stretchModes, removeIndex);
                        }

                        if (this.enabled != null && this.enabled.length > removeIndex) {
                           boolean[] source = this.enabled;
                           boolean[] result = new boolean[source.length - 1];
                           System.arraycopy(source, 0, result, 0, removeIndex);
                           System.arraycopy(source, removeIndex + 1, result, removeIndex, source.length - removeIndex - 1);
                           this.enabled = result;
                        }
                     }
                  }

                  if (!merged) {
                     ++second;
                     continue;
                  }

                  // The group drops whichever of the two entries holds the larger cell index.
                  int removePosition = first;
                  if (group[second] > group[first]) {
                     removePosition = second;
                  }

                  int removedCell = group[removePosition];
                  group = removeAt(group, removePosition);

                  // Group entries above the removed index are lowered by one so they still point
                  // at the same cells after the shift.
                  for(int position = 0; position < group.length; ++position) {
                     if (removedCell < group[position]) {
                        --group[position];
                     }
                  }

                  first = 0;
                  break;
               }
            }

            // the group could not be merged into a single cell: restore the grid
            if (group.length != 1) {
               // Only geometry is restored; stretchModes and enabled arrays changed during the
               // failed attempt stay as they are.
               this.cellX = new int[savedX.length];
               this.cellY = new int[savedX.length];
               this.cellWidth = new int[savedX.length];
               this.cellHeight = new int[savedX.length];
               System.arraycopy(savedX, 0, this.cellX, 0, savedX.length);
               System.arraycopy(savedY, 0, this.cellY, 0, savedX.length);
               System.arraycopy(savedWidth, 0, this.cellWidth, 0, savedX.length);
               System.arraycopy(savedHeight, 0, this.cellHeight, 0, savedX.length);
            }
         }
      }

      // These arrays are read after merging, so their entries line up with the final cells.
      this.stretchModes = Util.readIntArray(stream);
      this.enabled = Util.readBooleanArray(stream);
      this.cellAlignments = Util.readIntMatrix(stream);
      stream.close();
      return null;
   }

   /**
    * Nothing to reset: the grid stays as the last filter call left it.
    */
   public final void reset() {
   }

   /**
    * Hidden children are ignored. For example, 3 columns with a widest visible child of 50 gives
    * 150.
    */
   public final int computeWidth(TreeNode node) {
      int columns = this.columnCount;
      int maxWidth = 0;

      for(int index = 0; index < node.childCount(); ++index) {
         if (node.getChild(index).getWidth() > maxWidth && !node.getChild(index).isHidden()) {
            maxWidth = node.getChild(index).getWidth();
         }
      }

      return columns * maxWidth;
   }

   public final int computeHeight(TreeNode node) {
      int rows = this.rowCount;
      int maxHeight = 0;

      for(int index = 0; index < node.childCount(); ++index) {
         if (node.getChild(index).getHeight() > maxHeight && !node.getChild(index).isHidden()) {
            maxHeight = node.getChild(index).getHeight();
         }
      }

      return rows * maxHeight;
   }
}
