/*
 * Loads PNG resources and scales them from a reference screen size to the real screen size
 * recorded by init. It also keeps a singleton table of images keyed by integer ids stored as
 * strings. init must run before loadImage, or loadImage throws.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class ScaledImageCache {

    private Hashtable images = new Hashtable();
    private static ScaledImageCache instance;
    private static int screenHeight;
    private static int screenWidth;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized ScaledImageCache getInstance() {
        if (instance == null) {
            instance = new ScaledImageCache();
        }
        return instance;
    }

    public static Image loadImage(String filename, int originalScreenWidth, int originalScreenHeight) {
        // A zero width or height means init has not run. Control then falls through to the
        // RuntimeException below.
        if (0 != screenHeight && 0 != screenWidth) {
            try {
                int imageWidth = 0;
                int imageHeight = 0;
                Image image = Image.createImage("/" + filename + ".png");
                // An exact size match returns the image unscaled.
                if (screenWidth == originalScreenWidth && screenHeight == originalScreenHeight) {
                    return image;
                }
                if (-1 == originalScreenWidth) {
                    imageWidth = image.getWidth();
                } else {
                    // The image is scaled by the ratio of the real screen to the reference screen.
                    // Example: screen 240, reference 176, image 88 wide gives 88*240/176 = 120. A
                    // reference of -1 keeps that dimension as loaded.
                    imageWidth = (image.getWidth() * screenWidth) / originalScreenWidth;
                }
                if (-1 == originalScreenHeight) {
                    imageHeight = image.getHeight();
                } else {
                    imageHeight = (image.getHeight() * screenHeight) / originalScreenHeight;
                }
                return GameUtil.scaleImage(image, imageWidth, imageHeight);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        throw new RuntimeException("Please initilize the Resource class, by calling init method.");
    }

    public final void putImage(int key, Image image) {
        // Passing null removes the key, so getImage then returns null for it.
        if (image == null) {
            this.images.remove("" + key);
        } else {
            this.images.put("" + key, image);
        }
    }

    protected final Image getImage(int resId) {
        return (Image) images.get("" + resId);
    }

    public static void init(Displayable displayable) {
        ScaledImageCache.screenWidth = displayable.getWidth();
        ScaledImageCache.screenHeight = displayable.getHeight();
    }
}
