/*
 * Starts RmiServer in this JVM against a fresh TestSite, with a registry on a free port, and talks
 * to it the way a client would, through Naming.lookup. The tests expect a single atlas, ramp, and
 * a subvolume traced from its x ramp. They also expect refusals for a request past the edge and
 * for an unknown name, and the Hello greeting.
 */
package pelrinia.rmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import pelrinia.TestSite;
import pelrinia.atlas.AtlasMetadata;
import pelrinia.atlas.AtlasNotFoundException;
import pelrinia.atlas.AtlasSubsampleException;
import pelrinia.atlas.AtlasVolume;

public class RmiServerTest {
  static String url;
  static PelriniaConnection connection;

  @BeforeClass
  public static void startServer() throws Exception {
    TestSite.make();
    int port = TestSite.freePort();
    url = "//localhost:" + port + "/Pelrinia";
    // Options takes pelrinia.rmiUrlBase as the base of the bound names. It is set before
    // RmiServer.main so that the servers bind under this URL.
    System.setProperty("pelrinia.rmiUrlBase", url);
    // The registry must exist before main binds into it.
    LocateRegistry.createRegistry(port);
    RmiServer.main(new String[0]);
    connection = (PelriniaConnection) Naming.lookup(url + ".PelriniaConnection");
  }

  @Test
  public void servesAtlasesAndSubvolumes() throws Exception {
    Vector atlases = connection.getAvailableAtlases();
    assertEquals("[ramp]", atlases.toString());
    assertEquals("(8,6,4)", connection.getAtlasAttributes("ramp").getShape().toString());
    // Start x 2 and stride 2 over three samples give 2, 4, 6, repeated for two y and two z values:
    // 12 bytes.
    AtlasVolume volume = connection.getAtlasSubvolume("ramp", new AtlasMetadata(2, 1, 1, 2, 1, 1, 3, 2, 2));
    assertArrayEquals(new byte[] {2, 4, 6, 2, 4, 6, 2, 4, 6, 2, 4, 6}, volume.getVoxelBytes());
  }

  @Test
  public void requestPastTheFarEdgeIsRefused() throws Exception {
    // Start 6 with four samples reaches x = 9, beyond 7, the last x of the 8-wide atlas.
    assertThrows(AtlasSubsampleException.class,
        () -> connection.getAtlasSubvolume("ramp", new AtlasMetadata(6, 0, 0, 1, 1, 1, 4, 1, 1)));
  }

  @Test
  public void unknownAtlasIsNotFound() throws Exception {
    // An unknown name must raise AtlasNotFoundException for attributes and for subvolumes alike.
    assertThrows(AtlasNotFoundException.class, () -> connection.getAtlasAttributes("nope"));
    assertThrows(AtlasNotFoundException.class,
        () -> connection.getAtlasSubvolume("nope", new AtlasMetadata(0, 0, 0, 1, 1, 1, 1, 1, 1)));
  }

  @Test
  public void helloAnswers() throws Exception {
    // Hello is bound under the same base URL with the suffix .Hello.
    assertEquals("Hello from the Pelrinia server", ((Hello) Naming.lookup(url + ".Hello")).sayHello());
  }
}
