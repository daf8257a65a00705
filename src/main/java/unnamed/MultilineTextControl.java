/*
 * A control that wraps a string into lines with a font and draws them aligned inside its inner
 * area. filter reads, in order, the text, two font ids, two style indexes and two alignments, and
 * looks the fonts up in ImageCache. The text is wrapped again whenever the text, width or height
 * changes, but only when both sizes are positive and a font and text exist. While focused the
 * control draws with the alternate font and style, and otherwise with the main ones.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class MultilineTextControl extends Control {

	private Font textFont;
	
	private String text = "";
	private int alignmentX = 0;
	private int alignmentY = 0;
	private int textStyleIndex, alternateTextStyleIndex = 0;
	private String[] wrappedTextLines;
	private int contentWidth;
	
	private int contentHeight;
	
	private int textFontId = -1,alternateTextFontId = -1;
    private Font alternateTextFont;
	private int pendingFont = -1;
	public MultilineTextControl(){
		super(-1);
	}

    public MultilineTextControl(int id) {
        super(id);
    }

	private void layoutText() {
		// Wrapping uses only the main font. Example: three lines of a font 12 pixels high give a
		// contentHeight of 36. An inner width of 0 is reported as 100.
		if ( getWidth() > 0 && getHeight() > 0) {
			if ( textFont != null &&  text != null) {
				wrappedTextLines = textFont.wrapText(this.text,  getInnerWidth(),  getInnerHeight());				
				contentWidth =  getInnerWidth();
				if(contentWidth == 0)
					contentWidth = 100;
				contentHeight =  textFont.getHeight() * wrappedTextLines.length;				
			}
		}
	}
	
	public final void setWidth(int width) {
		super.setWidth(width);
		layoutText();
	}
	
	public final void setHeight(int height) {
		super.setHeight(height);
		layoutText();
	}

	/**
	 * @param alternateTextFont
	 *            the alternate font to set, ignored when null
	 */
	private void setAlternateFont(Font alternateTextFont) {
		if (alternateTextFont != null) {
			this.alternateTextFont = alternateTextFont;
		}
	}

	public final int getDefaultHeight() {
		Font font = this.selectFont();
		// Without a font these return fixed sizes of 50 wide and 20 high.
		if(font== null)
			return 20;
		// contentHeight comes from the main font's layout, even when selectFont returns the
		// alternate font.
		return contentHeight;
	}
	
	public final int getDefaultWidth() {
		Font font = this.selectFont();
		if(font==null){
			return 50;
		}else
		return contentWidth;
	}

	
	/**
	 * A style index of -1 is replaced by 0 and stored. The style is set on the font object itself,
	 * so the style in effect is whichever was selected last.
	 */
	private Font selectFont(){
		Font font=null;
		if (!isFocused()) {
			font = textFont;
			if (textStyleIndex == -1) {
				textStyleIndex = 0;
			}
            if ( font != null) {
                font.setStyle(textStyleIndex);
            }
		} else {
			font = alternateTextFont;
			if (alternateTextStyleIndex == -1) {
				alternateTextStyleIndex = 0;
			}
            if ( font != null) {
                font.setStyle(alternateTextStyleIndex);
            }
		}
		return font;
	}

	public final void paint(Graphics g) {
		Font font=selectFont();

		if (font == null ||  wrappedTextLines == null) {
			return;
		}

		int alignment = Graphics.LEFT;
		
		// alignmentX 2 aligns right, 1 centres, and any other value aligns left. For alignmentY, 2
		// is bottom, 1 is baseline and 0 is top, and any other value adds no vertical anchor.
		if (alignmentX == 2) {
			alignment = Graphics.RIGHT;
		} else if (alignmentX == 1) {
			alignment = Graphics.HCENTER;
		}

		if (alignmentY == 2) {
			alignment |= Graphics.BOTTOM;
		} else if (alignmentY == 1) {
			alignment |= Graphics.BASELINE;
		} else if (alignmentY == 0) {
			alignment |= Graphics.TOP;
		}
		font.drawLines(g, wrappedTextLines, 0, 0,  getInnerWidth(),  getInnerHeight(), alignment);
	}

	public final void setText(String text) {
		this.text = text;
		this.layoutText();
	}

	public final String toString() {
		return "MultilineTextControl-" +  getId();
	}

    public final ByteArrayInputStream filter(ByteArrayInputStream in) throws IOException {
       super.filter(in);
		
       // setText wraps with whatever font is already set. The layout is redone below once textFont
       // has been read.
       setText(Util.readString(in));
		this.textFontId = Util.readInt( in, 1);
       this.textFont = ImageCache.getInstance().getFont(textFontId);
		// The alternate font defaults to the main font. setAlternateFont ignores null, so an
		// alternate id with no font keeps the main font.
		if (alternateTextFont == null) {
			setAlternateFont( textFont);
		}
		this.layoutText();
		this.alternateTextFontId = Util.readInt( in, 1);
		
	    setAlternateFont(ImageCache.getInstance().getFont(alternateTextFontId));
		this.textStyleIndex = Util.readInt( in, 1);
        if (alternateTextStyleIndex == -1) {
			alternateTextStyleIndex = textStyleIndex;
		}
		this.alternateTextStyleIndex = Util.readInt( in, 1);
		this.alignmentX = Util.readInt( in, 1);
		this.alignmentY = Util.readInt( in, 1);
		// The stream is closed here and null is returned, so no stream is passed on.
		in.close();
        return null;
	}

    /**
     * After this call, paint returns early and layoutText does nothing until filter or the setters
     * supply new fonts and text.
     */
    public final void clearResources() {
        super.clearResources();
        this.alternateTextFont = null;
        this.textFont = null;
        this.text = null;
        this.wrappedTextLines = null;
    }

    public final void onDispose() {
        TypeRegistry.getInstance();
        super.onDispose();
    }

}
