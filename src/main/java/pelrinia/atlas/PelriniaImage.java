package pelrinia.atlas;

/**
 * Constants shared by the pelrinia-image decoder and encoder; holds no state.
 */
public class PelriniaImage {
  /** 348 byte header size.  */
  public static final int PELRINIA_HEADER_SIZE = 348;

  /** Default pelrinia-image filename suffix.
   */
  public static final String PELRINIA_FILE_SUFFIX = ".pelrinia";
}
