/* Stand-in for MediaPort's client library, which can't be had: see README. */
package org.mediaport.jHISA;

/**
 * Thrown when the HISA server cannot be reached.
 */
public class jHISACommunicationException extends Exception {
  /**
   * @param message what went wrong
   */
  public jHISACommunicationException(String message) {
    super(message);
  }
}
