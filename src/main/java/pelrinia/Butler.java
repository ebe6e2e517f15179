package pelrinia;

/**
 * Logging singleton of the servers: lines go to standard output, errors to standard error.
 */
public class Butler {
  private static final Butler instance = new Butler();

  /**
   * Return the one Butler.
   *
   * @return the Butler
   */
  public static Butler getInstance() {
    return instance;
  }

  /**
   * Log a line.
   *
   * @param m the line
   */
  public void log(String m) {
    System.out.println(m);
  }

  /**
   * Log a line of the given detail level.
   *
   * @param m the line
   * @param level detail level, higher for finer detail
   */
  public void log(String m, int level) {
    log(m);
  }

  /**
   * Log an error.
   *
   * @param m the error
   */
  public void logerror(String m) {
    System.err.println(m);
  }
}
