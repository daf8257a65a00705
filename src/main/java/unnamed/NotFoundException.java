package unnamed;

/**
 * Thrown by TabPane for a child index or child it does not hold.
 */
public final class NotFoundException extends RuntimeException
{
}
