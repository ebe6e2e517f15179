package pelrinia;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import pelrinia.atlas.AtlasVolumeTestbed;

/**
 * A fresh base folder for one test class, with its own HISA store and MediaPort catalogue. Each
 * test class runs in its own JVM, so Options reads these settings when the class first uses it.
 */
public class TestSite {

  /**
   * Make the base folder with atlases/ holding ramp.pelrinia (8x6x4, voxel = x) and tmp/.
   *
   * @return the base folder
   */
  public static File make() throws IOException {
    File base = Files.createTempDirectory(Paths.get("target"), "site").toFile().getAbsoluteFile();
    System.setProperty("pelrinia.base", base.getPath());
    System.setProperty("jhisa.store", new File(base, "jhisa").getPath());
    System.setProperty("mediaport.attributes", new File(base, "mediaport").getPath());
    new File(base, "atlases").mkdir();
    new File(base, "tmp").mkdir();
    AtlasVolumeTestbed.main(new String[] {"-xdim", "8", "-ydim", "6", "-zdim", "4", "-test", "100",
        "-file", base + "/atlases/ramp.pelrinia"});
    return base;
  }

  /**
   * Return a port that is free on this machine now.
   *
   * @return the port
   */
  public static int freePort() throws IOException {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }
}
