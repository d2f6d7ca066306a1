/*
 * Finishes the main activity, then ends the process with status 0.
 */
package app.surface;

import com.c2m.braingames.BrainGames;

class ExitTask implements Runnable {

   final AppHost host;

   ExitTask(final AppHost owner) {
      this.host = owner;
   }

   @Override
   public void run() {
      BrainGames.instance.finish();
      System.exit(0);
   }

}
