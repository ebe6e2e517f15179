/*
 * Checks PelriniaImageDecoder and RemotePelriniaImageDecoder on volumes written into a temp folder
 * under target. The shared file ramp is the same 8x6x4 ramp that TestSite builds, with each voxel
 * equal to its x index. Other tests write their own files or decode byte arrays directly. The
 * cases are the atlas's start offset, refused requests, a stride finer than the atlas, the voxel
 * type in the header, two-byte voxels and serialization of a decoded volume.
 */
package pelrinia.atlas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

public class PelriniaImageDecoderTest {
  static File dir;
  static String ramp;

  @BeforeClass
  public static void makeDir() throws Exception {
    dir = Files.createTempDirectory(Paths.get("target"), "decoder").toFile();
    ramp = dir + "/ramp.pelrinia";
    AtlasVolumeTestbed.main(new String[] {"-xdim", "8", "-ydim", "6", "-zdim", "4", "-test", "100", "-file", ramp});
  }

  @Test
  public void testbedWritesThePatternAsked() throws Exception {
    String file = dir + "/quad.pelrinia";
    AtlasVolumeTestbed.main(new String[] {"-xdim", "4", "-ydim", "2", "-test", "103", "-file", file});
    // The cast is needed because Java bytes are signed; 0x80 is stored as -128.
    byte g = (byte) 0x80;
    // The 4x2 file is read whole, and the expected rows are 0, 0, g, g then g, g, 0, 0.
    assertArrayEquals(new byte[] {0, 0, g, g, g, g, 0, 0}, new PelriniaImageDecoder().decode(file).getVoxelBytes());
  }

  @Test
  public void startOffsetOfTheAtlasIsHonoured() throws Exception {
    String file = dir + "/start10.pelrinia";
    AtlasVolumeTestbed.main(new String[] {"-xdim", "20", "-ydim", "2", "-zdim", "2", "-test", "100",
        "-xstart", "10", "-ystart", "10", "-zstart", "10", "-file", file});
    // The atlas starts at (10, 10, 10), so x = 15, 16, 17 are voxels 5, 6, 7 of the file, and the
    // ramp gives them those values.
    AtlasVolume volume = new PelriniaImageDecoder().decode(file, new AtlasMetadata(15, 11, 10, 1, 1, 1, 3, 1, 1));
    assertArrayEquals(new byte[] {5, 6, 7}, volume.getVoxelBytes());
  }

  @Test
  public void requestsOutsideTheAtlasOrOverTheSizeLimitAreRefused() throws Exception {
    // A y start of -1 lies outside the atlas. The second request asks for 1000x1000x100 =
    // 100,000,000 voxels, and the test expects the SubSampleError message for it.
    assertRefused(ramp, new AtlasMetadata(0, -1, 0, 1, 1, 1, 2, 2, 2), "Volume Bounds Violation");
    assertRefused(ramp, new AtlasMetadata(0, 0, 0, 1, 1, 1, 1000, 1000, 100), "SubSampleError");
  }

  @Test
  public void finerNegativeStrideIsOversampledAtTheAtlasStride() throws Exception {
    // Four samples half a voxel apart from x = 2 span two atlas voxels, so the test expects them
    // read at the atlas stride as x = 2 and 3.
    AtlasVolume volume = new PelriniaImageDecoder().decode(ramp, new AtlasMetadata(2, 0, 0, -0.5, 1, 1, 4, 1, 1));
    assertArrayEquals(new byte[] {2, 3}, volume.getVoxelBytes());
  }

  @Test
  public void headerDatatypeIsCrushedToUnsignedByte() throws Exception {
    AtlasVolumeTestbed volume = new AtlasVolumeTestbed(new AtlasMetadata(0, 0, 0, 1, 1, 1, 2, 1, 1));
    volume.testpattern(AtlasVolumeTestbed.RAMP_PATTERN);
    // The volume claims signed int voxels before it is encoded. Both decoders, one reading from a
    // path and one from a stream, are expected to report unsigned char.
    volume.getAttributes().setVoxelType(AtlasMetadata.DT_SIGNED_INT);
    String file = new PelriniaImageEncoder().encode(volume, dir + "/int");
    assertEquals(AtlasMetadata.DT_UNSIGNED_CHAR, new PelriniaImageDecoder().getAttributes(file).getVoxelType());
    try (InputStream in = new FileInputStream(file)) {
      assertEquals(AtlasMetadata.DT_UNSIGNED_CHAR, new RemotePelriniaImageDecoder().getAttributes(in).getVoxelType());
    }
  }

  @Test
  public void multiByteVoxelsKeepTheirPlaces() throws Exception {
    // Four two-byte voxels, whose first bytes are 1, 2, 3, 4 and whose second bytes are all 0.
    byte[] voxels = {1, 0, 2, 0, 3, 0, 4, 0};
    AtlasMetadata source = new AtlasMetadata(0, 0, 0, 1, 1, 1, 4, 1, 1);
    source.setVoxelByteLength(2);
    AtlasVolume sample = new PelriniaImageDecoder().decode(new DataInputStream(new ByteArrayInputStream(voxels)),
        source, new AtlasMetadata(0, 0, 0, 2, 1, 1, 2, 1, 1));
    // Stride 2 with shape 2 picks voxels 0 and 2, and each comes back as one byte, its first,
    // giving {1, 3}.
    assertArrayEquals(new byte[] {1, 3}, sample.getVoxelBytes());
    source = new AtlasMetadata(0, 0, 0, 1, 1, 1, 4, 1, 1);
    source.setVoxelByteLength(2);
    AtlasVolume whole = new RemotePelriniaImageDecoder().decode(new DataInputStream(new ByteArrayInputStream(voxels)), source);
    // Decoding the whole stream also keeps the first byte of each voxel, giving {1, 2, 3, 4}.
    assertArrayEquals(new byte[] {1, 2, 3, 4}, whole.getVoxelBytes());
  }

  @Test
  public void decodedVolumeKeepsItsVoxelsWhenSerialized() throws Exception {
    // Start 1 and stride 2 give x = 1, 3, 5.
    AtlasVolume volume = new PelriniaImageDecoder().decode(ramp, new AtlasMetadata(1, 0, 0, 2, 1, 1, 3, 1, 1));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(volume);
    }
    // The voxels must survive a round trip through Java serialization.
    AtlasVolume copy = (AtlasVolume) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertArrayEquals(new byte[] {1, 3, 5}, copy.getVoxelBytes());
  }

  /**
   * Passes only on an AtlasSubsampleException whose message starts with error. A successful decode
   * fails the test with the request's dimensions, and any other exception propagates.
   */
  static void assertRefused(String file, AtlasMetadata request, String error) throws Exception {
    try {
      new PelriniaImageDecoder().decode(file, request);
      fail("decoded " + request.dimensionString());
    } catch (AtlasSubsampleException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith(error));
    }
  }
}
