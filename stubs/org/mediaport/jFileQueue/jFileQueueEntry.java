/* Stand-in for MediaPort's file queue library, which can't be had: see README. */
package org.mediaport.jFileQueue;

/**
 * A file to be sent from one host to another.
 */
public class jFileQueueEntry {
  /** host that the file is sent from */
  public String source;
  /** host that the file is sent to */
  public String destination;
  /** folder of the file */
  public String filePath;
  /** name of the file in filePath */
  public String fileName;
}
