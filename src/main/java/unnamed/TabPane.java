/*
 * A tree node made of a header Widget and exactly one Content child. filter reads the node's
 * common fields, then the header's text, font, colours, images and sizes, then the content as a
 * nested serialized value. layout fits the content under the header, and paint, setListener and
 * activate pass on to the content. contentView is null until filter has run, so those calls depend
 * on it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TabPane extends TreeNode{
  Widget header=new Widget();
  Content contentView;
  
  public TabPane(int id){
    super(id);
    
  }
  
  public final void setListener(Listener canvas){
    super.setListener(canvas);
    contentView.setListener(canvas);
  }
  
  public final void activate(){
    super.activate();
    contentView.activate();
  }
  
  /**
   * The header is measured first because its height sets the content's size and offset: a 300-high
   * pane with a 40-high header gives content 260 high at y 40.
   */
  public final void layout(){
    super.layout();
    header.measure();
    contentView.setWidthMode(2);
    contentView.setHeightMode(2);
    contentView.setWidth(getWidth());
    contentView.setHeight(getHeight()-header.getHeight());
    contentView.setOffset(0,header.getHeight());
    contentView.layout();
  }
  
  /**
   * The header is not reported as a child; only contentView is reachable through childCount,
   * getChild and indexOf, and any other index or control throws NotFoundException.
   */
  public final int childCount(){
    return 1;
  }
  
  public final Control getChild(int index){
    switch(index){
      case 0:
        return contentView;
    }
    throw new NotFoundException();
  }
  
  public final int getChildLimit(){
    return 0;
  }
  
  public final int getDepth(){
    return 0;
  }
  
  public final int indexOf(Control component){
    if(component.equals(contentView))
      return 0;
    throw new NotFoundException();
  }
  
  public final void setChildActive(int index,boolean active){
  
  }
  
  public final void clearChildren(){
    contentView.clearChildren();
  }
  
  public final void paint(Graphics graphics){
    header.paint(graphics,false);
    contentView.paintAll(graphics);
  }
  
  public final java.io.ByteArrayInputStream filter(java.io.ByteArrayInputStream stream)throws IOException{
    // The common TreeNode fields come first in the stream, so this call must precede the header
    // reads.
    super.filter(stream);
    Widget widget=header;
    widget.setText(Util.readString(stream));
    widget.setFontId(Util.readUnsigned(stream,1));
    widget.setFont(ImageCache.getInstance().getFont(widget.getFontId()));
    widget.setTextStyle(Util.readUnsigned(stream,1));
    widget.setFocusedTextStyle(Util.readUnsigned(stream,1));
    widget.setSelectedTextStyle(Util.readUnsigned(stream,1));
    widget.setBorderColor(Util.readColor(stream));
    widget.setFocusedBorderColor(Util.readColor(stream));
    widget.setBackgroundColor(Util.readColor(stream));
    widget.setFocusedBackgroundColor(Util.readColor(stream));
    widget.setSelectedBorderColor(Util.readColor(stream));
    widget.setSelectedBackgroundColor(Util.readColor(stream));
    widget.setBaseIconId(Util.readInt(stream,2));
    // Every image id is read and resolved at once through ImageCache, so the cache must be ready
    // before the stream is parsed.
    widget.setBaseIcon(ImageCache.getInstance().getImage(widget.getBaseIconId()));
    widget.setFocusedBaseIconId(Util.readInt(stream,2));
    widget.setFocusedBaseIcon(ImageCache.getInstance().getImage(widget.getFocusedBaseIconId()));
    widget.setSelectedBaseIconId(Util.readInt(stream,2));
    widget.setSelectedBaseIcon(ImageCache.getInstance().getImage(widget.getSelectedBaseIconId()));
    widget.setIconId(Util.readInt(stream,2));
    widget.setIcon(ImageCache.getInstance().getImage(widget.getIconId()));
    widget.setFocusedIconId(Util.readInt(stream,2));
    widget.setFocusedIcon(ImageCache.getInstance().getImage(widget.getFocusedIconId()));
    widget.setSelectedIconId(Util.readInt(stream,2));
    widget.setSelectedIcon(ImageCache.getInstance().getImage(widget.getSelectedIconId()));
    widget.setFocusedOverlayId(Util.readInt(stream,2));
    widget.setFocusedOverlay(ImageCache.getInstance().getImage(widget.getFocusedOverlayId()));
    widget.setSelectedOverlayId(Util.readInt(stream,2));
    widget.setSelectedOverlay(ImageCache.getInstance().getImage(widget.getSelectedOverlayId()));
    widget.setAlignment(Util.readUnsigned(stream,1));
    widget.setPadding(Util.readInt(stream,2));
    widget.setCornerStyle(Util.readUnsigned(stream,1));
    widget.setAutoSize(Util.readUnsigned(stream,1));
    widget.setExtraWidth(Util.readInt(stream,2));
    widget.setExtraHeight(Util.readInt(stream,2));
    widget.setBaseWidth(Util.readUnsigned(stream,2));
    widget.setBaseHeight(Util.readUnsigned(stream,2));
    // Two booleans are read and dropped to keep the stream positioned for the content that
    // follows.
    Util.readBoolean(stream);
    Util.readBoolean(stream);
    TypeRegistry.getInstance();
    // The content is read with its own tag through ObjectSerializer, so the stream must hold a
    // tag-4 element for which TypeRegistry's createElement returns a Content, or the cast fails.
    contentView=(Content) ObjectSerializer.readValue(stream,TypeRegistry.getInstance());
    contentView.setParent(this);
    return  stream;
  }
  
  public final String toString(){
    return new StringBuffer().append("TabPane: ").append(getId()).toString();
  }
}
