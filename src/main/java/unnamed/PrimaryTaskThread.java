package unnamed;

/**
 * Runs AdLoader.requestAd on its own thread; any exception ends the thread quietly.
 */
final class PrimaryTaskThread extends Thread {
  private final AdLoader task;

  PrimaryTaskThread(AdLoader task) {
    this.task = task;
  }



  public final void run() {
    try {
      AdLoader.requestAd(task);

    } catch (Exception e) {}    
  }
}
