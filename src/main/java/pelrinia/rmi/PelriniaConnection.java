package pelrinia.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import pelrinia.atlas.AtlasMetadata;
import pelrinia.atlas.AtlasNotFoundException;
import pelrinia.atlas.AtlasSubsampleException;
import pelrinia.atlas.AtlasVolume;

/**
 * PelriniaConnection servere remote method interface. To be shared by client.
 */

public interface PelriniaConnection extends Remote {

  /**
   * Return a string vector of AtlasMetadata names available to "load"
   */
  public Vector getAvailableAtlases() throws RemoteException;

  /**
   * Return an AtlasMetadata object for states of the named AtlasMetadata.
   *
   * @param atlasName The name of the AtlasMetadata whose metadata is returned
   * @exception AtlasNotFoundException if the named AtlasMetdata cannot be found
   */ 
  public AtlasMetadata getAtlasAttributes(String atlasName) throws AtlasNotFoundException, RemoteException;

  /**
   * Get the requested subVolume for the named AtlasMetadata.
   * @param atlasName Name of the AtlasMetadata (e.g. its folder name)
   * @param inputAtlasVol the AtlasMetadata describing the requested volume
   * @exception AtlasNotFoundException if the atlas named cannot be found
   */
  public AtlasVolume getAtlasSubvolume(String atlasName, AtlasMetadata inputAtlasVol) throws
  AtlasNotFoundException, AtlasSubsampleException, RemoteException;

}
