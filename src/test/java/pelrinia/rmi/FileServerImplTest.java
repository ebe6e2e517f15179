package pelrinia.rmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;

import org.junit.Test;

import pelrinia.TestSite;

public class FileServerImplTest {

  @Test
  public void servesFilesThroughTheRegistry() throws Exception {
    File dir = Files.createTempDirectory(Paths.get("target"), "files").toFile().getAbsoluteFile();
    File dest = new File(dir, "dest");
    dest.mkdir();
    byte[] data = {1, 2, 3};
    Files.write(new File(dir, "a.img").toPath(), data);
    int port = TestSite.freePort();
    LocateRegistry.createRegistry(port);
    Naming.rebind("//localhost:" + port + "/FileServer", new FileServerImpl());
    FileServer server = (FileServer) Naming.lookup("//localhost:" + port + "/FileServer");

    assertArrayEquals(data, server.getFile(new String[] {dir + "/a.img"}));
    server.copyFile(new String[] {dir + "/a.img"}, dest.getPath());
    assertArrayEquals(data, Files.readAllBytes(new File(dest, "a.img").toPath()));
    assertEquals("[a.img]", Arrays.toString(server.list(dest.getPath())));
  }
}
