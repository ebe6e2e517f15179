package pelrinia.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import pelrinia.atlas.AtlasManager;
import pelrinia.atlas.AtlasMetadata;
import pelrinia.atlas.AtlasNotFoundException;
import pelrinia.atlas.AtlasSubsampleException;
import pelrinia.atlas.AtlasVolume;

/**
 Main Server code for Pelrinia RMI connection. Serves atlas listings, attributes and
 subvolumes to clients through an AtlasManager.
 *
 * @see FileServerImpl
 */
public class PelriniaConnectionImpl extends UnicastRemoteObject implements PelriniaConnection, Runnable {

  AtlasManager atlasManager = null;

  /**
   * (caller responsible for security manager)
   */
  public PelriniaConnectionImpl () throws RemoteException{
    atlasManager = new AtlasManager ();
  }

  public void run() {}


  /**
   * Return a string vector of AtlasMetadata name available to "load".
   */
  public Vector getAvailableAtlases () {
    return atlasManager.getAvailableAtlases();
  }

  /**
   * Return an AtlasMetadata object for states of the named AtlasMetadata.
   *
   * @param atlasName The name of the AtlasMetadata whose metadata is returned
   * @exception AtlasNotFoundException if the named AtlasMetdata cannot be found
   */ 
  public AtlasMetadata getAtlasAttributes (String atlasName)
    throws AtlasNotFoundException {
    return atlasManager.getAtlasAttributes (atlasName);
 }

  /**
   * Get the requested subVolume for the named AtlasMetadata.
   *
   * @param atlasName Name of the AtlasMetadata (e.g. its folder name)
   * @param atlas the AtlasMetadata describing the requested volume
   * @exception AtlasNotFoundException if the atlas named cannot be found
   */
  public AtlasVolume getAtlasSubvolume (String atlasName, AtlasMetadata atlas) throws AtlasNotFoundException, AtlasSubsampleException {
    return atlasManager.getAtlasSubvolume (atlasName, atlas);
  }

}
