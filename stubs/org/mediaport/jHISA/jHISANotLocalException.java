/* Stand-in for MediaPort's client library, which can't be had: see README. */
package org.mediaport.jHISA;

/**
 * Thrown when a HISA file is not held on this machine.
 */
public class jHISANotLocalException extends Exception {
  /**
   * @param message what went wrong
   */
  public jHISANotLocalException(String message) {
    super(message);
  }
}
