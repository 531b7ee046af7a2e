/*
 * While the game phase is 1, each tick moves the hurdle left by its speed. Once it is fully off
 * the left edge, the hurdle counts as passed, gets a new row Y and a start X past the right edge,
 * and shows again.
 */
package unnamed;

import MelnoVio.GameScreen;

import java.util.TimerTask;

final class ObstacleMoveTask extends TimerTask {
  private Obstacle obstacle;   

  public ObstacleMoveTask(Obstacle obstacle) {
    this.obstacle = obstacle;
  }

  public final void run() {
    if (GameScreen.gamePhase == 1) {
      this.obstacle.x -= this.obstacle.speed;
      if (this.obstacle.x + GameScreen.hurdleImage.getWidth() < 0) {
        ++this.obstacle.passedCount;
        // one shared buffer for both picks
        int[] picks = new int[1];
        this.obstacle.pickRowYs(picks);
        // The Y must be copied out before pickXPositions reuses the one-slot buffer, because that
        // call overwrites picks[0].
        this.obstacle.rowYs[0] = picks[0];
        this.obstacle.pickXPositions(picks);
        this.obstacle.positions[0] = picks[0];
        this.obstacle.x = this.obstacle.positions[0];
        this.obstacle.sprite.setVisible(true);
      }
      
     
    }
  }
}
