/*
 * Stand-in for MediaPort's file queue library, which can't be had: see README. Each entry is
 * written as a properties file into the queue folder, where a transfer agent would pick it up.
 */
package org.mediaport.jFileQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A queue of files to be sent to MediaPort, kept in a folder.
 */
public class jFileQueue {
  /** the queue folder */
  protected File folder;
  /** who puts entries on the queue */
  protected String requestor;

  /**
   * Open the queue in a folder.
   *
   * @param path the queue folder
   * @param requestor who puts entries on the queue
   * @throws jFileQueueFatalException when the folder can't be made
   */
  public jFileQueue(String path, String requestor) throws jFileQueueFatalException {
    folder = new File(path);
    this.requestor = requestor;
    if (!folder.isDirectory() && !folder.mkdirs()) {
      throw new jFileQueueFatalException("Cannot make queue " + folder);
    }
  }

  /**
   * Return a new, empty entry.
   *
   * @return the entry
   */
  public jFileQueueEntry newEntry() {
    return new jFileQueueEntry();
  }

  /**
   * Put an entry on the queue.
   *
   * @param entry the entry
   * @throws jFileQueueFatalException when the entry can't be written
   * @throws jFileQueueTimeoutException when the queue does not answer in time
   */
  public synchronized void enqueue(jFileQueueEntry entry) throws jFileQueueFatalException, jFileQueueTimeoutException {
    Properties p = new Properties();
    p.setProperty("requestor", requestor);
    p.setProperty("source", entry.source);
    p.setProperty("destination", entry.destination);
    p.setProperty("filePath", entry.filePath);
    p.setProperty("fileName", entry.fileName);
    try {
      File f = File.createTempFile("entry", ".properties", folder);
      try (OutputStream out = new FileOutputStream(f)) {
        p.store(out, null);
      }
    } catch (IOException e) {
      throw new jFileQueueFatalException("Cannot enqueue " + entry.fileName + ": " + e.getMessage());
    }
  }
}
