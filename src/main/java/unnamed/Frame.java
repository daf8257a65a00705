package unnamed;

/**
 * A control's decoration frame (Control.decoration). Only the type is used: ImageCache has no
 * frames registered, so a control never holds one.
 */
public final class Frame
{
}
