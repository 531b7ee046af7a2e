package unnamed;

import MelnoVio.GameScreen;

import java.util.TimerTask;

/**
 * Moves the hurdle left by speed each period while the game phase is 1.
 */
final class ObstacleMoveTask extends TimerTask {
  private Obstacle obstacle;   

  public ObstacleMoveTask(Obstacle obstacle) {
    this.obstacle = obstacle;
  }

  public final void run() {
    Obstacle o = obstacle;    
    if (GameScreen.gamePhase == 1) {
      Obstacle hurdle = o;
      hurdle.x -= hurdle.speed;
      // Once the hurdle is fully off the left edge it is counted as passed and respawned off the
      // right edge.
      if (hurdle.x + GameScreen.hurdleImage.getWidth() < 0) {
        ++hurdle.passedCount;
        // one shared buffer for both picks
        int[] picks = new int[1];
        hurdle.pickRowYs(picks);
        hurdle.rowYs[0] = picks[0];
        hurdle.pickXPositions(picks);
        hurdle.positions[0] = picks[0];
        hurdle.x = hurdle.positions[0];
        hurdle.sprite.setVisible(true);
      }
      
     
    }
  }
}
