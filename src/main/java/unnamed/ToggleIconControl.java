/*
 * Shows an on/off icon with optional labels, plus a locked state in which it cannot flip. filter
 * loads its settings from a stream: three image ids resolved through ImageCache, three labels, two
 * font ids, label offsets for format version 2 and later, then the locked and toggled flags. paint
 * centres the locked image and label when locked and either one is set. Otherwise it draws the on
 * or off image chosen by toggled and, unless locked, the matching label. A FIRE key, or a pointer
 * release while focused, flips the state and notifies the listener.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToggleIconControl extends Control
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
  private Font labelFont;
  private Font lockedFont;
  private int labelFontId;
  private int lockedFontId;
  /**
   * Values passed to Font.setOffset before each matching label is drawn. They are read only for
   * format version 2 and later, and stay 0 otherwise.
   */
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

  public final void paint(Graphics g) {
    // A locked control with neither a locked image nor a locked label falls to the else branch,
    // which still draws the on or off image but no label.
    if ((this.locked) && ((this.lockedLabel != null) || (this.lockedImage != null))) {
      if (this.lockedImage != null) {
        // Subtraction binds tighter than the shift, so this is (width - imageWidth) / 2. For
        // example, width 40 with an image 30 wide gives 5.
        Util.drawImage(g, this.lockedImage, getWidth() - Util.getImageWidth(this.lockedImage) >> 1, getHeight() - Util.getImageHeight(this.lockedImage) >> 1);
      }

      if ((this.lockedLabel != null) && (this.lockedFont != null)) {
        this.lockedFont.setOffset(this.lockedOffset);
        this.lockedFont.drawString(g, this.lockedLabel, getInnerWidth() >> 1, getInnerHeight() >> 1, 65);
      }

    }
    else
    {
      Image image = this.offImage;

      if (this.toggled) {
        image = this.onImage;
      }

      if (image != null) {
        Util.drawImage(g, image, getWidth() - Util.getImageWidth(image) >> 1, getHeight() - Util.getImageHeight(image) >> 1);
      }

      // Both on and off labels are drawn with labelFont; only the locked label uses lockedFont.
      if ((this.labelFont != null) && 
        (!this.locked))
      {
        if ((this.toggled) && (this.onLabel != null)) {
          this.labelFont.setOffset(this.onOffset);
          this.labelFont.drawString(g, this.onLabel, getInnerWidth() >> 1, getInnerHeight() >> 1, 65);
        }

        if ((!this.toggled) && (this.offLabel != null)) {
          this.labelFont.setOffset(this.offOffset);
          this.labelFont.drawString(g, this.offLabel, getInnerWidth() >> 1, getInnerHeight() >> 1, 65);
        }
      }
    }
  }

  public final int getDefaultWidth()
  {
    // Each non-null image replaces the last, in the order locked, off, on, so the on image's width
    // wins when present. Labels only ever widen the result. For example, an off image of 20, an on
    // image of 30 and an off label of 45 give 45 plus padding.
    int w = 10;

    if (this.lockedImage != null) {
      w = Util.getImageWidth(this.lockedImage);
    }

    if (this.offImage != null) {
      w = Util.getImageWidth(this.offImage);
    }

    if (this.onImage != null) {
      w = Util.getImageWidth(this.onImage);
    }

    if ((this.lockedFont != null) && (this.lockedLabel != null)) {
      w = Math.max(w, this.lockedFont.getStringWidth(this.lockedLabel));
    }

    if ((this.labelFont != null) && (this.offLabel != null)) {
      w = Math.max(w, this.labelFont.getStringWidth(this.offLabel));
    }

    if ((this.labelFont != null) && (this.onLabel != null)) {
      w = Math.max(w, this.labelFont.getStringWidth(this.onLabel));
    }

    return w + getPaddingLeft() + getPaddingRight();
  }

  public final int getDefaultHeight()
  {
    int h = 10;

    if (this.lockedImage != null) {
      h = Util.getImageHeight(this.lockedImage);
    }

    if (this.offImage != null) {
      h = Util.getImageHeight(this.offImage);
    }

    if (this.onImage != null) {
      h = Util.getImageHeight(this.onImage);
    }

    // Font heights count whether or not any label is set.
    if (this.labelFont != null) {
      h = Math.max(h, this.labelFont.getHeight());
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
      // The flip happens before the listener is called, so the Slot event with id 2 reports the
      // new state.
      this.toggled = (!this.toggled);

      if (getListener() != null)
        getListener().onEvent(new Slot(2, this, null));
    }
  }

  public final boolean onKeyPressed(int keyCode, int gameAction)
  {
    // The base handler runs first for every key. Returning true marks the key as consumed.
    super.onKeyPressed(keyCode, gameAction);

    // Only game action FIRE toggles; both sides of the test compare against the same value.
    if ((gameAction == Canvas.FIRE) || (gameAction == Canvas.FIRE)) {
      toggle();

      return true;
    }

    return false;
  }

  public final boolean onPointerReleased(int touchX, int touchY) {
    super.onPointerReleased(touchX, touchY);

    // Always reports the release as handled, but flips only when focused.
    if (isFocused()) {
      toggle();
    }

    return true;
  }

  public final ByteArrayInputStream filter(ByteArrayInputStream in) throws IOException
  {
    super.filter(in);
    // Fields must be read in exactly this order. Image ids are 2 bytes and font ids 1 byte.
    this.offImageId = Util.readInt(in, 2);
    this.offImage = ImageCache.getInstance().getImage(this.offImageId);
    this.onImageId = Util.readInt(in, 2);
    this.onImage = ImageCache.getInstance().getImage(this.onImageId);
    this.lockedIconId = Util.readInt(in, 2);
    this.lockedImage = ImageCache.getInstance().getImage(this.lockedIconId);

    this.offLabel = Util.readString(in);
    this.onLabel = Util.readString(in);
    this.lockedLabel = Util.readString(in);

    this.labelFontId = Util.readInt(in, 1);
    this.lockedFontId = Util.readInt(in, 1);
    this.labelFont = ImageCache.getInstance().getFont(this.labelFontId);
    this.lockedFont = ImageCache.getInstance().getFont(this.lockedFontId);

    if (Config.formatVersion >= 2) {
      this.offOffset = Util.readInt(in, 1);
      this.onOffset = Util.readInt(in, 1);
      this.lockedOffset = Util.readInt(in, 1);
    }

    this.locked = Util.readBoolean(in);
    this.toggled = Util.readBoolean(in);

    // The stream is closed and null is returned, so nothing after this control can read from it.
    in.close();

    return null;
  }

  public final void onDispose()
  {
    TypeRegistry.getInstance();
    TypeRegistry.getInstance();
    TypeRegistry.getInstance();

    super.onDispose();
  }

  public final void clearResources() {
    // With the images and fonts dropped, paint draws nothing and the default size falls back to 10
    // plus padding, until filter loads settings again.
    super.clearResources();
    this.lockedImage = null;
    this.onImage = null;
    this.offImage = null;
    this.labelFont = null;
    this.lockedFont = null;

    this.offLabel = null;
    this.lockedLabel = null;
  }
}
