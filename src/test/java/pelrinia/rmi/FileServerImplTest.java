/*
 * Runs FileServerImpl behind a real RMI registry on a free port and calls it through the stub from
 * Naming.lookup, so arguments and results pass through RMI. The data store is the TestSite base
 * folder, which holds the three-byte file a.img. One test reads, copies and lists inside the
 * store. The other expects getFile, list and copyFile to refuse paths outside it with a
 * RemoteException.
 */
package pelrinia.rmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import pelrinia.TestSite;

public class FileServerImplTest {
  static File dir;
  static FileServer server;
  static final byte[] data = {1, 2, 3};

  @BeforeClass
  public static void startServer() throws Exception {
    dir = TestSite.make();
    Files.write(new File(dir, "a.img").toPath(), data);
    int port = TestSite.freePort();
    LocateRegistry.createRegistry(port);
    Naming.rebind("//localhost:" + port + "/FileServer", new FileServerImpl());
    server = (FileServer) Naming.lookup("//localhost:" + port + "/FileServer");
  }

  @Test
  public void servesFilesThroughTheRegistry() throws Exception {
    File dest = new File(dir, "dest");
    dest.mkdir();

    assertArrayEquals(data, server.getFile(new String[] {dir + "/a.img"}));
    // A bare name is expected to resolve inside the data store, just as the absolute path does.
    assertArrayEquals(data, server.getFile(new String[] {"a.img"}));
    server.copyFile(new String[] {dir + "/a.img"}, dest.getPath());
    assertArrayEquals(data, Files.readAllBytes(new File(dest, "a.img").toPath()));
    // dest must hold only the copied file.
    assertEquals("[a.img]", Arrays.toString(server.list(dest.getPath())));
  }

  @Test
  public void namesOutsideTheDataStoreAreRefused() throws Exception {
    // The sibling's name begins with the store's name, so its path begins with the text of the
    // store path, and it must still be refused.
    File outside = new File(dir.getParentFile(), dir.getName() + ".outside");
    outside.mkdir();
    Files.write(new File(outside, "b.img").toPath(), data);

    assertRefused(() -> server.getFile(new String[] {outside + "/b.img"}));
    assertRefused(() -> server.list(outside.getPath()));
    assertRefused(() -> server.copyFile(new String[] {outside + "/b.img"}, dir.getPath()));
    // A source outside the store is refused, and so is a destination outside it.
    assertRefused(() -> server.copyFile(new String[] {dir + "/a.img"}, outside.getPath()));
    // The refused calls left outside unchanged: it still holds only b.img.
    assertEquals("[b.img]", Arrays.toString(outside.list()));
  }

  static void assertRefused(ThrowingRunnable call) {
    // The message check tells this refusal apart from other RemoteExceptions, such as a failed
    // connection.
    RemoteException e = assertThrows(RemoteException.class, call);
    assertTrue(e.getMessage(), e.getMessage().contains("outside the data store"));
  }
}
