/* Stand-in for MediaPort's client library, which can't be had: see README. */
package org.mediaport.jFileQueue;

/**
 * Thrown when the file queue does not answer in time.
 */
public class jFileQueueTimeoutException extends Exception {
  /**
   * @param message what went wrong
   */
  public jFileQueueTimeoutException(String message) {
    super(message);
  }
}
