package unnamed;

/**
 * Runs AdLoader.fetchImage on its own thread; any exception ends the thread quietly.
 */
final class SecondaryTaskThread extends Thread {
  private final AdLoader task;

  SecondaryTaskThread(AdLoader task) {
    this.task = task;
  }

  public final void run() {
    try {
      AdLoader.fetchImage(task);
    } catch (Exception e) {}
    
  }
}
