package pelrinia.atlas;

import java.io.IOException;

/**
 * Interface for writing an atlas volume and its metadata to a file.
 * @see AtlasVolume
 */
public interface Encoder {

  /**Return true if this can encode this volume.  */
  public boolean canEncode (AtlasVolume volume) ;

  /**Write this pelrinia-volume to the file named by fileName; return the full path of the file.
   */
  public String encode (AtlasVolume volume, String fileName) throws IOException;
}
