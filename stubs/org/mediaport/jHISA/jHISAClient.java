/*
 * Stand-in for MediaPort's HISA archive client, which can't be had: see README. The archive is a
 * folder on this machine (system property jhisa.store, by default "jhisa" under java.io.tmpdir),
 * so a server and its clients here share it. Each check-in is a sub-folder named by its ID.
 */
package org.mediaport.jHISA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Client of the HISA archive: checks files in under an ID and gives them back.
 */
public class jHISAClient {
  /** the archive folder */
  protected File store;

  /**
   * Connect to the archive on this machine.
   *
   * @throws jHISAClientInitException when the archive folder can't be made
   */
  public jHISAClient() throws jHISAClientInitException {
    store = new File(System.getProperty("jhisa.store",
        new File(System.getProperty("java.io.tmpdir"), "jhisa").getPath()));
    if (!store.isDirectory() && !store.mkdirs()) {
      throw new jHISAClientInitException("Cannot make HISA store " + store);
    }
  }

  /**
   * Connect to the archive of the host that holds the data; the stand-in's archive is on this
   * machine.
   *
   * @param host address of the HISA host
   * @throws jHISAClientInitException when the archive folder can't be made
   */
  public jHISAClient(String host) throws jHISAClientInitException {
    this();
  }

  /**
   * Check the named files of a folder in under a new ID.
   *
   * @param dir folder of the files
   * @param names names of the files in dir
   * @return the new ID
   * @throws jHISACommunicationException when the archive can't be reached
   * @throws jHISAServerException when the files can't be stored
   */
  public long checkIn(String dir, String[] names) throws jHISACommunicationException, jHISAServerException {
    long id = store.list().length + 1;
    File entry = new File(store, String.valueOf(id));
    // mkdir claims the ID, so processes that share the store never take the same one
    while (!entry.mkdir()) {
      if (!entry.exists()) {
        throw new jHISAServerException("Cannot make " + entry);
      }
      entry = new File(store, String.valueOf(++id));
    }
    try {
      for (int i = 0; i < names.length; i++) {
        Files.copy(new File(dir, names[i]).toPath(), new File(entry, names[i]).toPath());
      }
    } catch (IOException e) {
      throw new jHISAServerException("Cannot check in " + dir + ": " + e.getMessage());
    }
    return id;
  }

  /**
   * Open the file checked in under an ID.
   *
   * @param id the ID
   * @return the file's stream
   * @throws jHISAInvalidIDException when nothing is checked in under id
   * @throws jHISACommunicationException when the archive can't be reached
   * @throws jHISAServerException when the archive fails
   * @throws jHISANotLocalException when the file is not on this machine
   * @throws FileNotFoundException when the file can't be opened
   */
  public FileInputStream getStream(long id) throws jHISAInvalidIDException, jHISACommunicationException,
      jHISAServerException, jHISANotLocalException, FileNotFoundException {
    return new FileInputStream(file(id));
  }

  /**
   * Return the bytes of the file checked in under an ID.
   *
   * @param id the ID
   * @return the file's bytes
   * @throws jHISAInvalidIDException when nothing is checked in under id
   * @throws jHISACommunicationException when the archive can't be reached
   * @throws jHISAServerException when the archive fails
   * @throws IOException when the file can't be read
   */
  public byte[] checkOut(long id) throws jHISAInvalidIDException, jHISACommunicationException,
      jHISAServerException, IOException {
    return Files.readAllBytes(file(id).toPath());
  }

  /** The file checked in under id. */
  private File file(long id) throws jHISAInvalidIDException {
    File entry = new File(store, String.valueOf(id));
    String[] names = entry.list();
    if (names == null || names.length == 0) {
      throw new jHISAInvalidIDException("No HISA file under ID " + id);
    }
    return new File(entry, names[0]);
  }
}
