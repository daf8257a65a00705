/*
 * Exposes a y coordinate, which Actor supplies from its pixel position.
 */
package unnamed;

public interface Positioned {
    int getY();
}
