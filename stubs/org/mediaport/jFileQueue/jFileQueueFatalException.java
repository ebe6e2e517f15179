/* Stand-in for MediaPort's client library, which can't be had: see README. */
package org.mediaport.jFileQueue;

/**
 * Thrown when the file queue cannot be used.
 */
public class jFileQueueFatalException extends Exception {
  /**
   * @param message what went wrong
   */
  public jFileQueueFatalException(String message) {
    super(message);
  }
}
