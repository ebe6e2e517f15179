package pelrinia.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * for the heck of it.
 */
public interface Hello extends Remote {
    public String sayHello () throws RemoteException;
}
