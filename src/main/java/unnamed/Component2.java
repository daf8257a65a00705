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
public abstract class Component2 implements StreamFilter {

	public static final int TYPE_CONSTANT = 0;

	public static final int TYPE_SCALED = 1;

	public static final int TYPE_IMAGE = 4;
	
	public static final int TYPE_LARGEST = 3;

	public static final int TYPE_SCALED_IMAGE = 5;

	private int id, height, width, x, y;

	boolean visible = true, focused, enabled = true;

	private TreeNode parent;

	private Listener listener;

	private int borderStyle = 0, borderWidth = 1;

	int group;

	private int actionType, secondaryActionType, extraWidth, extraHeight;
	
	private boolean fixedWidth, fixedHeight;

	private boolean centerIcon, iconScaled;

	private Layoutable action;

	private Component timer;

	Component painter;

	Component effect;

	private boolean clipEnabled = false, clipChildren = false;

	private int savedX, savedY, minWidth, minHeight;

	private boolean hasBackground = false;

	private boolean scaled = false;

	private int clipOffsetX, clipOffsetY;
	private int alpha;
	private int normalImageId = -1, focusedImageId = -1;

	protected int leftAnchor = -1, topAnchor = -1, rightAnchor = -1,
			bottomAnchor = -1;

	// background image
	private int backgroundImageId = -1;

	LayoutConstraint clickHandler;

	// padding on each side
	private int paddingLeft = 0, paddingRight = 0, paddingTop = 0,
			paddingBottom = 0;

	private boolean relativeFlag = false;

	private int decorationId = -1, strokeColor = -1, fillColor = -1,
			backgroundColor = -1, borderColor = -1;

	private Frame decoration;

	private int actionImageId;

	private int secondaryImageId;

	private boolean hasExtraFlags = false;

	private int offsetPercentX;

	private int offsetPercentY;
	
	private Image normalImage;

	private Image focusedImage;

	private Image background;

	/**
	 * fillColor starts at 0, not -1, so paintBorder draws a border even before filter runs.
	 */
	public Component2(int id) {
		this.id = id;
		this.actionType = TYPE_CONSTANT;
		this.fillColor = 0;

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

	public final LayoutConstraint getAction() {
		return clickHandler;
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

	public final boolean hasBackground() {
		return hasBackground;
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

	public final boolean isClipEnabled() {
		return clipEnabled;
	}

	public final boolean isClipChildren() {
		return clipChildren;
	}

	public final Layoutable getTimer() {
		return action;
	}

	/**
	 * Binds each animation object to this control and starts it, in the order effect, timer,
	 * painter.
	 */
	public void update() {
		if (effect != null) {
			effect.setParent(this);
			effect.initialize();
		}
		if (timer != null) {
			timer.setParent(this);
			timer.initialize();
		}
		if (painter != null) {
			painter.setParent(this);
			painter.initialize();
		}
	}

	/**
	 * The width mode is actionType and the height mode is secondaryActionType. TYPE_SCALED fills
	 * the parent's inner size, or the screen with no parent. TYPE_CONSTANT uses the default only
	 * when the min value is not positive. TYPE_IMAGE copies a component found by id from the root.
	 * TYPE_SCALED_IMAGE takes a cached image's size. TYPE_LARGEST takes the largest sibling. An
	 * unknown mode or a missing target leaves the size unchanged.
	 */
	public void layout() {

		if (actionType == TYPE_SCALED) {
			if (parent == null)
				setWidth(Config.screenWidth);
			else
				setWidth(parent.getInnerWidth());
		} else if (actionType == TYPE_CONSTANT) {
			if (minWidth <= 0)
				setWidth(getDefaultWidth());
		} else if (actionType == TYPE_IMAGE) {
			TreeNode children = Util.getRoot(this);
			Component2 child;
			if ((child = Util.findComponent(children, actionImageId)) != null)
				setWidth(child.getWidth());
		} else if (actionType == TYPE_SCALED_IMAGE) {
			ImageCache cache = ImageCache.getInstance();
			Image img;
			if ((img = cache.getImage(actionImageId)) != null) {
				setWidth(Util.getImageWidth(img));
			}
		} 

		else if (actionType ==TYPE_LARGEST) {

			// With no parent, the width is left unchanged. With no children the result is 0, and
			// negative widths never win because res starts at 0.
			if (parent != null) {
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

		if (secondaryActionType == TYPE_SCALED) {
			if (parent == null)
				setHeight(Config.screenHeight);
			else
				setHeight(parent.getInnerHeight());
		} else if (secondaryActionType == TYPE_CONSTANT) {
			if (minHeight <= 0)
				setHeight(getDefaultHeight());
		} else if (secondaryActionType == TYPE_IMAGE) {

			TreeNode children = Util.getRoot(this);
			Component2 child;

			if ((child = Util.findComponent(children, secondaryImageId)) != null) {

				setHeight(child.getHeight());
			}
		} else if (secondaryActionType == TYPE_SCALED_IMAGE) {
			ImageCache cache = ImageCache.getInstance();
			Image img;
			if ((img = cache.getImage(secondaryImageId)) != null) {
				setHeight(Util.getImageHeight(img));
			}
		} else if (secondaryActionType ==TYPE_LARGEST) {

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
		
		// The normal image wins over the focused one. With hasBackground set, image size plus
		// padding overrides every mode above; a 40x20 image with padding 4 on each side gives
		// 48x28.
		Image img = normalImage;
		if(img==null)
			img = focusedImage;
		

		if (hasBackground && img != null) {
			setWidth(Util.getImageWidth(img) + paddingLeft + paddingRight);
			setHeight(Util.getImageHeight(img) + paddingTop + paddingBottom);
		}
	}

	public final int getActionType() {
		return actionType;
	}

	public final void setActionType(int type) {
		this.actionType = type;
	}

	public final int getSecondaryActionType() {
		return secondaryActionType;
	}

	public final void setSecondaryActionType(int heightAction) {
		this.secondaryActionType = heightAction;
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

		// Effect steps only while the dispatcher runs and targets no control or this id. The timer
		// steps only while the dispatcher is idle and the painter, if any, is done.
		if (Config.animate) {

			if (painter != null) {
				painter.update();
			}
			if (effect != null)
				if (Dispatcher.getInstance().isRunning()
						&& (!Dispatcher.getInstance().hasTarget() || Dispatcher.getInstance().getTarget().id == id))
					effect.update();
			if (timer != null) {
				if (!Dispatcher.getInstance().isRunning())
				{
					boolean tr = true;
					if(painter != null)
						tr = painter.isAvailable();
					if(tr==true)
						timer.update();
				}
			}
		}

		if (parent == null)
			Config.offsetY = Config.offsetX = 0;

		int xoffset = x, yoffset = y;
		// The clip offset moves only the drawing translate, not Config.offsetX/Y, which track x
		// and y alone.
		if (Dispatcher.getInstance().isMoving())
			if (Dispatcher.getInstance().getTarget().id == id) {
				xoffset += clipOffsetX;
				yoffset += clipOffsetY;
			}

		g.translate(xoffset, yoffset);
		Config.offsetY += y;
		Config.offsetX += x;

		// The clip is saved because clipRect can only narrow it; it is restored after the content
		// and border.
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW = g.getClipWidth();
		int oldClipH = g.getClipHeight();

		if (clipChildren)
			g.clipRect(0, 0, getWidth(), getHeight());

		// paint deco
		if (focused && borderColor != -1) {
			g.setColor(Util.toRgb(borderColor));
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

		if (clipChildren)
			g.clipRect(0, 0, getInnerWidth(), getInnerHeight());
		paint(g);
		
		
		g.translate(-paddingLeft, -paddingTop);

		if (clipChildren)
			g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);

		paintBorder(g);

		if (clipChildren)
			g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		g.translate(-xoffset, -yoffset);

		Config.offsetY -= y;
		Config.offsetX -= x;

	}

	/**
	 * Draws borderWidth nested rectangles, each inset 1 pixel per side. Width 3 on 50x30 draws
	 * 49x29, 47x27 and 45x25 at offsets 0, 1 and 2, and width 0 draws none. The background image
	 * is drawn on top, centered, only while focused.
	 */
	protected void paintBorder(Graphics g) {
		if (focused && strokeColor != -1) {
			g.setColor(Util.toRgb(strokeColor));

			for (int i = 0; i < borderWidth; ++i)
				if (borderStyle == 1)
					g.drawRoundRect(i, i, getWidth() - 1 - (i << 1),
							getHeight() - 1 - (i << 1), 22, 22);
				else
					g.drawRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1
							- (i << 1));
		} else if (fillColor != -1) {
			g.setColor(Util.toRgb(fillColor));
			for (int i = 0; i < borderWidth; ++i)
				if (borderStyle == 1)
					g.drawRoundRect(i, i, getWidth() - 1 - (i << 1),
							getHeight() - 1 - (i << 1), 22, 22);
				else
					g.drawRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1
							- (i << 1));

		}

		if (focused && background != null)
			Util.drawImage(g, background, (getWidth() - Util.getImageWidth(background)) >> 1,
					(getHeight() - Util.getImageHeight(background)) >> 1);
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

	public int getWidth() {
		return width + extraWidth;
	}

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

	public final void setTopBorder(int dy) {
		this.savedY = dy;
	}

	public final void setBottomBorder(int dx) {
		this.savedX = dx;
	}

	public void onDetach() {
		this.focused = false;
		if (id == 1)
			System.out.println();

		if (action != null)
			action.layout(this);

		if (clickHandler != null)
			clickHandler.layout(parent, this);

		// Moves by a percentage of its own size; width 80 with offsetPercentX 25 moves x by 20.
		// Integer division truncates, and repeated calls accumulate until resetPosition restores
		// savedX/Y.
		this.x += (getWidth() * offsetPercentX) / 100;
		this.y += (getHeight() * offsetPercentY) / 100;

	}

	/**
	 * The painter, effect and timer are tried in that order. Once one trigger returns true, the
	 * later ones are skipped.
	 */
	public void onFocusLost() {
		this.focused = false;
		boolean playing = false;
		if (painter != null)
			playing = painter.reRegisterForUpdate();
		if (effect != null && !playing)
			playing = effect.reRegisterForUpdate();
		if (timer != null && !playing)
			playing = timer.reRegisterForUpdate();

	}

	/**
	 * FIRE in either argument activates the control. With clipEnabled the event goes to the
	 * dispatcher queue instead of the listener. Returns true only when the key was used.
	 */
	public boolean onKeyPressed(int key, int key3) {

		if ((listener != null) && ((key == Canvas.FIRE) || (key3 == Canvas.FIRE))) {
			if (clipEnabled)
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
	 * ClassCastException for a non-Component2 argument.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (id != -1 && ((Component2) o).id != -1) {
			if (((Component2) o).id == id)
				return true;
			return false;
		} else
			return super.equals(o);
	}

	public boolean onKeyReleased(int arg0, int i) {
		return false;
	}

	public boolean onKeyRepeated(int arg0, int i) {
		return false;
	}

	/**
	 * Acts only while focused, and always returns false so the release stays unconsumed.
	 */
	public boolean onPointerReleased(int arg0, int arg1) {

		if (listener != null && focused && clipEnabled)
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

	public void resetPosition() {
		x = savedX;
		y = savedY;
	}

	/**
	 * The field order here is the stream format. Each read must keep its place and byte width, or
	 * every field after it shifts.
	 */
	public ByteArrayInputStream filter(ByteArrayInputStream bais)
			throws IOException {

		borderStyle = Util.readUnsigned(bais, 1);

		enabled = Util.readBoolean(bais);
		visible = Util.readBoolean(bais);
		fillColor = Util.readColor(bais);
		strokeColor = Util.readColor(bais);

		backgroundImageId = Util.readInt(bais, 2);
		background = ImageCache.getInstance().getImage(backgroundImageId);

		borderWidth = Util.readUnsigned(bais, 1);

		backgroundColor = Util.readColor(bais);
		// A fill or stroke color of -1 falls back to the background or border color read just
		// after it.
		if (fillColor == -1)
			fillColor = backgroundColor;
		borderColor = Util.readColor(bais);
		if (strokeColor == -1)
			strokeColor = borderColor;

		normalImageId = Util.readInt(bais, 2);
		normalImage = ImageCache.getInstance().getImage(normalImageId);
		
		if(normalImage!=null)
			if(getWidth() < Util.getImageWidth(normalImage) || getHeight() < Util.getImageHeight(normalImage)){
				setWidth(Util.getImageWidth(normalImage));
				setHeight(Util.getImageHeight(normalImage));
			}
		
		centerIcon = Util.readBoolean(bais);
		focusedImageId = Util.readInt(bais, 2);
		if (ImageCache.getInstance().getImage(focusedImageId) != null) {
			focusedImage = ImageCache.getInstance().getImage(focusedImageId);
			if(focusedImage != null)
				if(getWidth() < Util.getImageWidth(focusedImage) || getHeight() < Util.getImageHeight(focusedImage)){
					setWidth(Util.getImageWidth(focusedImage));
					setHeight(Util.getImageHeight(focusedImage));
				}
		}
		iconScaled = Util.readBoolean(bais);
		hasBackground = Util.readBoolean(bais);
		group = Util.readInt(bais, 2);

		extraWidth = Util.readInt(bais, 2);
		extraHeight = Util.readInt(bais, 2);
		savedX = Util.readInt(bais, 2);
		savedY = Util.readInt(bais, 2);

		// Version 2 and later streams hold separate width and height modes, with a target id only
		// for modes TYPE_IMAGE and up. Older streams share one mode and carry no target ids.
		if (Config.formatVersion >= 2) {
			actionType = Util.readUnsigned(bais, 1);
			secondaryActionType = Util.readUnsigned(bais, 1);

			if (actionType >= TYPE_IMAGE)
				actionImageId = Util.readInt(bais, 2);

			if (secondaryActionType >= TYPE_IMAGE)
				secondaryImageId = Util.readInt(bais, 2);

		} else {
			secondaryActionType = actionType = Util.readUnsigned(bais, 1);
		}

		width = Util.readInt(bais, 2);
		height = Util.readInt(bais, 2);

		fixedWidth = Util.readBoolean(bais);
		fixedHeight = Util.readBoolean(bais);

		clipEnabled = Util.readBoolean(bais);
		clipChildren = Util.readBoolean(bais);
		minWidth = Util.readInt(bais, 2);
		minHeight = Util.readInt(bais, 2);

		// not used
		Util.skipEntry(bais);

		alpha = Util.readUnsigned(bais, 1);
		scaled = Util.readBoolean(bais);

		// not used
		Util.readInt(bais, 2);

		clipOffsetX = Util.readInt(bais, 2);
		clipOffsetY = Util.readInt(bais, 2);

		leftAnchor = Util.readInt(bais, 2);
		topAnchor = Util.readInt(bais, 2);
		rightAnchor = Util.readInt(bais, 2);
		bottomAnchor = Util.readInt(bais, 2);

		paddingLeft = Util.readUnsigned(bais, 2);
		paddingRight = Util.readUnsigned(bais, 2);
		paddingTop = Util.readUnsigned(bais, 2);
		paddingBottom = Util.readUnsigned(bais, 2);
		relativeFlag = Util.readBoolean(bais);

		// The percentage offsets are one byte each and are used by onDetach. Older streams leave
		// them as they were, which is 0 on a new object.
		if (Config.formatVersion >= 2) {
			hasExtraFlags = Util.readBoolean(bais);
			offsetPercentX = Util.readInt(bais, 1);
			offsetPercentY = Util.readInt(bais, 1);
		}

		decorationId = Util.readInt(bais, 1);
		if (decorationId != -1) {
			decoration = ImageCache.getInstance().getFrame(decorationId);
		}

		// Each optional behaviour object follows a one-byte flag. Only 1 means an object follows;
		// any other value reads nothing and keeps the current object.
		int r;
		if ((r = Util.readUnsigned(bais, 1)) == 1)
			action = (Layoutable) ObjectSerializer.readValue(bais, TypeRegistry.getInstance());
		if ((r = Util.readUnsigned(bais, 1)) == 1)
			clickHandler = (LayoutConstraint) ObjectSerializer.readValue(bais, TypeRegistry.getInstance());

		if ((r = Util.readUnsigned(bais, 1)) == 1)
			painter = (Component) ObjectSerializer.readValue(bais, TypeRegistry.getInstance());

		if ((r = Util.readUnsigned(bais, 1)) == 1)
			effect = (Component) ObjectSerializer.readValue(bais, TypeRegistry.getInstance());

		if ((r = Util.readUnsigned(bais, 1)) == 1)
			timer = (Component) ObjectSerializer.readValue(bais, TypeRegistry.getInstance());
		return bais;
	}

	/**
	 * Sizes scale only when flagged fixed, and padding only with relativeFlag. Each call scales
	 * again, so a second call compounds.
	 */
	public void applyLayoutScale() {
		int scalex = Util.getScaleX();
		int scaley = Util.getScaleY();

		if (fixedWidth)
			width = Util.scale(width, scalex);

		if (fixedHeight)
			height = Util.scale(height, scaley);

		if (relativeFlag) {

			paddingLeft = Util.scale(paddingLeft, scalex);
			paddingRight = Util.scale(paddingRight, scalex);
			paddingTop = Util.scale(paddingTop, scaley);
			paddingBottom = Util.scale(paddingBottom, scaley);
		}

	}

	/**
	 * Drops the background image and behaviour objects. The normal and focused icons and the
	 * decoration stay, so paintAll still draws icons.
	 */
	public void clearResources() {
		background = null;
		action = null;
		timer = null;
		painter = null;
		effect = null;
		clickHandler = null;
	}
	public final boolean hasExtraFlags(){
		return hasExtraFlags;
	}
}
