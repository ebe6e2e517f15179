/* Stand-in for MediaPort's client library, which can't be had: see README. */
package org.mediaportI.attributes.dao.exceptions;

/**
 * Thrown when attributes cannot be loaded.
 */
public class DaoLoadException extends Exception {
  /**
   * @param message what went wrong
   */
  public DaoLoadException(String message) {
    super(message);
  }
}
