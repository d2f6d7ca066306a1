package com.rendanix.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.storage.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveStoreTest {

   @Test
   public void keepsValuesInTheRecordStoreAndFindsThemAfterReopening() throws Exception {
      Record.attach(RuntimeEnvironment.getApplication());
      SaveStore.putInt("SCORE", 5);
      SaveStore.putInt("SCORE", 7);
      SaveStore.putBytes("FLAGS", new byte[] {1, 0, 1});

      assertEquals(7, SaveStore.getInt("SCORE"));
      assertArrayEquals(new byte[] {1, 0, 1}, SaveStore.getBytes("FLAGS"));
      assertEquals(Integer.MIN_VALUE, SaveStore.getInt("MISSING"));
      assertNull(SaveStore.getBytes("MISSING"));

      // Opened anew, the store holds one record for SCORE: the second put replaced the first.
      final Record reopened = Record.open("C2MRS", false);
      assertArrayEquals("SCORE\u00007".getBytes(),
              reopened.find(data -> data[0] == 'S', null, false).getData());
   }

}
