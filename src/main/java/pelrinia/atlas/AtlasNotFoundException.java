package pelrinia.atlas;

/**
 *  Thrown when an atlas cannot be found.
 *
 */
public class AtlasNotFoundException extends Exception {

  /**
   * The message is passed unchanged to Exception and returned by getMessage.
   */
  public AtlasNotFoundException(String message) {
    super(message);
  }
}
