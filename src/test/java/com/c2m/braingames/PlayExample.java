package com.c2m.braingames;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.rendanix.screens.BaseScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as a device would and plays the steps in -Dplay.steps, separated by ';':
 * "x,y" touches that point of the written picture, "back" and "menu" press those keys, "wait N"
 * waits N ms. After each step the screen goes to target/play/NN.png and the current screen's class
 * is printed. -Dplay.device takes Robolectric qualifiers, such as "fr-w240dp-h400dp".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayExample {

   private int shots;

   @Test
   public void play() throws Exception {
      final String device = System.getProperty("play.device", "");
      if (!device.isEmpty()) {
         RuntimeEnvironment.setQualifiers(device);
      }
      final GameDriver driver = new GameDriver();
      shoot();
      for (String step : System.getProperty("play.steps", "").split(";")) {
         step = step.trim();
         if (step.startsWith("wait ")) {
            GameDriver.pause(Long.parseLong(step.substring(5)));
         } else if (step.equals("back") || step.equals("menu")) {
            driver.key(step.equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU);
         } else if (!step.isEmpty()) {
            final String[] xy = step.split(",");
            driver.touch(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
         }
         GameDriver.pause(400);
         shoot();
      }
   }

   private void shoot() throws Exception {
      final File dir = new File("target/play");
      dir.mkdirs();
      final String name = String.format("%02d.png", shots++);
      try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
         GameDriver.picture().compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      final BaseScreen current = BaseScreen.getCurrent();
      System.out.println(name + " " + (current == null ? "none" : current.getClass().getSimpleName()));
   }

}
