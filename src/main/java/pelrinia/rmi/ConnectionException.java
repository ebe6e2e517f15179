package pelrinia.rmi;

/**
 * Generic RMI connection exception. Usually requires user specific handling.
 */
public class ConnectionException extends Exception {

  /**
   * Pelrinia RMI connection exception
   */
  public ConnectionException (String s) {
    super(s);
  }
}
