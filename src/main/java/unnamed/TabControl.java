/*
 * A tab container whose children are TabPanes, each with a header Widget and a Content view.
 * filter reads the tab list, selected index, alignment and gap from a stream. layout sets the
 * headers in a row of height headerHeight and sizes every content to fill the space below. paint
 * draws only the selected content, then the other headers, then the selected header last so it is
 * drawn over them. Key and pointer input switch the navigating flag between the header row and the
 * content. selectTab keeps the header focus flags and focusedIndex in step with selectedIndex.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Holds TabPanes, each with a header and a content view. While navigating, keys move between
 * headers; otherwise input goes to the selected content. Entering and leaving are taken to be
 * Control's start (start the animations) and onFocusLost.
 */
public final class TabControl extends TreeNode {

    /**
     * Replaced entirely by filter. Each element is a TabPane.
     */
    private Vector tabs;
    /**
     * -1 means no selection. Most uses check both -1 and the upper bound, because the value comes
     * from the stream.
     */
    private int selectedIndex = 0;
    private boolean navigating = false;
    /**
     * The tallest header seen; it never shrinks.
     */
    private int headerHeight = 0;
    private int alignment = 2;
    private int headerX;
    /**
     * Pixels between adjacent headers, read in filter.
     */
    private int gap;
    private int focusedIndex = 0; //header drawn as focused while navigating

    public TabControl(int id) {
        super(id);
        this.tabs = new Vector();
    }

    public final void setListener(Listener listener) {
        // Only the panes present at the time of this call receive the listener.
        super.setListener(listener);
        for (int i = 0; i < tabs.size(); i++) {
            Control component = (Control) tabs.elementAt(i);
            component.setListener(listener);
        }
    }

    public final void activate() {
        super.activate();

        for (int i = 0; i < tabs.size(); i++) {
            TabPane pane = (TabPane) tabs.elementAt(i);
            pane.activate();
        }
    }

    private Content getSelectedTab() {
        if (this.selectedIndex != -1 && this.selectedIndex < tabs.size()) {
            return getTabMenu(selectedIndex);
        }
        return null;
    }

    private Content getTabMenu(int index) {
        TabPane pane = (TabPane) tabs.elementAt(index);
        return pane.contentView;
    }

    private Widget getTabHeader(int index) {
        TabPane pane = (TabPane) tabs.elementAt(index);
        return pane.header;
    }

    public final void paint(Graphics g) {
        // The content is painted first so the header row can overlap its top.
        if (this.selectedIndex != -1 && this.selectedIndex < tabs.size()) {
            Content selected = getTabMenu(selectedIndex);
            selected.paintAll(g);
        }

        for (int i = 0; i < tabs.size(); i++) {
            Widget c = getTabHeader(i);
            if (this.selectedIndex != i) {
                // A header is highlighted only when it is focusedIndex, the row is being navigated
                // and this control itself has focus.
                c.paint(g,  i == focusedIndex && navigating && isFocused());
            }
        }

        if (this.selectedIndex != -1 && this.selectedIndex < tabs.size()) {
            Widget c = getTabHeader(selectedIndex);
            c.paint(g, selectedIndex == focusedIndex && navigating && isFocused());
        }
    }

    /**
     * Left/right wrap, e.g. with 3 tabs LEFT from 0 selects 2. The content switches at once and false is returned.
     */
    public final boolean keyPressed(int keyCode, int gameAction) {
        if (navigating && tabs.size() > 0) {
            int newIndex = this.selectedIndex;
            if (gameAction == Canvas.DOWN) {
                // DOWN hands focus to the selected content and ends header navigation.
                // selectedIndex is not range-checked on this path.
                navigating = false;
                getTabMenu(selectedIndex).setFocusable(true);
                return true;
            } else if (gameAction == Canvas.LEFT) {
                newIndex--;
                if (newIndex < 0) {
                    newIndex = tabs.size() - 1;
                }
            } else if (gameAction == Canvas.RIGHT) {
                newIndex++;
                if (newIndex > tabs.size() - 1) {
                    newIndex = 0;
                }
            }

            if (this.selectedIndex != newIndex) {
                selectTab(newIndex);
            }
        } else {
            // The content sees the key first. Only an UP it did not handle moves focus up to the
            // header row, and any other unhandled key returns false to the parent.
            if (this.selectedIndex != -1 && this.selectedIndex < tabs.size()) {
                Content content = getTabMenu(selectedIndex);
                boolean isProcessed = content.keyPressed(keyCode, gameAction);
                if (!isProcessed) {
                    if (gameAction == Canvas.UP) {
                        isProcessed = true;
                        getTabMenu(selectedIndex).setFocusable(false);
                        navigating = true;
                    }
                }
                return isProcessed;
            }
        }

        return false;
    }

    public final boolean pointerPressed(int x, int y) {
        // Pointer coordinates are made relative to this control before any hit test.
        int rx = x - this.getX();
        int ry = y - this.getY();
        if (GameUtil.rectContains(0, 0, getWidth(), headerHeight, rx, ry)) {
            for (int index = 0; index < tabs.size(); index++) {
                Widget c = getTabHeader(index);
                if (GameUtil.rectContains(c.getPosX(), 0, c.getWidth(), headerHeight, rx, ry)) {
                    // A press on a header only marks it focused; the tab switches on release.
                    focusedIndex = index;
                    navigating = true;
                    return true;
                }
            }
        } else if (GameUtil.rectContains(0, headerHeight, getWidth(), getHeight() - headerHeight, rx, ry)) {
            // A press in the content area leaves header navigation.
            navigating = false;
            if (this.selectedIndex != -1 && this.selectedIndex < tabs.size()) {
                Content menu = getTabMenu(selectedIndex);
                return menu.pointerPressed(rx, ry);
            }
        }
        return false;
    }

    public final boolean pointerReleased(int x, int y) {
        int rx = x - this.getX();
        int ry = y - this.getY();
        if (GameUtil.rectContains(0, 0, getWidth(), headerHeight, rx, ry)) {
            for (int index = 0; index < tabs.size(); index++) {

                Widget c = getTabHeader(index);
                // Releasing over a different header selects it, unless Content.dragged is set, so
                // ending a drag there does not switch tabs. Releasing over the selected header
                // returns false.
                if (index != this.selectedIndex && GameUtil.rectContains(c.getPosX(), 0, c.getWidth(), headerHeight, rx, ry) && !Content.dragged) {
                    selectTab(index);
                    return true;
                }

            }
        } else if (GameUtil.rectContains(0, headerHeight, getWidth(), getHeight() - headerHeight, rx, ry)) {

            if (this.selectedIndex != -1 && this.selectedIndex < tabs.size()) {
                navigating = false;
                Content content = getTabMenu(selectedIndex);
                return content.pointerReleased(rx, ry);
            }
        }
        return false;
    }

    public final boolean pointerDragged(int x, int y) {
        int rx = x - this.getX();
        int ry = y - this.getY();
        // Drags over the header row are ignored.
        if (GameUtil.rectContains(0, 0, getWidth(), headerHeight, rx, ry)) {

        } else if (GameUtil.rectContains(0, headerHeight, getWidth(), getHeight() - headerHeight, rx, ry)) {

            if (this.selectedIndex != -1 && this.selectedIndex < tabs.size()) {
                return getTabMenu(selectedIndex).pointerDragged(rx, ry);
            }

        }
        return false;
    }

    private void selectTab(int index) {
        this.selectedIndex = index;

        // Exactly one header, the one at index, is flagged focused. An out-of-range index clears
        // them all.
        for (int i = 0; i < tabs.size(); i++) {
            Widget c = getTabHeader(i);
            if (index == i) {
                c.setFocused(true);
            } else {
                c.setFocused(false);
            }
        }

        if (this.selectedIndex != -1 && this.selectedIndex < tabs.size()) {
            // The new content is left unfocusable because selection happens from the header row. A
            // DOWN key restores it.
            getTabMenu(this.selectedIndex).setFocusable(false);
        }

        focusedIndex = selectedIndex;
    }

    public final void setFocusable(boolean isActive) {
        super.setFocusable(isActive);

        // The selected content takes focus only when this control is activated and not in header
        // navigation. Otherwise it is made unfocusable.
        if (isActive && !navigating) {
            Content selected = getSelectedTab();
            if (selected != null)
                selected.setFocusable(true);

        } else {
            Content selected = getSelectedTab();

            if (selected != null)
                selected.setFocusable(false);
        }
    }

    public final void start() {
        super.start();

        // Every non-selected content is started first and the selected one last. selectTab then
        // reapplies the header flags, and the control always starts in header navigation.
        for (int index = 0; index < tabs.size(); index++) {
            Control tabMenu = getTabMenu(index);
            if (index != selectedIndex) {
                tabMenu.start();
            }
        }

        if (tabs.size() > 0) {
            if (this.selectedIndex != -1) {
                Control selected = getTabMenu(selectedIndex);
                selected.start();
                selectTab(this.selectedIndex);
            }
        }
        navigating = true;
    }

    public final void onFocusLost() {
        super.onFocusLost();

        // As in start, the selected content is handled last.
        for (int index = 0; index < tabs.size(); index++) {
            Control tabMenu = getTabMenu(index);
            if (index != selectedIndex) {
                tabMenu.onFocusLost();
            }
        }

        if (this.selectedIndex != -1 && this.selectedIndex < tabs.size()) {
            Control selected = getTabMenu(selectedIndex);
            selected.onFocusLost();
        }
    }

    /**
     * headerHeight only grows across layouts. headerX holds the header row's horizontal start:
     * alignment 2 centre, 0 left, else right. Example: width 240, headers 60 and 80, gap 10 gives
     * 150 total, start 45, headers at 45 and 115.
     */
    public final void layout() {
        super.layout();

        int tabWidth = 0;
        for (int index = 0; index < tabs.size(); index++) {
            Widget c = getTabHeader(index);
            c.measure();

            if (this.headerHeight < c.getHeight()) {
                this.headerHeight = c.getHeight();
            }
            tabWidth += c.getWidth();
        }
        if (tabs.size() > 0) {
            // n headers have n-1 gaps between them.
            tabWidth = tabWidth + gap * (tabs.size() - 1);
        }
        if (alignment == 2) {
            this.headerX = (this.getWidth() - tabWidth) >> 1;//center alignment
        } else if (alignment == 0) {
            this.headerX = 0;//left alignment
        } else {
            this.headerX = this.getWidth() - tabWidth;//right alignment
        }

        // Each content fills the full width and the height below the header row, and is offset
        // down by headerHeight.
        for (int i = 0; i < tabs.size(); i++) {
            Content c = getTabMenu(i);
            c.setWidthMode(2);
            c.setHeightMode(2);
            c.setWidth(getWidth());
            c.setHeight(getHeight() - headerHeight);
            c.layout();
            c.setOffset(0, headerHeight);
        }

        for (int index = 0; index < tabs.size(); index++) {
            Widget c = getTabHeader(index);
            int offset = this.headerX;
            if (index >= 0 && index < tabs.size()) {
                for (int i = 0; i < (index); i++) {
                    Widget t = getTabHeader(i);
                    offset += t.getWidth();
                }

                if (index > 0) {
                    offset = offset + (gap * index);
                }
            }
            c.setPosX(offset);
            // Headers are bottom-aligned on the row. Example: heights 20 and 30 give headerHeight
            // 30, so the 20-pixel header sits at y 10.
            c.setPosY(headerHeight - c.getHeight());
        }
    }

    public final int childCount() {
        return tabs.size();
    }

    public final Control getChild(int index) {
        return (Control) tabs.elementAt(index);
    }

    public final int indexOf(Control tab) {
        return tabs.indexOf(tab);
    }

    public final void setChildActive(int index, boolean isActive) {
        // isActive is ignored; every call selects the tab.
        selectTab(index);
    }

    public final int getChildLimit() {
        return 0;
    }

    public final int getDepth() {
        return 0;
    }

    public final void clearChildren() {
        // Only each content's children are cleared. The tabs and headers stay.
        for (int index = 0; index < tabs.size(); index++) {
            getTabMenu(index).clearChildren();
        }
    }

    public final ByteArrayInputStream filter(ByteArrayInputStream is) throws IOException {
        // Read order: the base fields, then a serialized Vector of TabPanes built through
        // TypeRegistry, then selectedIndex in 1 byte, alignment in 1 unsigned byte and gap in 2
        // bytes. The writer must match this order.
        super.filter(is);

        this.tabs = (Vector) ObjectSerializer.readValue(is, TypeRegistry.getInstance());
        for (int i = 0; i < tabs.size(); i++) {
            TabPane tab = (TabPane) tabs.elementAt(i);
            // Each loaded pane is reparented to this control.
            tab.setParent(this);
        }

        this.selectedIndex = Util.readInt(is, 1);
        this.alignment = Util.readUnsigned(is, 1);
        this.gap = Util.readInt(is, 2);

        return is;
    }

    public final String toString() {
        return "TabControl: " + getId();
    }
}
