package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image handle that loads on demand into its own slot of ScaledImageCache. release empties the slot and
 * load fills it again.
 */
public final class LazyImage {

    // each instance owns its own slot in the shared image cache
    private static byte nextSlot;

    private String path;
    private byte slot;
    private byte scaleMode;
    
    public LazyImage(String path, byte scaleMode) {
        this.path = path;
        this.scaleMode = scaleMode;
        this.slot = nextSlot++;
    }

    public final void release() {
		ScaledImageCache.getInstance().putImage(slot, null);
    }

    public final boolean isMissing() {
        return ScaledImageCache.getInstance().getImage(slot) == null;
    }

    /**
     * Throws rather than loading here, so callers must call load first or check isMissing.
     */
    public final Image getImage() {
        if (ScaledImageCache.getInstance().getImage(slot) == null) {
            throw new RuntimeException("Exception: Please load the image: " + path);
        }
        return ScaledImageCache.getInstance().getImage(slot);
    }

    public final void load() {    	
        // Mode selects target dimensions 240 wide and/or 400 high, and -1 leaves a side free. Any
        // other mode loads nothing.
        switch (scaleMode) {
            case 0:	            
	           	ScaledImageCache.getInstance().putImage(slot, ScaledImageCache.loadImage(path, -1, -1));
            	break;
            case 1:
	           	ScaledImageCache.getInstance().putImage(slot, ScaledImageCache.loadImage(path, 240, -1));
            	break;
            case 2: 
            	ScaledImageCache.getInstance().putImage(slot, ScaledImageCache.loadImage(path, -1, 400));            	
                break;
            case 3: 
            	ScaledImageCache.getInstance().putImage(slot, ScaledImageCache.loadImage(path, 240, 400));            	
                break;                
        }
    }
}
