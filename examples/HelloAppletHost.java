/*
 * Hosts pelrinia.rmi.HelloApplet outside a browser, as a browser's applet host did: gives the
 * applet an AppletStub whose code base is the server's host (localhost), calls init() and start(),
 * and shows the applet in a Frame. With the registry and RmiServer running, under a display:
 *   java -cp target/classes examples/HelloAppletHost.java
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import pelrinia.rmi.HelloApplet;

public class HelloAppletHost {

  /**
   * Show a HelloApplet in a window.
   */
  public static void main(String[] args) throws Exception {
    URL codeBase = new URL("http://localhost/");
    HelloApplet applet = new HelloApplet();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return codeBase; }
      public URL getCodeBase() { return codeBase; }
      public String getParameter(String name) { return null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    applet.init();
    applet.start();
    Frame frame = new Frame("HelloApplet");
    frame.add(applet);
    frame.setSize(320, 120);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    frame.setVisible(true);
  }
}
