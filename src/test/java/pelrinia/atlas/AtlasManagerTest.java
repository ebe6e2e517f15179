/*
 * Checks that AtlasManager serves subvolumes of the atlases in a TestSite base folder and archives
 * each subvolume only once. makeAtlases adds a 6x2x2 Analyze atlas and two plain files next to
 * TestSite's 8x6x4 ramp, then builds one manager that every test shares. Archiving is measured by
 * counting sub-folders of the HISA store. Tests that count take the count just before their own
 * requests, because other tests check subvolumes in too. The last test writes a MediaPort
 * catalogue entry by hand and expects a second manager to find the archived subvolume through it.
 */
package pelrinia.atlas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import pelrinia.TestSite;

public class AtlasManagerTest {
  static File base;
  static AtlasManager manager;

  @BeforeClass
  public static void makeAtlases() throws Exception {
    base = TestSite.make();
    // The arguments read as start x, y, z, then stride x, y, z, then shape x, y, z, as the traced
    // results below bear out, so this is a 6x2x2 volume at the origin whose voxels equal their x
    // index.
    AtlasVolumeTestbed brain = new AtlasVolumeTestbed(new AtlasMetadata(0, 0, 0, 1, 1, 1, 6, 2, 2));
    brain.testpattern(AtlasVolumeTestbed.RAMP_PATTERN);
    new AnalyzeImageEncoder().encode(brain, base + "/atlases/brain");
    Files.write(new File(base, "atlases/notes.txt").toPath(), "not an atlas".getBytes());
    Files.write(new File(base, "atlases/README").toPath(), "not an atlas".getBytes());
    manager = new AtlasManager();
  }

  static int checkIns() {
    return new File(base, "jhisa").list().length;
  }

  @Test
  public void analyzeAtlasServesSubvolume() throws Exception {
    // x = 1 and 3 for each of z = 0 and 1 give {1, 3, 1, 3}.
    AtlasVolume volume = manager.getAtlasSubvolume("brain", new AtlasMetadata(1, 1, 0, 2, 1, 1, 2, 1, 2));
    assertArrayEquals(new byte[] {1, 3, 1, 3}, volume.getVoxelBytes());
  }

  @Test
  public void requestBuiltWithSettersIsServed() throws Exception {
    AtlasMetadata request = new AtlasMetadata();
    request.setStart(1, 1, 0);
    request.setStride(2, 1, 1);
    request.setShape(3, 1, 1);
    // Start 1 and stride 2 over three samples give x = 1, 3, 5.
    assertArrayEquals(new byte[] {1, 3, 5}, manager.getAtlasSubvolume("ramp", request).getVoxelBytes());
  }

  @Test
  public void entriesThatAreNoAtlasAreNotFound() throws Exception {
    assertThrows(AtlasNotFoundException.class, () -> manager.getAtlasAttributes("notes"));
    assertThrows(AtlasNotFoundException.class, () -> manager.getAtlasAttributes("README"));
  }

  @Test
  public void secondRequestComesFromTheArchive() throws Exception {
    int before = checkIns();
    AtlasVolume first = manager.getAtlasSubvolume("ramp", new AtlasMetadata(1, 0, 0, 3, 1, 1, 2, 1, 1));
    // The same request again: start 1 and stride 3 over two samples, so x = 1 and 4.
    AtlasVolume second = manager.getAtlasSubvolume("ramp", new AtlasMetadata(1, 0, 0, 3, 1, 1, 2, 1, 1));
    // Both requests together add only one check-in, and both volumes carry its ID.
    assertEquals(before + 1, checkIns());
    assertEquals(first.jHisaId, second.jHisaId);
    assertArrayEquals(new byte[] {1, 4}, second.getVoxelBytes());
  }

  @Test
  public void restartFindsTheSubvolumeInTheMediaPortCatalogue() throws Exception {
    AtlasMetadata request = new AtlasMetadata(0, 2, 1, 2, 1, 1, 4, 1, 1);
    long id = manager.getAtlasSubvolume("ramp", request).jHisaId;
    Properties header = new Properties();
    header.setProperty("Pelrinia 0000", "ramp");
    header.setProperty("Pelrinia 0001", AtlasMetadata.delimitedParameter(new AtlasMetadata(0, 2, 1, 2, 1, 1, 4, 1, 1)));
    // The folder joins TestSite's mediaport.attributes folder with the Pelrinia source type and
    // the ArchiveHeader set type. The entry maps Pelrinia 0000 to the atlas name and Pelrinia 0001
    // to the request in delimitedParameter form.
    File catalogue = new File(base, "mediaport/Pelrinia/ArchiveHeader");
    catalogue.mkdirs();
    try (OutputStream out = new FileOutputStream(new File(catalogue, id + ".properties"))) {
      header.store(out, null);
    }
    int before = checkIns();

    // A new manager gets a newly built, equal request. The test expects no further check-in, the
    // ID stored in the catalogue, and x = 0, 2, 4, 6.
    AtlasVolume volume = new AtlasManager().getAtlasSubvolume("ramp", new AtlasMetadata(0, 2, 1, 2, 1, 1, 4, 1, 1));
    assertEquals(before, checkIns());
    assertEquals(id, volume.jHisaId);
    assertArrayEquals(new byte[] {0, 2, 4, 6}, volume.getVoxelBytes());
  }
}
