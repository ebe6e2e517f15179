/*
 * Checks the OpenDX and Analyze encoders and the Analyze header tool on a small ramp volume
 * written into a temp folder under target. Each encoder is given a path without extension and
 * returns the path it wrote, so the tests read the files back from that return value.
 */
package pelrinia.atlas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class EncoderTest {
  static File dir;

  @BeforeClass
  public static void makeDir() throws Exception {
    dir = Files.createTempDirectory(Paths.get("target"), "encoder").toFile();
  }

  /**
   * A 2x2x1 volume starting at (1, 2, 3) with stride (stride, 1, 2); under the ramp pattern each
   * row holds 0 then 1.
   */
  static AtlasVolume volume(double stride) {
    AtlasVolumeTestbed volume = new AtlasVolumeTestbed(new AtlasMetadata(1, 2, 3, stride, 1, 2, 2, 2, 1));
    volume.testpattern(AtlasVolumeTestbed.RAMP_PATTERN);
    return volume;
  }

  @Test
  public void openDXWritesHeaderThenVoxels() throws Exception {
    String path = new OpenDXEncoder().encode(volume(0.5), dir + "/ramp");
    byte[] file = Files.readAllBytes(Paths.get(path));
    // Each axis of the positions line is an origin followed by a step: x is 1.0 and the given 0.5,
    // y is 2.0 and 1.0, z is 3.0 and 2.0.
    String header = "grid=2 x 2 x 1\nformat = msb ieee\ninterleaving = record\nmajority = column\n"
        + "field = image \nstructure = scalar\ntype = unsigned byte\ndependency = positions\n"
        + "positions = regular, regular, regular, 1.0 , 0.5 , 2.0 , 1.0 , 3.0 , 2.0\nend\n";
    assertEquals(dir + "/ramp.dx", path);
    // The header is compared as ASCII text, and every byte after it must be one of the four
    // voxels.
    assertEquals(header, new String(file, 0, header.length(), StandardCharsets.US_ASCII));
    assertArrayEquals(new byte[] {0, 1, 0, 1}, Arrays.copyOfRange(file, header.length(), file.length));
  }

  @Test
  public void analyzeHeaderKeepsAFractionalStride() throws Exception {
    String hdr = new AnalyzeImageEncoder().encode(volume(0.5), dir + "/half");
    // A 0.5 stride must come back from the header exactly, with zero tolerance.
    assertEquals(0.5, new AnalyzeImageDecoder().getAttributes(hdr).getStride().x, 0);
  }

  @Test
  public void extensionComesFromTheFileNameOnly() throws Exception {
    // Dots in the folder name must not be taken for an extension: the encoder must still write
    // brain.hdr and brain.img inside it.
    File dotted = new File(dir, "dir.with.dots");
    dotted.mkdir();
    assertEquals(dotted + "/brain.hdr", new AnalyzeImageEncoder().encode(volume(1), dotted + "/brain"));
    assertTrue(new File(dotted, "brain.img").exists());
  }

  @Test
  public void headerToolCopiesAndShowsTheHeader() throws Exception {
    String hdr = new AnalyzeImageEncoder().encode(volume(1), dir + "/tool");
    // System.out is swapped for a buffer to catch the -show output. It is restored in finally, so
    // later tests print normally even if main throws.
    PrintStream out = System.out;
    ByteArrayOutputStream shown = new ByteArrayOutputStream();
    System.setOut(new PrintStream(shown));
    try {
      AnalyzeImageHeader.main(new String[] {"-in", hdr, "-out", dir + "/copy.hdr", "-show"});
    } finally {
      System.setOut(out);
    }
    byte[] copy = Files.readAllBytes(Paths.get(dir + "/copy.hdr"));
    // 348 bytes is the Analyze header size, and the copy must equal the encoder's header byte for
    // byte.
    assertEquals(348, copy.length);
    assertArrayEquals(Files.readAllBytes(Paths.get(hdr)), copy);
    // dim starts with the number of dimensions, 4, then the 2x2x1 shape and 1, then zeros. The
    // captured output is the failure message.
    assertTrue(shown.toString(), shown.toString().contains("dim=[4, 2, 2, 1, 1, 0, 0, 0]"));
  }
}
