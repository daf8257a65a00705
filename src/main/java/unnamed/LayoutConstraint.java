/*
 * Positions one Control inside its parent using settings read from a binary stream. filter reads,
 * in order, two 2-byte reference ids, a one-byte horizontal and a one-byte vertical anchor, two
 * 2-byte offsets and two booleans. layout then handles each axis on its own, placing the control
 * against the parent's inner area or against a sibling looked up by id. It writes both the current
 * and the saved position.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class LayoutConstraint implements StreamFilter{
  private int offsetY;
  private int verticalAnchor;
  private boolean fixedHeight;
  private boolean fixedWidth;
  /**
   * Id of the sibling used for horizontal anchors 0 to 4; refY plays the same role vertically.
   * Both stay -1 until filter reads them.
   */
  private int refX=-1;
  private int offsetX;
  /**
   * Only the constructor sets this, so alignX and alignY always copy the new position into the
   * saved one as well.
   */
  private boolean updateSavedPosition;
  private int refY=-1;
  private int horizontalAnchor;
  
  public LayoutConstraint(){
    updateSavedPosition=true;
  }
  
  public final int getOffsetX(){
    return offsetX;
  }
  
  public final void setOffsetX(int offset){
    offsetX=offset;
  }
  
  public final int getOffsetY(){
    return offsetY;
  }
  
  public final void setOffsetY(int offset){
    offsetY=offset;
  }
  
  public final int getHorizontalAnchor(){
    return horizontalAnchor;
  }
  
  public final int getVerticalAnchor(){
    return verticalAnchor;
  }
  
  public final boolean isFixedWidth(){
    return fixedWidth;
  }
  
  public final boolean isFixedHeight(){
    return fixedHeight;
  }
  
  /**
   * With updateSavedPosition (set by the constructor) the saved position is updated too.
   */
  private void alignX(Control component,int x){
    component.setX(x);
    if(updateSavedPosition)
      component.setSavedX(x);
  }
  
  private void alignY(Control component,int y){
    component.setY(y);
    if(updateSavedPosition)
      component.setSavedY(y);
  }
  
  // anchors 5-7 align to the parent; 0-4 align to the sibling given by refX/refY; -1 leaves the axis alone
  public final void layout(TreeNode parent,Control component){
    // handled starts true so that anchor -1 skips both switches and leaves the axis untouched; a
    // value the first switch does not know clears it and falls through to the sibling cases.
    boolean handled=true;
    if(horizontalAnchor!=-1){
      switch(horizontalAnchor){
        case 5:
          alignX(component,0+offsetX);
          break;
        case 6:
          alignX(component,offsetX+parent.getInnerWidth()-component.getWidth());
          break;
        case 7:
          // The shift binds after the subtraction, so this centres the control: inner width 200
          // and control width 50 give (200-50)>>1 = 75, plus offsetX.
          alignX(component,(parent.getInnerWidth()-component.getWidth()>>1)+offsetX);
          break;
        default:
          handled=false;
      }
    }
    if(!handled){
      // The sibling is searched for on every layout call, in the control's own parent, using the
      // id from refX.
      Control reference=Util.findComponent(component.getParent(),refX);
      switch(horizontalAnchor){
        case 0:
          // Anchor 0 puts the control just left of the sibling: sibling x 100 and control width 30
          // give x 70 before offsetX.
          alignX(component,reference.getX()-component.getWidth()+offsetX);
          break;
        case 1:
          alignX(component,reference.getX()+reference.getWidth()+offsetX);
          break;
        case 2:
          alignX(component,reference.getX()+(reference.getWidth()-component.getWidth()>>1)+offsetX);
          break;
        case 3:
          alignX(component,reference.getX()+offsetX);
          break;
        case 4:
          alignX(component,reference.getX()+reference.getWidth()-component.getWidth()+offsetX);
          break;
      }
    }
    // Reset so the vertical axis is decided independently of the horizontal one.
    handled=true;
    if(verticalAnchor!=-1){
      switch(verticalAnchor){
        case 5:
          alignY(component,0+offsetY);
          break;
        case 6:
          alignY(component,parent.getInnerHeight()-component.getHeight()+offsetY);
          break;
        case 7:
          alignY(component,(parent.getInnerHeight()-component.getHeight()>>1)+offsetY);
          break;
        default:
          handled=false;
      }
    }
    if(!handled){
      Control reference=Util.findComponent(component.getParent(),refY);
      switch(verticalAnchor){
        case 0:
          alignY(component,offsetY+reference.getY()-component.getHeight());
          break;
        case 1:
          alignY(component,offsetY+reference.getY()+reference.getHeight());
          break;
        case 2:
          alignY(component,offsetY+reference.getY()+(reference.getHeight()-component.getHeight()>>1));
          break;
        case 3:
          alignY(component,reference.getY()+offsetY);
          break;
        case 4:
          alignY(component,reference.getY()+reference.getHeight()-component.getHeight()+offsetY);
          break;
      }
    }
  }
  
  public final java.io.ByteArrayInputStream filter(java.io.ByteArrayInputStream stream)throws IOException{
    refX=Util.readInt(stream,2);
    refY=Util.readInt(stream,2);
    horizontalAnchor=Util.readUnsigned(stream,1);
    verticalAnchor=Util.readUnsigned(stream,1);
    offsetX=Util.readInt(stream,2);
    offsetY=Util.readInt(stream,2);
    fixedWidth=Util.readBoolean(stream);
    fixedHeight=Util.readBoolean(stream);
    // Closing a ByteArrayInputStream has no effect, so the caller can keep reading;
    // ObjectSerializer.readValue, which calls filter for tag-4 elements, ignores the return value.
    stream.close();
    return  null;
  }
}
