package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToggleIconControl extends Component2
{
  private int offImageId;
  private int onImageId;
  private boolean toggled;
  private boolean locked = false;
  private String offLabel;
  private String onLabel;
  private String lockedLabel;
  private int savedFocusId = -1;
  private int savedPageId = -1;
  private int savedScrollId = -1;
  private int lockedIconId;
  private Font offFont;
  private Font lockedFont;
  private int offFontId;
  private int lockedFontId;
  private int offOffset;
  private int onOffset;
  private int lockedOffset;
  private Image offImage;
  private Image onImage;
  private Image lockedImage;

  public ToggleIconControl(int id)
  {
    super(id);
  }

  public ToggleIconControl() {
    this(-1);
  }

  /**
   * A locked state with no label and no image falls through and draws the normal on or off image.
   */
  public final void paint(Graphics g) {
    if ((this.locked) && ((this.lockedLabel != null) || (this.lockedImage != null))) {
      if (this.lockedImage != null) {
        // Shift binds looser than minus, so this centres the image: (width - imageWidth) / 2.
        StreamReader.drawImage(g, this.lockedImage, getWidth() - StreamReader.imageWidth(this.lockedImage) >> 1, getHeight() - StreamReader.imageHeight(this.lockedImage) >> 1);
      }

      if ((this.lockedLabel != null) && (this.lockedFont != null)) {
        this.lockedFont.setOffset(this.lockedOffset);
        this.lockedFont.drawString(g, this.lockedLabel, getInnerWidth() >> 1, getInnerHeight() >> 1, 65);
      }

    }
    else
    {
      Image i = this.offImage;

      if (this.toggled) {
        i = this.onImage;
      }

      if (i != null) {
        StreamReader.drawImage(g, i, getWidth() - StreamReader.imageWidth(i) >> 1, getHeight() - StreamReader.imageHeight(i) >> 1);
      }

      // Both on and off labels are drawn with offFont; only the locked label uses lockedFont.
      if ((this.offFont != null) && 
        (!this.locked))
      {
        if ((this.toggled) && (this.onLabel != null)) {
          this.offFont.setOffset(this.onOffset);
          this.offFont.drawString(g, this.onLabel, getInnerWidth() >> 1, getInnerHeight() >> 1, 65);
        }

        if ((!this.toggled) && (this.offLabel != null)) {
          this.offFont.setOffset(this.offOffset);
          this.offFont.drawString(g, this.offLabel, getInnerWidth() >> 1, getInnerHeight() >> 1, 65);
        }
      }
    }
  }

  /**
   * The images override each other in the order locked, off, on, and the widest label may then
   * widen the result; 10 is the fallback.
   */
  public final int getPreferredWidth()
  {
    int w = 10;

    if (this.lockedImage != null) {
      w = StreamReader.imageWidth(this.lockedImage);
    }

    if (this.offImage != null) {
      w = StreamReader.imageWidth(this.offImage);
    }

    if (this.onImage != null) {
      w = StreamReader.imageWidth(this.onImage);
    }

    if ((this.lockedFont != null) && (this.lockedLabel != null)) {
      w = Math.max(w, this.lockedFont.stringWidth(this.lockedLabel));
    }

    if ((this.offFont != null) && (this.offLabel != null)) {
      w = Math.max(w, this.offFont.stringWidth(this.offLabel));
    }

    if ((this.offFont != null) && (this.onLabel != null)) {
      w = Math.max(w, this.offFont.stringWidth(this.onLabel));
    }

    return w + getPaddingLeft() + getPaddingRight();
  }

  public final int getPreferredHeight()
  {
    int h = 10;

    if (this.lockedImage != null) {
      h = StreamReader.imageHeight(this.lockedImage);
    }

    if (this.offImage != null) {
      h = StreamReader.imageHeight(this.offImage);
    }

    if (this.onImage != null) {
      h = StreamReader.imageHeight(this.onImage);
    }

    if (this.offFont != null) {
      h = Math.max(h, this.offFont.getHeight());
    }

    if (this.lockedFont != null) {
      h = Math.max(h, this.lockedFont.getHeight());
    }

    return h + getPaddingTop() + getPaddingBottom();
  }

  public final String toString()
  {
    return new StringBuffer().append("ToggleIconControl-").append(getId()).toString();
  }

  private void toggle() {
    if (!this.locked) {
      this.toggled = (!this.toggled);

      if (getListener() != null)
        getListener().handleEvent(new Slot(2, this, null));
    }
  }

  public final boolean handleKey(int keyCode, int gameAction)
  {
    super.handleKey(keyCode, gameAction);

    // Only game action 8 toggles; both sides of the test compare against the same value.
    if ((gameAction == 8) || (gameAction == 8)) {
      toggle();

      return true;
    }

    return false;
  }

  /**
   * Always reports the pointer as handled, even when it falls outside the control.
   */
  public final boolean handlePointer(int touchX, int touchY) {
    super.handlePointer(touchX, touchY);

    if (isPointerInside()) {
      toggle();
    }

    return true;
  }

  /**
   * Field order must match the stream layout; offsets are present only from format version 2,
   * otherwise they keep their previous values.
   */
  public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException
  {
    super.readFrom(in);
    this.offImageId = StreamReader.readInt(in, 2);
    this.offImage = ImageCache.getInstance().getImage(this.offImageId);
    this.onImageId = StreamReader.readInt(in, 2);
    this.onImage = ImageCache.getInstance().getImage(this.onImageId);
    this.lockedIconId = StreamReader.readInt(in, 2);
    this.lockedImage = ImageCache.getInstance().getImage(this.lockedIconId);

    this.offLabel = StreamReader.readString(in);
    this.onLabel = StreamReader.readString(in);
    this.lockedLabel = StreamReader.readString(in);

    this.offFontId = StreamReader.readInt(in, 1);
    this.lockedFontId = StreamReader.readInt(in, 1);
    this.offFont = ImageCache.getInstance().getFont(this.offFontId);
    this.lockedFont = ImageCache.getInstance().getFont(this.lockedFontId);

    if (Platform.formatVersion >= 2) {
      this.offOffset = StreamReader.readSignedInt(in, 1);
      this.onOffset = StreamReader.readSignedInt(in, 1);
      this.lockedOffset = StreamReader.readSignedInt(in, 1);
    }

    this.locked = StreamReader.readBoolean(in);
    this.toggled = StreamReader.readBoolean(in);

    // Closes the stream and returns null, so nothing follows this component's data.
    in.close();

    return null;
  }

  public final void restoreState()
  {
    Preferences.getInstance();
    Preferences.getInstance();
    Preferences.getInstance();

    super.restoreState();
  }

  /**
   * onLabel is kept, so a later paint can still draw it once a font is restored.
   */
  public final void clearResources() {
    super.clearResources();
    this.lockedImage = null;
    this.onImage = null;
    this.offImage = null;
    this.offFont = null;
    this.lockedFont = null;

    this.offLabel = null;
    this.lockedLabel = null;
  }
}
