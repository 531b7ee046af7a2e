package unnamed;

final class PollingRunnable implements Runnable {
  private final Refresher target;

  PollingRunnable(Refresher target) {
    this.target = target;
  }

  @Override
  public final void run() {
    // Polls every 10 seconds for the life of the thread; an exception skips that sleep and polls
    // again at once.
    while(true) {
      try {
          target.poll();
          Thread.sleep(10000L);
      } catch (Exception e) {
        
      }
    }
  }
}
