/* Stand-in for MediaPort's client library, which can't be had: see README. */
package org.mediaportI.attributes.dao.exceptions;

/**
 * Thrown when the attribute store cannot be used.
 */
public class DaoSystemException extends Exception {
  /**
   * @param message what went wrong
   */
  public DaoSystemException(String message) {
    super(message);
  }
}
