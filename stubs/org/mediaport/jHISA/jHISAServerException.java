/* Stand-in for MediaPort's client library, which can't be had: see README. */
package org.mediaport.jHISA;

/**
 * Thrown when the HISA server fails a request.
 */
public class jHISAServerException extends Exception {
  /**
   * @param message what went wrong
   */
  public jHISAServerException(String message) {
    super(message);
  }
}
