package pelrinia.rmi;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;

import pelrinia.Butler;
import pelrinia.Options;

/**
 * Create and setup the necessary services for client-server volume interchange.
 * Client request and caches atlas attribute info and request subvolumes as needed.
 */

public class RmiServer {

  String ServerUrl   = "//localhost/Pelrinia";

  protected Butler butler = Butler.getInstance();

  /**
   * Create and bind the PelriniaConnection object 
   */
  public RmiServer() {
    System.setSecurityManager(new RMISecurityManager());
    butler.log("RMISecurityManager Enabled");

    rebind();
  }

  /**
   * Rebind the PelriniaConnection and Hello services for remote users via rmiregistry. Note the slightly different bind cases (pelriniaBase.pelriniaConnection) 
   */
  public void rebind() {
    ServerUrl = Options.rmiUrlBase;

	//Bind the one global component models
    String method = ServerUrl + ".PelriniaConnection";
    butler.log("Binding RmiMethod: " + method);
    
	try {
      Naming.rebind(method, new PelriniaConnectionImpl());
      butler.log ("bound: PelriniaConnectionImpl to " + method);
    } catch (Exception e) {
      butler.logerror("Error binding: PelriniaConnectionImpl. err: " + e.getMessage());
	  e.printStackTrace();
    }
    String hello = ServerUrl + ".Hello";
    try {
      Naming.rebind(hello, new HelloImpl());
      butler.log ("bound: HelloImpl to " + hello);
    } catch (Exception e) {
      butler.logerror("Error binding: HelloImpl. err: " + e.getMessage());
    }
  }

  public static void main(String args[]) {
    new RmiServer ();
  }

}
