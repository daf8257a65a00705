package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Gauge drawn from end images and a row of segment images
public final class GradualUpdate extends Component2 {
    private Image leftImage;
    private Image fullImage;
    private Image emptyImage;
    private Image lastImage;
    private int fullCount;
    private int segmentCount;
    private int leftImageId;
    private int fullImageId;
    private int emptyImageId;
    private int lastImageId;

    public GradualUpdate(int id) {
        super(id);
    }

    public final void paint(Graphics g) {
        if (leftImage == null || fullImage == null || emptyImage == null || lastImage == null) {
            return;
        }
        int x = this.getPaddingLeft();
        int y = this.getPaddingTop();
        // A zero fullCount draws fullImage at the left end instead of leftImage.
        if (fullCount > 0) {
            Util.drawImage(g, leftImage, x, y);
        } else {
            Util.drawImage(g, fullImage, x, y);
        }
        // The two end cells are drawn separately, so only segmentCount minus 2 middle cells fill
        // the row; with segmentCount 2 or less no middle cell is drawn.
        int count = segmentCount - 2;
        int drawX = x + Util.getImageWidth(leftImage);
        int idx = 1;
        for (int i = 0; i < count && count > 0; i++) {
            // Middle cells are counted from 1 because the left end takes position 0; with
            // fullCount 4 and segmentCount 6, positions 1 to 3 use emptyImage and position 4 uses
            // lastImage.
            if (idx >= fullCount) {
                Util.drawImage(g, lastImage, drawX, y);
            } else {
                Util.drawImage(g, emptyImage, drawX, y);
            }
            idx++;
            drawX += Util.getImageWidth(emptyImage);
        }
        // The right end uses fullImage only while segmentCount exceeds fullCount, otherwise
        // leftImage; it is drawn mirrored (flag 8) at the advanced drawX.
        if (segmentCount > fullCount) {
            Renderer.drawImage(g, fullImage, drawX, y, 8, 0);
        } else {
            Renderer.drawImage(g, leftImage, drawX, y, 8, 0);
        }
    }

    /**
     * Width assumes both ends are as wide as fullImage and each middle cell as wide as lastImage,
     * so it matches paint only when those widths agree.
     */
    public final int getDefaultWidth() {
        int w = getPaddingLeft() + getPaddingRight();
        if (fullImage != null) {
            w += Util.getImageWidth(fullImage) << 1;
        }
        if (lastImage != null && segmentCount > 2) {
            w += Util.getImageWidth(lastImage) * (segmentCount - 2);
        }
        return w;
    }

    public final int getDefaultHeight() {
        int h = getPaddingTop() + getPaddingBottom();
        if (fullImage != null) {
            h += Util.getImageHeight(fullImage);
        }
        return h;
    }

    /**
     * Reads four 2-byte image ids in the order left, full, last, empty, then 1-byte segment and
     * full counts; the stream is closed and null is returned.
     */
    public final ByteArrayInputStream filter(ByteArrayInputStream stream) throws IOException {
        super.filter(stream);
        int id = Util.readInt(stream, 2);
        this.leftImageId = id;
        this.leftImage = ImageCache.getInstance().getImage(this.leftImageId);

        id = Util.readInt(stream, 2);
        this.fullImageId = id;
        this.fullImage = ImageCache.getInstance().getImage(this.fullImageId);

        id = Util.readInt(stream, 2);
        this.lastImageId = id;
        this.lastImage = ImageCache.getInstance().getImage(this.lastImageId);

        id = Util.readInt(stream, 2);
        this.emptyImageId = id;
        this.emptyImage = ImageCache.getInstance().getImage(this.emptyImageId);

        this.segmentCount = Util.readUnsigned(stream, 1);
        this.fullCount = Util.readUnsigned(stream, 1);

        stream.close();
        return null;
    }

    public final String toString() {
        return new StringBuffer().append("GradualUpdate-").append(this.getId()).toString();
    }
}
