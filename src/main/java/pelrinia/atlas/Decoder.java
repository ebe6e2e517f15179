package pelrinia.atlas;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for decoding an atlas volume from a stream or file.
 * @see AtlasVolume
 */
public interface Decoder {
  /**Return true if this can decode this input stream as an atlas volume. */
  public boolean canDecode (InputStream in) throws IOException;

  /**Return true if this can decode the file as an atlas volume. */
  public boolean canDecode (File aFile) throws IOException;

  /**If this volume can be subsampled with respect to subvolume bounds
   * and stride wrt the decoded volume.
   */
  public boolean canSubsample ();

  /**
   * Return the metadata described by the named file's header, without decoding its voxels;
   * decode(String, AtlasMetadata) takes a subvolume request in this same form.
   */
  public AtlasMetadata getAttributes (String filePath) throws IOException;

  /** Return a decoded AtlasVolume, as described in the file.
   */
  public AtlasVolume decode (String filePath) throws IOException, AtlasSubsampleException;

  /** Return a decoded AtlasVolume, with the passed metadata describing the subvolume (start,stride,shape)
   */
  public AtlasVolume decode (String filePath, AtlasMetadata subSampleAttributes)  throws IOException, AtlasSubsampleException;
}
