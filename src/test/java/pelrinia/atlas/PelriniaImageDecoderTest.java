package pelrinia.atlas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

public class PelriniaImageDecoderTest {
  static File dir;

  @BeforeClass
  public static void makeDir() throws Exception {
    dir = Files.createTempDirectory(Paths.get("target"), "decoder").toFile();
  }

  @Test
  public void testbedWritesThePatternAsked() throws Exception {
    String file = dir + "/quad.pelrinia";
    AtlasVolumeTestbed.main(new String[] {"-xdim", "4", "-ydim", "2", "-test", "103", "-file", file});
    byte g = (byte) 0x80;
    assertArrayEquals(new byte[] {0, 0, g, g, g, g, 0, 0}, new PelriniaImageDecoder().decode(file).getVoxelBytes());
  }

  @Test
  public void startOffsetOfTheAtlasIsHonoured() throws Exception {
    String file = dir + "/start10.pelrinia";
    AtlasVolumeTestbed.main(new String[] {"-xdim", "20", "-ydim", "2", "-zdim", "2", "-test", "100",
        "-xstart", "10", "-ystart", "10", "-zstart", "10", "-file", file});
    AtlasVolume volume = new PelriniaImageDecoder().decode(file, new AtlasMetadata(15, 11, 10, 1, 1, 1, 3, 1, 1));
    assertArrayEquals(new byte[] {5, 6, 7}, volume.getVoxelBytes());
  }

  @Test
  public void requestsOutsideTheAtlasOrOverTheSizeLimitAreRefused() throws Exception {
    String file = dir + "/ramp.pelrinia";
    AtlasVolumeTestbed.main(new String[] {"-xdim", "8", "-ydim", "6", "-zdim", "4", "-test", "100", "-file", file});
    assertRefused(file, new AtlasMetadata(0, -1, 0, 1, 1, 1, 2, 2, 2), "Volume Bounds Violation");
    assertRefused(file, new AtlasMetadata(0, 0, 0, 1, 1, 1, 1000, 1000, 100), "SubSampleError");
  }

  static void assertRefused(String file, AtlasMetadata request, String error) throws Exception {
    try {
      new PelriniaImageDecoder().decode(file, request);
      fail("decoded " + request.dimensionString());
    } catch (AtlasSubsampleException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith(error));
    }
  }
}
