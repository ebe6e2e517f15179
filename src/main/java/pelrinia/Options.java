package pelrinia;

import java.io.File;

import pelrinia.atlas.PelriniaImage;

/**
 * The static settings of the Pelrinia servers, read once when the class loads.
 */
public class Options {
  /** Base folder: system property pelrinia.base, by default the working directory. */
  public static final String PelriniaBaseDir = System.getProperty("pelrinia.base", System.getProperty("user.dir"));
  /** Folder of the atlas files that the server serves. */
  public static final String atlasDirectory = PelriniaBaseDir + File.separator + "atlases";
  /** Folder where subvolumes are written before they are archived. */
  public static final String atlasTemporaryDirectory = PelriniaBaseDir + File.separator + "tmp";
  /** Folder of the local offline archive. */
  public static final String atlasLocalArchiveDirectory = PelriniaBaseDir + File.separator + "archive";
  /** Folder of the file queue towards MediaPort. */
  public static final String queuePath = PelriniaBaseDir + File.separator + "queue";
  /** Name under which this server puts entries on the file queue. */
  public static final String queueRequestor = "Pelrinia";
  /** Host that queued files are sent from: this machine. */
  public static final String queueSrcHost = "localhost";
  /** Host that queued files are sent to: this machine. */
  public static final String queueDestHost = "localhost";
  /** Suffix of archived atlas files, as PelriniaImageEncoder writes them. */
  public static final String defaultFileSuffix = PelriniaImage.PELRINIA_FILE_SUFFIX;
  /** Base of the RMI names that the servers bind: system property pelrinia.rmiUrlBase. */
  public static final String rmiUrlBase = System.getProperty("pelrinia.rmiUrlBase", "//localhost/Pelrinia");
}
