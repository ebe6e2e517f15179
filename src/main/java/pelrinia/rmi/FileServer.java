package pelrinia.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FileServer extends Remote {

  /**
   * Return contents of a File as byte array given names array containing 
   * [[data dir] [relative-file-path to data dir]]
   *
   * @param relativeFileName  [r]elative file name (for resource access)
   * @return file contents as byte[]
   * @throws RemoteException if error encountered trying to access file
   */
  public byte[] getFile(String [] relativeFileName) throws RemoteException;

  /**
   * Copy the contents of a file to a destination directory given names array
   * containing [[data dir] [relative-file-path to data dir]]
   *
   * @param relativeFileName [r]elative file name (for resource access)
   * @param destination destination directory of file
   * @throws RemoteException if error encountered trying to access file
   */
  public void copyFile(String [] relativeFileName, String destination) //TODO: add header
    throws RemoteException;

  /**
   * List the files in a directory, return String array of names.
   * 
   * @param dirName the path to the directory to be listed
   * @return String[] an array of names a type of <code>File.list()</code>
   */
  public String[] list(String dirName) throws RemoteException;

}
