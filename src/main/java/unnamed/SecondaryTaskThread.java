package unnamed;

/**
 * Runs AdLoader.runSecondary on its own thread; any exception ends the thread quietly.
 */
final class SecondaryTaskThread extends Thread {
  private final AdLoader task;

  SecondaryTaskThread(AdLoader task) {
    this.task = task;
  }

  public final void run() {
    try {
      AdLoader.runSecondary(task);
    } catch (Exception e) {}
    
  }
}
