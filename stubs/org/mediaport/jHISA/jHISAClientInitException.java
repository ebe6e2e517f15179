/* Stand-in for MediaPort's client library, which can't be had: see README. */
package org.mediaport.jHISA;

/**
 * Thrown when the HISA client cannot be set up.
 */
public class jHISAClientInitException extends Exception {
  /**
   * @param message what went wrong
   */
  public jHISAClientInitException(String message) {
    super(message);
  }
}
