package pelrinia.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Hello server: answers HelloApplet with a greeting.
 */
public class HelloImpl extends UnicastRemoteObject implements Hello {

  /**
   * (caller responsible for security manager)
   */
  public HelloImpl() throws RemoteException {
  }

  /**
   * Return the server's greeting.
   */
  public String sayHello() {
    return "Hello from the Pelrinia server";
  }
}
