package pelrinia.rmi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import pelrinia.Options;

/**
 * Server code to access file system resources by client requests. 
 * Note that some methods may take special String arrays in their signatures, this is typically
 * to support the PacsView/AtlasVol role of having two locations: Data Store Path, and the
 * relative path within it. *** where this is particular to the Sub-type, this is implemented in
 * the method createName. Every name is resolved in the data store, the folder named by the
 * system property pelrinia.base, and a name outside it is refused.
 */
public class FileServerImpl extends UnicastRemoteObject implements FileServer {

    PrintWriter writer = null;

    /**
     * Caller is responsible for setting security manager
     */
    public FileServerImpl () throws RemoteException {
    }

    /**
     * Return contents of a File as byte array given names array. 
     * Client use must be aware that the name arg is the FULL file name,
     * not just the dir portion.
     *
     * @param nArray names array, interpreted by createName
     * @return file contents as byte[]
     * @throws RemoteException if error encountered trying to access file
     * @see #createName
     */
    public byte[] getFile(String[] nArray) throws RemoteException {
      try {
	    String getFileName = createName (nArray);
        return getByteOfFile (getFileName);
      } catch (Exception e) {
        throw new RemoteException (e.getMessage());
      }
    }

    /**
     * Main program creates, binds, driver routine for this implemented service
     */
    public static void main (String [] argv ) {
	try {
	    FileServerImpl obj = new FileServerImpl ();
	    obj.setLogStream(new OutputStreamWriter (System.out));
        Naming.rebind("/FileServer", obj);
        obj.out("a FileServerImpl is bound as \"/FileServer\"");
	} catch(Exception e){
          System.out.println( "Error: " +e.getMessage() );
	}

    }


    /**
     * Return a File's contents as a byte array.
     * @param inFile name of file to be read
     * @return a byte array containing the file contents
     * @throws IOException when file cannot be read or opened
    */
    public final byte[] getByteOfFile(String inFile) throws IOException { //TODO: instead of sending full
      try (InputStream ins = new FileInputStream(new File(inFile))) { //file name, get dir and name sep
        return getDataFromStream (ins);
      }
    }

    /**
     * Copy a file to a destination dir, given a names array. The destination must be visibile to both
     * client and server. Does nothing if a file of the same name already exists there.
     * @param nArray names array, interpreted by createName
     * @param destination destination directory, in the data store
     * @throws RemoteException when the copy fails
     * @see #createName
     */
    public void copyFile (String nArray[], String destination)
      throws RemoteException {
	  String aName = createName (nArray);
      destination = inDataStore (destination);
      if (aName.endsWith(File.separator)) {
        aName = aName.substring (0, aName.length()-1);
      }	
      String name = aName.substring (aName.lastIndexOf(File.separator)+1); //None-unique delim
      File test = new File (destination + File.separator + name);
      if (test.exists()) {
        return; //note: no errors yet
      }
      try { 
        Process p = Runtime.getRuntime ().exec(new String[] {"cp", "-R", aName, destination}); 

        int pStatus = p.waitFor();
        if (pStatus == 0) {
          return;
        } else {
          throw new Exception (new String (getDataFromStream(p.getErrorStream())));
        }
      } catch (Exception e) {
          throw new RemoteException (e.getMessage());
      }
    }

    /**
     * List a directory contents.
     * @param dirName The directory name to list, in the data store
     */
    public String [] list (String dirName) throws RemoteException {
      File f = new File (inDataStore (dirName));
      return f.list();
    }


      /**
       * Create a qualified file name from array of names stored in string array
       * Return as a String. The passed names array may be interpreted differenty
       * based on the type of dilient using this service, e.g. AtlasVolume or PacsView.
       * In prinicple each of the callable functions that access files could have different potentially
       * ambiguous StringArg's So Define a service method to fluff off the interpretation of this arg
       * to each implementation of this interface.
       */
      protected String createName (String[] names) throws RemoteException {
        return inDataStore (names[0]); //since we now send a complete 1 arg description
      }

      /**
       * Resolve a name in the data store, the folder named by the system property pelrinia.base.
       *
       * @param name a path, absolute or relative to the data store
       * @return the canonical path of the name
       * @throws RemoteException if the name cannot be resolved or lies outside the data store
       */
      protected String inDataStore (String name) throws RemoteException {
        File root, file;
        try {
          root = new File (Options.PelriniaBaseDir).getCanonicalFile();
          file = new File (name);
          file = (file.isAbsolute() ? file : new File (root, name)).getCanonicalFile();
        } catch (IOException e) {
          throw new RemoteException (e.getMessage());
        }
        if (!file.toPath().startsWith(root.toPath())) {
          throw new RemoteException (name + " lies outside the data store");
        }
        return file.getPath();
      }


      /**
       * Send methods output to a stream
       * @param oStrm the Writer
       */
      protected void setLogStream(Writer oStrm) {
         writer = new PrintWriter(oStrm);
      }

      /**
       * Writes a line of output onto the current log writer
       *
       * @param outputLine a String containing the line of data to be written to traces file
       * @see #setLogStream  
       */
      protected void out(String outputLine) {

        if (writer != null) { 
            writer.println(outputLine);
            writer.flush();
        }
      }

    /**
     * Buffer the data contents from an input stream into a byte[]
     *
     * @param ins inputStream to be read and buffered into a byte array
     * @return data buffering input data stream
     * @throws IOException  if  stream encounters error reading from source
     */
    protected final byte[] getDataFromStream (InputStream ins) throws IOException { //TODO: userspec size
      int inSize = 4096;
      byte[] buf = new byte [inSize];
      int nRead = 0;
      ByteArrayOutputStream outs = new ByteArrayOutputStream ();

      try {
        while ((nRead = ins.read(buf)) != -1) {
	      outs.write(buf, 0, nRead);
        }
      } finally {
          outs.close();
      }
      return outs.toByteArray();
    }


}
