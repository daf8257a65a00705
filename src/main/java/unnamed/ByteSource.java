/*
 * Interface for a source that exposes a byte array and a length.
 */
package unnamed;

public interface ByteSource {
   byte[] getBytes();

   int getLength();
}
