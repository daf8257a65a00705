/*
 * Draws a box with an optional background, base image, icon, text, border and overlay, each with
 * plain, focused and selected variants. Callers set images, colours, text, font and sizes, then
 * call measure, which sizes the box when autoSize is 0 and stores where the icon and text go.
 * paint draws from those stored offsets, so a change to content, alignment, padding or extra size
 * needs another measure first. Focus is stored state, while selection is passed to each paint
 * call; selected wins over focused, which wins over plain.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Widget {

    /**
     * -1 means no colour: paint skips that layer for the state or falls back to the next state's
     * colour.
     */
    private int borderColor = -1;
    private int focusedBorderColor = -1;
    private int backgroundColor = -1;
    private int focusedBackgroundColor = -1;
    /**
     * Number of nested one-pixel border rings.
     */
    private int borderWidth = 1;
    private int selectedBorderColor = -1;
    private int selectedBackgroundColor = -1;
    /**
     * 0 lets measure compute baseWidth and baseHeight from the content; any other value keeps the
     * sizes set with setBaseWidth and setBaseHeight.
     */
    private int autoSize = 0;

    /**
     * getWidth and getHeight add these to the base size. measure centres content inside that
     * total, so set them before measure.
     */
    private int extraWidth;
    private int extraHeight;
    private int baseWidth;
    private int baseHeight;

    private Font font;
    private int textStyle;
    private int focusedTextStyle;
    private int selectedTextStyle;

    /**
     * These ids are only stored and returned; measure and paint read the Image fields.
     */
    private int fontId = -1;
    private int baseIconId = -1;
    private int focusedBaseIconId = -1;
    private int selectedBaseIconId = -1;
    private int selectedIconId = -1;
    private int focusedOverlayId = -1;
    private int selectedOverlayId = -1;

    private String text;
    private int cornerStyle = 0;

    /**
     * 0 puts the icon left of the text, 1 the text left of the icon, 2 the icon above the text, 3
     * the text above the icon. With both present, any other value sizes by the icon alone and
     * leaves both at offset 0.
     */
    private int alignment;
    private int padding;

    /**
     * Offsets from the widget's top-left, set by measure and read by paint.
     */
    private int imageX;
    private int imageY;

    private int textX;
    private int textY;
    private int iconId = -1;
    private int focusedIconId = -1;

    /**
     * The widget's top-left; paint moves the graphics origin here and back.
     */
    private int posX;
    private int posY;

    private Image focusedOverlay;
    private Image selectedOverlay;

    private Image icon;
    private Image focusedIcon;
    private Image selectedIcon;

    private Image baseIcon;
    private Image focusedBaseIcon;
    private Image selectedBaseIcon;

    private boolean focused;

    public final void setPosY(int posY) {
        this.posY = posY;
    }

    public final void setPosX(int posX) {
        this.posX = posX;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final void setFocusedOverlay(Image image) {
        this.focusedOverlay = image;
    }

    public final void setSelectedOverlay(Image image) {
        this.selectedOverlay = image;
    }

    public final void setBaseIcon(Image image) {
        this.baseIcon = image;
    }

    public final void setSelectedBaseIcon(Image image) {
        this.selectedBaseIcon = image;
    }

    public final void setSelectedIcon(Image image) {
        this.selectedIcon = image;
    }

    public final void setIcon(Image image) {
        this.icon = image;
    }

    public final void setFocusedBaseIcon(Image image) {
        this.focusedBaseIcon = image;
    }

    public final void setFocusedIcon(Image image) {
        this.focusedIcon = image;
    }

    public final int getFocusedIconId() {
        return this.focusedIconId;
    }

    public final void setIconId(int id) {
        this.iconId = id;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final void setFocusedIconId(int id) {
        this.focusedIconId = id;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public final void measure() {
        // Offsets reset first, so a branch that sets none of them leaves content at the top-left.
        imageX = 0;
        imageY = 0;
        textX = 0;
        textY = 0;
        // The base icon's size wins over icon and text. An icon with text is laid side by side for
        // alignment 0 and 1 and stacked for 2 and 3. A 16 by 16 icon, text 40 wide, font height
        // 12, padding 4 and alignment 0 give 16 + 40 + 8 = 64 wide and max(12, 16) = 16 high.
        if (autoSize == 0) {
            baseWidth = 0;
            baseHeight = 0;
            if (baseIcon != null) {
                baseWidth = Util.getImageWidth(baseIcon);
                baseHeight = Util.getImageHeight(baseIcon);
            } else if (icon != null) {
                baseWidth = Util.getImageWidth(icon);
                baseHeight = Util.getImageHeight(icon);
                // Text counts only when a font is also set; text without a font is ignored in both
                // sizing and layout.
                if (font != null && text != null) {
                    switch (alignment) {
                        case 0:
                        case 1:
                            baseWidth += font.getStringWidth(text) + ( padding << 1);
                            baseHeight = Math.max(font.getHeight(),  baseHeight);
                            break;
                        case 2:
                        case 3:
                            baseWidth = Math.max(font.getStringWidth(text),  baseWidth);
                            baseHeight += font.getHeight() + ( padding << 1);
                            break;
                    }
                }
            } else if (font != null && text != null) {
                // Text alone takes its string width and font height, with no padding.
                baseWidth = font.getStringWidth(text);
                baseHeight = font.getHeight();
            }
            // Each axis separately falls back to 50 wide or 20 high when the content gives zero.
            if (baseWidth == 0) {
                baseWidth = 50;
            }
            if (baseHeight == 0) {
                baseHeight =  20;
            }
        }
        // Entered when there is text, or when there is no icon. With neither text nor icon, the
        // offsets stay 0. Text alone is centred in the full size, extra size included.
        if ((font != null && text != null) || icon == null) {
            if (text != null && font != null && icon == null) {
                textX += (getWidth() - (font.getStringWidth(text))) >> 1;
                textY += (getHeight() - (font.getHeight())) >> 1;
            } else if (text != null && font != null && icon != null) {
                switch (alignment) {
                    // With the sizing example, case 0 puts the icon at (4, 0) and the text at (24,
                    // 2); the text ends at 64, the measured width.
                    case 0:
                        imageX = padding;
                        imageY = (getHeight() - (Util.getImageHeight(icon))) >> 1;
                        textX = ( padding << 1) + (Util.getImageWidth(icon));
                        textY = (getHeight() - (font.getHeight())) >> 1;
                        break;
                    case 1:
                        // The text starts at 0 and the icon follows one padding after it.
                        imageX = font.getStringWidth(text) + padding;
                        imageY = (getHeight() - (Util.getImageHeight(icon))) >> 1;
                        textX = 0;
                        textY = (getHeight() - (font.getHeight())) >> 1;
                        break;
                    case 2:
                        // The icon sits one padding down and the text two paddings plus the icon
                        // height down, both centred across.
                        imageX = (getWidth() - (Util.getImageWidth(icon))) >> 1;
                        imageY = padding;
                        textX = (getWidth() - (font.getStringWidth(text))) >> 1;
                        textY = ( padding << 1) + (Util.getImageHeight(icon));
                        break;
                    case 3:
                        // The text sits at the top, and the icon one padding below the font
                        // height.
                        imageX = (getWidth() - (Util.getImageWidth(icon))) >> 1;
                        imageY =  padding + (font.getHeight());
                        textX = (getWidth() - (font.getStringWidth(text))) >> 1;
                        textY = 0;
                        break;
                }
            }
        } else if (icon != null) {
            // An icon without drawable text is centred on both axes.
            imageX += (getWidth() - (Util.getImageWidth(icon))) >> 1;
            imageY += (getHeight() - (Util.getImageHeight(icon))) >> 1;
        }
    }

    public final void setCornerStyle(int style) {
        this.cornerStyle = style;
    }

    public final void paint(Graphics g, boolean selected) {
        // Drawing below uses widget-local coordinates; the translate at the end restores the
        // caller's origin.
        g.translate(posX, posY);
        // Fills are width - 1 by height - 1, and cornerStyle 1 rounds them with 22 pixel arcs.
        if (selected && selectedBackgroundColor != -1) {
            g.setColor(Util.toRgb(selectedBackgroundColor));
            if (cornerStyle == 1) {
                g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 22, 22);
            } else {
                g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        } else if (focused && focusedBackgroundColor != -1) {
            g.setColor(Util.toRgb(focusedBackgroundColor));
            if (cornerStyle == 1) {
                g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 22, 22);
            } else {
                g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        } else if (backgroundColor != -1) {
            g.setColor(Util.toRgb(backgroundColor));
            if (cornerStyle == 1) {
                g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 22, 22);
            } else {
                g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
            }

        }

        // The base image is centred in the widget, chosen with the same state priority.
        if (selected && selectedBaseIcon != null) {
            Util.drawImage(g, selectedBaseIcon, (getWidth() - (Util.getImageWidth(selectedBaseIcon))) >> 1,
                    (getHeight() - (Util.getImageHeight(selectedBaseIcon))) >> 1);
        } else if (focusedBaseIcon != null && focused) {
            Util.drawImage(g, focusedBaseIcon, (getWidth() - (Util.getImageWidth(focusedBaseIcon))) >> 1,
                    (getHeight() - (Util.getImageHeight(focusedBaseIcon))) >> 1);
        } else if (baseIcon != null) {
            Util.drawImage(g, baseIcon, (getWidth() - (Util.getImageWidth(baseIcon))) >> 1,
                    (getHeight() - (Util.getImageHeight(baseIcon))) >> 1);
        }

        final int imgX = imageX;
        final int imgY = imageY;

        final int txtX = textX;
        final int txtY = textY;
        // A selected or focused icon is drawn only when the plain icon is set, which stands in for
        // a missing variant. The layout of all three follows the plain icon.
        if (icon != null) {
            if (selected && selectedIcon != null) {
                Util.drawImage(g, selectedIcon, imgX, imgY);
            } else if (focused && focusedIcon != null) {
                Util.drawImage(g, focusedIcon, imgX, imgY);
            } else {
                Util.drawImage(g, icon, imgX, imgY);
            }
        }

        // The style is set on the shared Font object before each draw and stays set after paint
        // returns.
        if (font != null && text != null) {
            if (selected) {
                font.setStyle(selectedTextStyle);
                font.drawString(g, text, txtX, txtY, 0);
            } else if (focused) {
                font.setStyle(focusedTextStyle);
                font.drawString(g, text, txtX, txtY, 0);
            } else {
                font.setStyle(textStyle);
                font.drawString(g, text, txtX, txtY, 0);
            }
        }

        // Each ring steps in one pixel: borderWidth 2 on a 64 by 16 widget draws 63 by 15 at (0,
        // 0) and 61 by 13 at (1, 1).
        if (selected && selectedBorderColor != -1) {
            g.setColor(Util.toRgb(selectedBorderColor));
            for (int i = 0; i < borderWidth; i++) {
                if (cornerStyle == 1) {
                    g.drawRoundRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1));
                }
            }
        } else if (focused && focusedBorderColor != -1) {
            g.setColor(Util.toRgb(focusedBorderColor));
            for (int i = 0; i < borderWidth; i++) {
                if (cornerStyle == 1) {
                    g.drawRoundRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1));
                }
            }
        } else if (borderColor != -1) {
            g.setColor(Util.toRgb(borderColor));
            for (int i = 0; i < borderWidth; i++) {
                if (cornerStyle == 1) {
                    g.drawRoundRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1));
                }
            }
        }

        // Overlays go on top of the border and everything else. There is no plain overlay, so a
        // widget that is neither selected nor focused shows none.
        if (selected && selectedOverlay != null) {
            Util.drawImage(g, selectedOverlay, (getWidth() - (Util.getImageWidth(selectedOverlay))) >> 1,
                    (getHeight() - (Util.getImageHeight(selectedOverlay))) >> 1);
        } else if (focused && focusedOverlay != null) {
            Util.drawImage(g, focusedOverlay, (getWidth() - (Util.getImageWidth(focusedOverlay))) >> 1,
                    (getHeight() - (Util.getImageHeight(focusedOverlay))) >> 1);
        }

        g.translate(-posX, -posY);
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public final int getBaseIconId() {
        return baseIconId;
    }

    public final void setBaseIconId(int id) {
        this.baseIconId = id;
    }

    public final void setBorderColor(int color) {
        this.borderColor = color;
    }

    public final void setExtraHeight(int height) {
        this.extraHeight = height;
    }

    public final void setExtraWidth(int width) {
        this.extraWidth = width;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final int getFontId() {
        return this.fontId;
    }

    public final void setFontId(int id) {
        this.fontId = id;
    }

    public final void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    public final void setSelectedBackgroundColor(int color) {
        this.selectedBackgroundColor = color;
    }

    public final int getSelectedBaseIconId() {
        return this.selectedBaseIconId;
    }

    public final void setSelectedBaseIconId(int id) {
        this.selectedBaseIconId = id;
    }

    public final void setSelectedBorderColor(int color) {
        this.selectedBorderColor = color;
    }

    public final int getSelectedOverlayId() {
        return this.selectedOverlayId;
    }

    public final void setSelectedOverlayId(int id) {
        this.selectedOverlayId = id;
    }

    public final void setSelectedTextStyle(int color) {
        this.selectedTextStyle = color;
    }

    public final int getSelectedIconId() {
        return this.selectedIconId;
    }

    public final void setSelectedIconId(int id) {
        this.selectedIconId = id;
    }

    public final void setTextStyle(int color) {
        this.textStyle = color;
    }

    public final void setFocusedBackgroundColor(int color) {
        this.focusedBackgroundColor = color;
    }

    public final int getFocusedBaseIconId() {
        return this.focusedBaseIconId;
    }

    public final void setFocusedBaseIconId(int id) {
        this.focusedBaseIconId = id;
    }

    public final void setFocusedBorderColor(int color) {
        this.focusedBorderColor = color;
    }

    public final int getFocusedOverlayId() {
        return this.focusedOverlayId;
    }

    public final void setFocusedOverlayId(int id) {
        this.focusedOverlayId = id;
    }

    public final void setFocusedTextStyle(int color) {
        this.focusedTextStyle = color;
    }

    public final void setAutoSize(int autoSize) {
        this.autoSize = autoSize;
    }

    /**
     * measure and paint centre content within these totals, base plus extra.
     */
    public final int getWidth() {
        return baseWidth + extraWidth;
    }

    public final void setBaseWidth(int baseWidth) {
        this.baseWidth = baseWidth;
    }

    public final int getHeight() {
        return baseHeight + extraHeight;
    }
}
