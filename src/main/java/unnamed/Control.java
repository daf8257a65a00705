package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base for controls built from a stream. filter reads the fields, layout sizes the control by its
 * width and height modes, and paintAll draws the fill, icon, content and border in translated
 * coordinates.
 */
public abstract class Control implements StreamFilter {

	public static final int TYPE_CONSTANT = 0;

	public static final int TYPE_SCALED = 1;

	/**
	 * filter reads a source id only for modes at or above this value, so TYPE_MATCH_CONTROL and
	 * TYPE_IMAGE carry one and TYPE_LARGEST (3) does not. Renumbering these changes the stream
	 * format.
	 */
	public static final int TYPE_MATCH_CONTROL = 4;
	
	public static final int TYPE_LARGEST = 3;

	public static final int TYPE_IMAGE = 5;

	private int id, height, width, x, y;

	boolean visible = true, focused, enabled = true;

	private TreeNode parent;

	private Listener listener;

	private int borderStyle = 0, borderWidth = 1;

	int group;

	private int widthMode, heightMode, extraWidth, extraHeight;
	
	private boolean scaleWidth, scaleHeight;

	private boolean centerIcon, iconScaled;

	private Layoutable childLayout;

	private Component idleAnimation;

	Component introAnimation;

	Component clickAnimation;

	private boolean dispatched = false, clipChildren = false;

	private int savedX, savedY, minWidth, minHeight;

	private boolean sizeToIcon = false;

	private boolean scaled = false;

	private int pressedOffsetX, pressedOffsetY;
	private int alpha;
	private int normalImageId = -1, focusedImageId = -1;

	/**
	 * Anchors are read from the stream. -1 is the value they keep when no stream is read.
	 */
	protected int leftAnchor = -1, topAnchor = -1, rightAnchor = -1,
			bottomAnchor = -1;

	// image drawn over the control while focused
	private int focusedOverlayId = -1;

	LayoutConstraint constraint;

	// padding on each side
	private int paddingLeft = 0, paddingRight = 0, paddingTop = 0,
			paddingBottom = 0;

	private boolean scalePadding = false;

	private int decorationId = -1, focusedBorderColor = -1, borderColor = -1,
			backgroundColor = -1, focusedBackgroundColor = -1;

	private Frame decoration;

	private int widthSourceId;

	private int heightSourceId;

	private boolean hasExtraFlags = false;

	private int offsetPercentX;

	private int offsetPercentY;
	
	private Image normalImage;

	private Image focusedImage;

	private Image focusedOverlay;

	/**
	 * borderColor starts at 0, not -1, so paintBorder draws a border even before filter runs.
	 */
	public Control(int id) {
		this.id = id;
		this.widthMode = TYPE_CONSTANT;
		this.borderColor = 0;

	}

	public final int getPaddingLeft() {
		return paddingLeft;
	}

	public final int getPaddingRight() {
		return paddingRight;
	}

	public final int getPaddingTop() {
		return paddingTop;
	}

	public final int getPaddingBottom() {
		return paddingBottom;
	}

	public final LayoutConstraint getConstraint() {
		return constraint;
	}

	public final int getMinWidth() {
		return minWidth;
	}

	public final int getAlpha() {
		return alpha;
	}

	public final boolean isScaled() {
		return scaled;
	}

	public final boolean isSizeToIcon() {
		return sizeToIcon;
	}

	public final int getMinHeight() {
		return minHeight;
	}

	public int getDefaultWidth() {
		return 100;
	}

	public int getDefaultHeight() {
		return 100;
	}

	public final boolean isDispatched() {
		return dispatched;
	}

	public final boolean isClipChildren() {
		return clipChildren;
	}

	public final Layoutable getChildLayout() {
		return childLayout;
	}

	/**
	 * Binds each animation object to this control and starts it, in the order click, idle, intro
	 * animation.
	 */
	public void start() {
		if (clickAnimation != null) {
			clickAnimation.setParent(this);
			clickAnimation.initialize();
		}
		if (idleAnimation != null) {
			idleAnimation.setParent(this);
			idleAnimation.initialize();
		}
		if (introAnimation != null) {
			introAnimation.setParent(this);
			introAnimation.initialize();
		}
	}

	/**
	 * The width mode is widthMode and the height mode is heightMode. TYPE_SCALED fills
	 * the parent's inner size, or the screen with no parent. TYPE_CONSTANT uses the default only
	 * when the min value is not positive. TYPE_MATCH_CONTROL copies a control found by id from the
	 * root. TYPE_IMAGE takes a cached image's size. TYPE_LARGEST takes the largest sibling. An
	 * unknown mode or a missing target leaves the size unchanged.
	 */
	public void layout() {

		if (widthMode == TYPE_SCALED) {
			if (parent == null)
				setWidth(Config.screenWidth);
			else
				setWidth(parent.getInnerWidth());
		} else if (widthMode == TYPE_CONSTANT) {
			// A positive minWidth keeps the width filter read instead of the default.
			if (minWidth <= 0)
				setWidth(getDefaultWidth());
		} else if (widthMode == TYPE_MATCH_CONTROL) {
			TreeNode root = Util.getRoot(this);
			Control child;
			if ((child = Util.findComponent(root, widthSourceId)) != null)
				setWidth(child.getWidth());
		} else if (widthMode == TYPE_IMAGE) {
			ImageCache cache = ImageCache.getInstance();
			Image img;
			if ((img = cache.getImage(widthSourceId)) != null) {
				setWidth(Util.getImageWidth(img));
			}
		} 

		else if (widthMode ==TYPE_LARGEST) {

			// With no parent, the width is left unchanged. With no children the result is 0, and
			// negative widths never win because res starts at 0.
			if (parent != null) {
				// The parent's children include this control, so its own current width takes part.
				int count = parent.childCount();

				int res = 0;
				int cw;
				for (int i = 0; i < count; ++i) {
					cw = parent.getChild(i).getWidth();
					if (cw > res)
						res = cw;
				}
				setWidth(res);
			}
		}

		if (heightMode == TYPE_SCALED) {
			if (parent == null)
				setHeight(Config.screenHeight);
			else
				setHeight(parent.getInnerHeight());
		} else if (heightMode == TYPE_CONSTANT) {
			// A positive minHeight keeps the height filter read instead of the default.
			if (minHeight <= 0)
				setHeight(getDefaultHeight());
		} else if (heightMode == TYPE_MATCH_CONTROL) {

			TreeNode root = Util.getRoot(this);
			Control child;

			if ((child = Util.findComponent(root, heightSourceId)) != null) {

				setHeight(child.getHeight());
			}
		} else if (heightMode == TYPE_IMAGE) {
			ImageCache cache = ImageCache.getInstance();
			Image img;
			if ((img = cache.getImage(heightSourceId)) != null) {
				setHeight(Util.getImageHeight(img));
			}
		} else if (heightMode ==TYPE_LARGEST) {

			if (parent != null) {
				int count = parent.childCount();

				int res = 0;
				int ch;
				for (int i = 0; i < count; ++i) {
					ch = parent.getChild(i).getHeight();
					if (ch > res)
						res = ch;
				}
				setHeight(res);
			}
		}
		
		// The normal image wins over the focused one. With sizeToIcon set, image size plus
		// padding overrides every mode above; a 40x20 image with padding 4 on each side gives
		// 48x28.
		Image img = normalImage;
		if(img==null)
			img = focusedImage;
		

		if (sizeToIcon && img != null) {
			setWidth(Util.getImageWidth(img) + paddingLeft + paddingRight);
			setHeight(Util.getImageHeight(img) + paddingTop + paddingBottom);
		}
	}

	public final int getWidthMode() {
		return widthMode;
	}

	public final void setWidthMode(int mode) {
		this.widthMode = mode;
	}

	public final int getHeightMode() {
		return heightMode;
	}

	public final void setHeightMode(int mode) {
		this.heightMode = mode;
	}

	public final int getGroup() {
		return group;
	}

	public final void setGroup(int group) {
		this.group = group;
	}

	public final int getId() {
		return id;
	}

	public final Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public final void setParent(TreeNode parent) {
		this.parent = parent;
	}

	public final TreeNode getParent() {
		return parent;
	}

	public final boolean isFocused() {
		return focused;
	}

	public abstract void paint(Graphics g);

	public final void setOffset(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	/**
	 * Config.offsetX/Y accumulate the absolute position of the control being painted. They are
	 * reset at a root and restored on exit, so every path after the translate must undo both.
	 */
	public final void paintAll(Graphics g) {
		if (id == 2)
			System.out.println();

		if (!visible)
			return;

		// The click animation steps only while the dispatcher runs and targets no control or this
		// id. The idle animation steps only while the dispatcher is idle and the intro animation,
		// if any, is done.
		if (Config.animate) {

			if (introAnimation != null) {
				introAnimation.update();
			}
			if (clickAnimation != null)
				if (Dispatcher.getInstance().isRunning()
						&& (!Dispatcher.getInstance().hasTarget() || Dispatcher.getInstance().getTarget().id == id))
					clickAnimation.update();
			if (idleAnimation != null) {
				if (!Dispatcher.getInstance().isRunning())
				{
					boolean introDone = true;
					if(introAnimation != null)
						introDone = introAnimation.isDone();
					if(introDone==true)
						idleAnimation.update();
				}
			}
		}

		// A root starts the absolute offset from 0, so values left over from the last frame do not
		// carry in.
		if (parent == null)
			Config.offsetY = Config.offsetX = 0;

		int xoffset = x, yoffset = y;
		// The clip offset moves only the drawing translate, not Config.offsetX/Y, which track x
		// and y alone.
		if (Dispatcher.getInstance().isMoving())
			if (Dispatcher.getInstance().getTarget().id == id) {
				xoffset += pressedOffsetX;
				yoffset += pressedOffsetY;
			}

		// This translate and the one at the end must use the same xoffset/yoffset, or every later
		// sibling is drawn shifted.
		g.translate(xoffset, yoffset);
		Config.offsetY += y;
		Config.offsetX += x;

		// The clip is saved because clipRect can only narrow it; it is restored after the content
		// and border.
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW = g.getClipWidth();
		int oldClipH = g.getClipHeight();

		// Clips the fill, icons and border to the outer bounds.
		if (clipChildren)
			g.clipRect(0, 0, getWidth(), getHeight());

		// paint deco
		if (focused && focusedBackgroundColor != -1) {
			g.setColor(Util.toRgb(focusedBackgroundColor));
			if (borderStyle == 1)
				g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 22, 22);
			else
				g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		} else if (backgroundColor != -1) {
			g.setColor(Util.toRgb(backgroundColor));
			if (borderStyle == 1)
				g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 22, 22);
			else
				g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		// Icons are centered as (size - image) >> 1. A 100 wide control with a 40 wide image gives
		// x=30, and a wider image gives a negative offset. paintIcon also skips drawing when
		// either size is not positive.
		if ((focusedImage != null) && focused) {
			
			if(iconScaled)
			paintIcon(g, focusedImage);
			else
				Util.drawImage(g, focusedImage, (getWidth() - Util.getImageWidth(focusedImage)) >> 1,
					(getHeight() - Util.getImageHeight(focusedImage)) >> 1);
				
		} else if (normalImage != null) {
			if (centerIcon)
				paintIcon(g, normalImage);
			else
				Util.drawImage(g, normalImage, (getWidth() - Util.getImageWidth(normalImage)) >> 1,
					(getHeight() - Util.getImageHeight(normalImage)) >> 1);
		}

		if (decoration != null) {
			// the frame is not drawn, only its size is queried
			getWidth();
			getHeight();
		}

		// Content is painted inside the padding. This translate must be undone before paintBorder,
		// which draws at the outer edge.
		g.translate(paddingLeft, paddingTop);

		// Narrows the clip again to the inner area, so content cannot draw over the padding.
		if (clipChildren)
			g.clipRect(0, 0, getInnerWidth(), getInnerHeight());
		paint(g);
		
		
		g.translate(-paddingLeft, -paddingTop);

		// The clip is restored before the border so the border is not cut to the inner area.
		if (clipChildren)
			g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);

		paintBorder(g);

		if (clipChildren)
			g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		// Undoes the translate with the pressed offset included.
		g.translate(-xoffset, -yoffset);

		// Config.offsetX/Y are restored with x and y alone, matching how they were added.
		Config.offsetY -= y;
		Config.offsetX -= x;

	}

	/**
	 * Draws borderWidth nested rectangles, each inset 1 pixel per side. Width 3 on 50x30 draws
	 * 49x29, 47x27 and 45x25 at offsets 0, 1 and 2, and width 0 draws none. The focused overlay
	 * is drawn on top, centered, only while focused.
	 */
	protected void paintBorder(Graphics g) {
		// Focus with a focused border colour wins. Otherwise the plain border colour is used, and
		// -1 in both draws no rectangles.
		if (focused && focusedBorderColor != -1) {
			g.setColor(Util.toRgb(focusedBorderColor));

			for (int i = 0; i < borderWidth; ++i)
				if (borderStyle == 1)
					g.drawRoundRect(i, i, getWidth() - 1 - (i << 1),
							getHeight() - 1 - (i << 1), 22, 22);
				else
					g.drawRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1
							- (i << 1));
		} else if (borderColor != -1) {
			g.setColor(Util.toRgb(borderColor));
			for (int i = 0; i < borderWidth; ++i)
				if (borderStyle == 1)
					g.drawRoundRect(i, i, getWidth() - 1 - (i << 1),
							getHeight() - 1 - (i << 1), 22, 22);
				else
					g.drawRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1
							- (i << 1));

		}

		if (focused && focusedOverlay != null)
			Util.drawImage(g, focusedOverlay, (getWidth() - Util.getImageWidth(focusedOverlay)) >> 1,
					(getHeight() - Util.getImageHeight(focusedOverlay)) >> 1);
	}

	private void paintIcon(Graphics g, Image icon) {
		if (getWidth() > 0 && getHeight() > 0)
			Util.drawImage(g, icon, (getWidth() - Util.getImageWidth(icon)) >> 1,
					(getHeight() - Util.getImageHeight(icon)) >> 1);

	}

	/**
	 * The extra size is added on every query but kept apart from height, so setHeight never clears
	 * it.
	 */
	public final int getHeight() {
		return height + extraHeight;
	}

	public void setHeight(int h) {
		this.height = h;
	}

	/**
	 * Like getHeight, this includes extraWidth.
	 */
	public int getWidth() {
		return width + extraWidth;
	}

	/**
	 * This can go negative when padding exceeds the width. Callers such as TYPE_SCALED layout pass
	 * it on unchanged.
	 */
	public final int getInnerWidth() {
		return getWidth() - paddingLeft - paddingRight;
	}

	public final int getInnerHeight() {
		return getHeight() - paddingTop - paddingBottom;
	}

	public void setFocusable(boolean focusable) {
		this.setFocused(focusable, false);
	}

	public void setFocused(boolean focusable, boolean overrideCheck) {
		this.focused = focusable;

	}

	public void setWidth(int width) {

		this.width = width;
	}

	public final void setSavedY(int dy) {
		this.savedY = dy;
	}

	public final void setSavedX(int dx) {
		this.savedX = dx;
	}

	public void arrange() {
		// Every arrange clears focus, so a container must set focus again afterwards.
		this.focused = false;
		if (id == 1)
			System.out.println();

		// The child layout runs before this control's own constraint. Only then is the percentage
		// offset added.
		if (childLayout != null)
			childLayout.layout(this);

		if (constraint != null)
			constraint.layout(parent, this);

		// Moves by a percentage of its own size; width 80 with offsetPercentX 25 moves x by 20.
		// Integer division truncates, and repeated calls accumulate until resetPosition restores
		// savedX/Y.
		this.x += (getWidth() * offsetPercentX) / 100;
		this.y += (getHeight() * offsetPercentY) / 100;

	}

	/**
	 * The intro, click and idle animations are tried in that order. Once one restore returns true, the
	 * later ones are skipped.
	 */
	public void onFocusLost() {
		this.focused = false;
		boolean restored = false;
		if (introAnimation != null)
			restored = introAnimation.restore();
		if (clickAnimation != null && !restored)
			restored = clickAnimation.restore();
		if (idleAnimation != null && !restored)
			restored = idleAnimation.restore();

	}

	/**
	 * FIRE in either argument activates the control. With dispatched set the event goes to the
	 * dispatcher queue instead of the listener. Returns true only when the key was used.
	 */
	public boolean onKeyPressed(int keyCode, int gameAction) {

		// The dispatcher path posts a Slot of kind 0, and the listener path sends kind 4. Without
		// a listener, FIRE is not consumed even when dispatched is set.
		if ((listener != null) && ((keyCode == Canvas.FIRE) || (gameAction == Canvas.FIRE))) {
			if (dispatched)
				Dispatcher.getInstance().post(new Slot(0, this, null));

			else
				listener.onEvent(new Slot(4, this, null));
			return true;
		}
		return false;
	}

	public final int getXOffset() {
		return this.x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getYOffset() {
		return this.y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public String toString() {
		return "Control- ID: " + id;
	}

	/**
	 * Compares ids when neither is -1, else falls back to identity. The unchecked cast throws
	 * ClassCastException for a non-Control argument.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (id != -1 && ((Control) o).id != -1) {
			if (((Control) o).id == id)
				return true;
			return false;
		} else
			return super.equals(o);
	}

	public boolean onKeyReleased(int keyCode, int gameAction) {
		return false;
	}

	public boolean onKeyRepeated(int keyCode, int gameAction) {
		return false;
	}

	/**
	 * Acts only while focused, and always returns false so the release stays unconsumed.
	 */
	public boolean onPointerReleased(int x, int y) {

		if (listener != null && focused && dispatched)
			Dispatcher.getInstance().post(new Slot(0, this, null));
		else if (listener != null && focused) {
			listener.onEvent(new Slot(4, this, null));
		}

		return false;
	}

	/**
	 * The input entry points a container calls on its children (and the canvas on a root). A leaf
	 * passes keys and releases to onKeyPressed/onPointerReleased; Content and TabControl route them.
	 */
	public boolean keyPressed(int keyCode, int gameAction) {
		return onKeyPressed(keyCode, gameAction);
	}

	public boolean pointerPressed(int x, int y) {
		return false;
	}

	public boolean pointerReleased(int x, int y) {
		return onPointerReleased(x, y);
	}

	public boolean pointerDragged(int x, int y) {
		return false;
	}

	/**
	 * A hook that TabControl and TabPane pass down; nothing in the toolkit does work in it.
	 */
	public void activate() {
	}

	/**
	 * A hook that MultilineTextControl and ToggleIconControl override; nothing calls it.
	 */
	public void onDispose() {
	}

	public final boolean isHidden() {
		return !visible;
	}

	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * Undoes the drift that arrange's percentage offset builds up over repeated calls.
	 */
	public void resetPosition() {
		x = savedX;
		y = savedY;
	}

	/**
	 * The field order here is the stream format. Each read must keep its place and byte width, or
	 * every field after it shifts.
	 */
	public ByteArrayInputStream filter(ByteArrayInputStream in)
			throws IOException {

		borderStyle = Util.readUnsigned(in, 1);

		enabled = Util.readBoolean(in);
		visible = Util.readBoolean(in);
		borderColor = Util.readColor(in);
		focusedBorderColor = Util.readColor(in);

		// The id is looked up at once. An id the cache lacks leaves focusedOverlay as the cache
		// returns it.
		focusedOverlayId = Util.readInt(in, 2);
		focusedOverlay = ImageCache.getInstance().getImage(focusedOverlayId);

		borderWidth = Util.readUnsigned(in, 1);

		backgroundColor = Util.readColor(in);
		// A border or focused border colour of -1 falls back to the background or focused
		// background colour read just after it.
		if (borderColor == -1)
			borderColor = backgroundColor;
		focusedBackgroundColor = Util.readColor(in);
		if (focusedBorderColor == -1)
			focusedBorderColor = focusedBackgroundColor;

		normalImageId = Util.readInt(in, 2);
		normalImage = ImageCache.getInstance().getImage(normalImageId);
		
		// If the image is larger in either dimension, both sizes become the image's size. A 200x10
		// control with a 40x20 image becomes 40x20, so the width shrinks.
		if(normalImage!=null)
			if(getWidth() < Util.getImageWidth(normalImage) || getHeight() < Util.getImageHeight(normalImage)){
				setWidth(Util.getImageWidth(normalImage));
				setHeight(Util.getImageHeight(normalImage));
			}
		
		centerIcon = Util.readBoolean(in);
		focusedImageId = Util.readInt(in, 2);
		// The focused image is replaced only when the cache has the id. Otherwise the earlier
		// image stays.
		if (ImageCache.getInstance().getImage(focusedImageId) != null) {
			focusedImage = ImageCache.getInstance().getImage(focusedImageId);
			if(focusedImage != null)
				if(getWidth() < Util.getImageWidth(focusedImage) || getHeight() < Util.getImageHeight(focusedImage)){
					setWidth(Util.getImageWidth(focusedImage));
					setHeight(Util.getImageHeight(focusedImage));
				}
		}
		iconScaled = Util.readBoolean(in);
		sizeToIcon = Util.readBoolean(in);
		group = Util.readInt(in, 2);

		// extraWidth/extraHeight are added on every size query. setWidth and setHeight never touch
		// them.
		extraWidth = Util.readInt(in, 2);
		extraHeight = Util.readInt(in, 2);
		// These are the positions resetPosition returns to. They are separate from x and y.
		savedX = Util.readInt(in, 2);
		savedY = Util.readInt(in, 2);

		// Version 2 and later streams hold separate width and height modes, with a target id only
		// for modes TYPE_MATCH_CONTROL and up. Older streams share one mode and carry no target ids.
		if (Config.formatVersion >= 2) {
			widthMode = Util.readUnsigned(in, 1);
			heightMode = Util.readUnsigned(in, 1);

			if (widthMode >= TYPE_MATCH_CONTROL)
				widthSourceId = Util.readInt(in, 2);

			if (heightMode >= TYPE_MATCH_CONTROL)
				heightSourceId = Util.readInt(in, 2);

		} else {
			heightMode = widthMode = Util.readUnsigned(in, 1);
		}

		// Assigning the fields directly replaces any size set from the images above.
		width = Util.readInt(in, 2);
		height = Util.readInt(in, 2);

		scaleWidth = Util.readBoolean(in);
		scaleHeight = Util.readBoolean(in);

		dispatched = Util.readBoolean(in);
		clipChildren = Util.readBoolean(in);
		minWidth = Util.readInt(in, 2);
		minHeight = Util.readInt(in, 2);

		// not used
		Util.skipEntry(in);

		alpha = Util.readUnsigned(in, 1);
		scaled = Util.readBoolean(in);

		// not used
		Util.readInt(in, 2);

		pressedOffsetX = Util.readInt(in, 2);
		pressedOffsetY = Util.readInt(in, 2);

		leftAnchor = Util.readInt(in, 2);
		topAnchor = Util.readInt(in, 2);
		rightAnchor = Util.readInt(in, 2);
		bottomAnchor = Util.readInt(in, 2);

		// Padding is read unsigned, so it is never negative after reading.
		paddingLeft = Util.readUnsigned(in, 2);
		paddingRight = Util.readUnsigned(in, 2);
		paddingTop = Util.readUnsigned(in, 2);
		paddingBottom = Util.readUnsigned(in, 2);
		scalePadding = Util.readBoolean(in);

		// The percentage offsets are one byte each and are used by arrange. Older streams leave
		// them as they were, which is 0 on a new object.
		if (Config.formatVersion >= 2) {
			hasExtraFlags = Util.readBoolean(in);
			offsetPercentX = Util.readInt(in, 1);
			offsetPercentY = Util.readInt(in, 1);
		}

		decorationId = Util.readInt(in, 1);
		if (decorationId != -1) {
			decoration = ImageCache.getInstance().getFrame(decorationId);
		}

		// Each optional behaviour object follows a one-byte flag. Only 1 means an object follows;
		// any other value reads nothing and keeps the current object.
		if (Util.readUnsigned(in, 1) == 1)
			childLayout = (Layoutable) ObjectSerializer.readValue(in, TypeRegistry.getInstance());
		if (Util.readUnsigned(in, 1) == 1)
			constraint = (LayoutConstraint) ObjectSerializer.readValue(in, TypeRegistry.getInstance());

		// The order intro, click, idle here is part of the format. It differs from the order in
		// which start binds them.
		if (Util.readUnsigned(in, 1) == 1)
			introAnimation = (Component) ObjectSerializer.readValue(in, TypeRegistry.getInstance());

		if (Util.readUnsigned(in, 1) == 1)
			clickAnimation = (Component) ObjectSerializer.readValue(in, TypeRegistry.getInstance());

		if (Util.readUnsigned(in, 1) == 1)
			idleAnimation = (Component) ObjectSerializer.readValue(in, TypeRegistry.getInstance());
		return in;
	}

	/**
	 * Sizes scale only when scaleWidth or scaleHeight is set, and padding only with scalePadding. Each call scales
	 * again, so a second call compounds.
	 */
	public void applyLayoutScale() {
		// Scale factors are fetched once per call, so the x and y padding use the same factors as
		// the sizes.
		int scalex = Util.getScaleX();
		int scaley = Util.getScaleY();

		if (scaleWidth)
			width = Util.scale(width, scalex);

		if (scaleHeight)
			height = Util.scale(height, scaley);

		if (scalePadding) {

			paddingLeft = Util.scale(paddingLeft, scalex);
			paddingRight = Util.scale(paddingRight, scalex);
			paddingTop = Util.scale(paddingTop, scaley);
			paddingBottom = Util.scale(paddingBottom, scaley);
		}

	}

	/**
	 * Drops the focused overlay and behaviour objects. The normal and focused icons and the
	 * decoration stay, so paintAll still draws icons.
	 */
	public void clearResources() {
		focusedOverlay = null;
		childLayout = null;
		idleAnimation = null;
		introAnimation = null;
		clickAnimation = null;
		constraint = null;
	}
	public final boolean hasExtraFlags(){
		return hasExtraFlags;
	}
}
