package unnamed;

/**
 * Runs AdLoader.runPrimary on its own thread; any exception ends the thread quietly.
 */
final class PrimaryTaskThread extends Thread {
  private final AdLoader task;

  PrimaryTaskThread(AdLoader task) {
    this.task = task;
  }



  public final void run() {
    try {
      AdLoader.runPrimary(task);

    } catch (Exception e) {}    
  }
}
