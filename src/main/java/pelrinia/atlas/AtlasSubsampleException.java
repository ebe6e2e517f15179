package pelrinia.atlas;

/**
 *  Thrown when an atlas volume cannot be subsampled.
 *
 */
public class AtlasSubsampleException extends Exception {

  /**
   * The message is passed unchanged. readRemoteData copies it into an IOException.
   */
  public AtlasSubsampleException(String message) {
    super(message);
  }
}
