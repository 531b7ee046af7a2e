package unnamed;

final class PollingRunnable implements Runnable {
  private final Refresher target;

  PollingRunnable(Refresher target) {
    this.target = target;
  }

  @Override
  public final void run() {
    // Polls every 10 seconds until the thread is interrupted; a failed poll still waits.
    while(true) {
      try {
          target.poll();
      } catch (Exception e) {
        
      }
      try {
          Thread.sleep(10000L);
      } catch (InterruptedException e) {
          return;
      }
    }
  }
}
