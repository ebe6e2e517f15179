/* Stand-in for MediaPort's client library, which can't be had: see README. */
package org.mediaport.jHISA;

/**
 * Thrown when no file is checked in under an ID.
 */
public class jHISAInvalidIDException extends Exception {
  /**
   * @param message what went wrong
   */
  public jHISAInvalidIDException(String message) {
    super(message);
  }
}
