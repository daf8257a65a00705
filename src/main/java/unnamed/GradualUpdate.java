package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Gauge drawn from end images and a row of segment images
public final class GradualUpdate extends Control {
    private Image filledEndImage;
    private Image emptyEndImage;
    private Image filledCellImage;
    private Image emptyCellImage;
    private int fullCount;
    private int segmentCount;
    private int filledEndImageId;
    private int emptyEndImageId;
    private int filledCellImageId;
    private int emptyCellImageId;

    public GradualUpdate(int id) {
        super(id);
    }

    public final void paint(Graphics g) {
        if (filledEndImage == null || emptyEndImage == null || filledCellImage == null || emptyCellImage == null) {
            return;
        }
        int x = this.getPaddingLeft();
        int y = this.getPaddingTop();
        // A zero fullCount draws emptyEndImage at the left end instead of filledEndImage.
        if (fullCount > 0) {
            Util.drawImage(g, filledEndImage, x, y);
        } else {
            Util.drawImage(g, emptyEndImage, x, y);
        }
        // The two end cells are drawn separately, so only segmentCount minus 2 middle cells fill
        // the row; with segmentCount 2 or less no middle cell is drawn.
        int count = segmentCount - 2;
        int drawX = x + Util.getImageWidth(filledEndImage);
        int idx = 1;
        for (int i = 0; i < count && count > 0; i++) {
            // Middle cells are counted from 1 because the left end takes position 0; with
            // fullCount 4 and segmentCount 6, positions 1 to 3 use filledCellImage and position 4
            // uses emptyCellImage.
            if (idx >= fullCount) {
                Util.drawImage(g, emptyCellImage, drawX, y);
            } else {
                Util.drawImage(g, filledCellImage, drawX, y);
            }
            idx++;
            drawX += Util.getImageWidth(filledCellImage);
        }
        // The right end uses emptyEndImage only while segmentCount exceeds fullCount, otherwise
        // filledEndImage; it is drawn mirrored (flag 8) at the advanced drawX.
        if (segmentCount > fullCount) {
            Renderer.drawImage(g, emptyEndImage, drawX, y, 8, 0);
        } else {
            Renderer.drawImage(g, filledEndImage, drawX, y, 8, 0);
        }
    }

    /**
     * Width assumes both ends are as wide as emptyEndImage and each middle cell as wide as emptyCellImage,
     * so it matches paint only when those widths agree.
     */
    public final int getDefaultWidth() {
        int w = getPaddingLeft() + getPaddingRight();
        if (emptyEndImage != null) {
            w += Util.getImageWidth(emptyEndImage) << 1;
        }
        if (emptyCellImage != null && segmentCount > 2) {
            w += Util.getImageWidth(emptyCellImage) * (segmentCount - 2);
        }
        return w;
    }

    public final int getDefaultHeight() {
        int h = getPaddingTop() + getPaddingBottom();
        if (emptyEndImage != null) {
            h += Util.getImageHeight(emptyEndImage);
        }
        return h;
    }

    /**
     * Reads four 2-byte image ids in the order filled end, empty end, empty cell, filled cell, then 1-byte segment and
     * full counts; the stream is closed and null is returned.
     */
    public final ByteArrayInputStream filter(ByteArrayInputStream stream) throws IOException {
        super.filter(stream);
        this.filledEndImageId = Util.readInt(stream, 2);
        this.filledEndImage = ImageCache.getInstance().getImage(this.filledEndImageId);

        this.emptyEndImageId = Util.readInt(stream, 2);
        this.emptyEndImage = ImageCache.getInstance().getImage(this.emptyEndImageId);

        this.emptyCellImageId = Util.readInt(stream, 2);
        this.emptyCellImage = ImageCache.getInstance().getImage(this.emptyCellImageId);

        this.filledCellImageId = Util.readInt(stream, 2);
        this.filledCellImage = ImageCache.getInstance().getImage(this.filledCellImageId);

        this.segmentCount = Util.readUnsigned(stream, 1);
        this.fullCount = Util.readUnsigned(stream, 1);

        stream.close();
        return null;
    }

    public final String toString() {
        return new StringBuffer().append("GradualUpdate-").append(this.getId()).toString();
    }
}
