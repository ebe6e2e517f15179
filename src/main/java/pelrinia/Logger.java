package pelrinia;

import java.io.IOException;

/**
 * The decoders' logger; hands each call to the Butler.
 */
public class Logger {
  private static final Logger instance = new Logger();

  protected Butler butler = Butler.getInstance();

  /**
   * Return the one Logger.
   *
   * @return the Logger
   * @throws IOException if the logger cannot be created
   */
  public static Logger getInstance() throws IOException {
    return instance;
  }

  /**
   * Log a line.
   *
   * @param m the line
   * @throws IOException if the line cannot be logged
   */
  public void log(String m) throws IOException {
    butler.log(m);
  }

  /**
   * Log a line of the given detail level.
   *
   * @param m the line
   * @param level detail level, higher for finer detail
   * @throws IOException if the line cannot be logged
   */
  public void log(String m, int level) throws IOException {
    butler.log(m, level);
  }

  /**
   * Log an error.
   *
   * @param m the error
   * @throws IOException if the error cannot be logged
   */
  public void logerror(String m) throws IOException {
    butler.logerror(m);
  }
}
