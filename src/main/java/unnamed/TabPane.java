package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Tab container with exactly one child, contentView, under a header widget.
 */
public final class TabPane extends TreeNode{
  Widget header=new Widget();
  Content contentView;
  
  public TabPane(int id){
    super(id);
    
  }
  
  public final void onAttach(Canvas2 canvas){
    super.onAttach(canvas);
    // contentView is only set by filter, so filter must run before attach, resize, layout or
    // paint.
    contentView.onAttach(canvas);
  }
  
  public final void onResize(){
    super.onResize();
    contentView.onResize();
  }
  
  public final void updateLayout(){
    super.updateLayout();
    header.measure();
    // Content is sized to the full width and the height left under the header, then placed just
    // below it; header.measure must run first to give the preferred height.
    contentView.setWidthMode(2);
    contentView.setHeightMode(2);
    contentView.setWidth(getWidth());
    contentView.setHeight(getHeight()-header.getPreferredHeight());
    contentView.setPosition(0,header.getPreferredHeight());
    contentView.updateLayout();
  }
  
  public final int childCount(){
    return 1;
  }
  
  public final Component2 getChild(int index){
    switch(index){
      case 0:
        return (Component2)  contentView;
    }
    // Any index other than 0 has no child.
    throw new NotFoundException();
  }
  
  public final int getChildLimit(){
    return 0;
  }
  
  public final int getDepth(){
    return 0;
  }
  
  public final int indexOf(Component2 component){
    // Throws NotFoundException for anything but contentView; a null argument throws
    // NullPointerException.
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
    contentView.render(graphics);
  }
  
  /**
   * Reads the header widget fields in fixed stream order; the order must match the writer exactly
   * or every later field misreads.
   */
  public final java.io.ByteArrayInputStream filter(java.io.ByteArrayInputStream stream)throws IOException{
    super.filter(stream);
    Widget widget=header;
    widget.setText(StreamReader.readString(stream));
    widget.setAccentColor(StreamReader.readUnsigned(stream,1));
    // The byte stored as accent colour is also used as the font index.
    widget.setFont(ImageCache.getInstance().getFont(widget.getAccentColor()));
    widget.setTextColor(StreamReader.readUnsigned(stream,1));
    widget.setFocusedTextColor(StreamReader.readUnsigned(stream,1));
    widget.setSelectedTextColor(StreamReader.readUnsigned(stream,1));
    widget.setBorderColor(StreamReader.readColor(stream));
    widget.setFocusedBorderColor(StreamReader.readColor(stream));
    widget.setBackgroundColor(StreamReader.readColor(stream));
    widget.setFocusedBackgroundColor(StreamReader.readColor(stream));
    widget.setSelectedBorderColor(StreamReader.readColor(stream));
    widget.setSelectedBackgroundColor(StreamReader.readColor(stream));
    widget.setHighlightColor(StreamReader.readSigned(stream,2));
    // Each signed 2-byte value is stored on the widget and then used as an image id for the
    // matching icon.
    widget.setBaseIcon(ImageCache.getInstance().getImage(widget.getHighlightColor()));
    widget.setShadowColor(StreamReader.readSigned(stream,2));
    widget.setFocusedBaseIcon(ImageCache.getInstance().getImage(widget.getShadowColor()));
    widget.setOutlineColor(StreamReader.readSigned(stream,2));
    widget.setSelectedBaseIcon(ImageCache.getInstance().getImage(widget.getOutlineColor()));
    widget.setMinWidth(StreamReader.readSigned(stream,2));
    widget.setPrimaryImage(ImageCache.getInstance().getImage(widget.getMinWidth()));
    widget.setMinHeight(StreamReader.readSigned(stream,2));
    widget.setSecondaryImage(ImageCache.getInstance().getImage(widget.getMinHeight()));
    widget.setGlowColor(StreamReader.readSigned(stream,2));
    widget.setGlowImage(ImageCache.getInstance().getImage(widget.getGlowColor()));
    widget.setDividerColor(StreamReader.readSigned(stream,2));
    widget.setDividerImage(ImageCache.getInstance().getImage(widget.getDividerColor()));
    widget.setIconColor(StreamReader.readSigned(stream,2));
    widget.setIconImage(ImageCache.getInstance().getImage(widget.getIconColor()));
    widget.setAlignment(StreamReader.readUnsigned(stream,1));
    widget.setPadding(StreamReader.readSigned(stream,2));
    widget.setCornerStyle(StreamReader.readUnsigned(stream,1));
    widget.setAutoSize(StreamReader.readUnsigned(stream,1));
    widget.setExtraWidth(StreamReader.readSigned(stream,2));
    widget.setExtraHeight(StreamReader.readSigned(stream,2));
    widget.setBaseWidth(StreamReader.readUnsigned(stream,2));
    widget.setBaseHeight(StreamReader.readUnsigned(stream,2));
    // Two flags are read and discarded only to keep the stream position aligned.
    StreamReader.readBoolean(stream);
    StreamReader.readBoolean(stream);
    TypeRegistry.getInstance();
    // The content view follows as a tagged value and must decode to a Content, which then gets
    // this pane as parent.
    contentView=(Content) ObjectSerializer.readValue(stream,TypeRegistry.getInstance());
    contentView.setParent(this);
    return  stream;
  }
  
  public final String toString(){
    return new StringBuffer().append("TabPane: ").append(getName()).toString();
  }
}
