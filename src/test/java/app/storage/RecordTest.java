/*
 * Exercises Record against a real SQLite database under Robolectric: slices stored by addRecord,
 * find's first match or invalid result, growing ids across deletes, and deleteStore dropping a
 * store with its records.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

   private Record store;

   @Before
   public void openStore() throws Exception {
      Record.attach(RuntimeEnvironment.getApplication());
      // The store manager is static, so each test starts from an emptied store.
      try {
         // An absent store makes deleteStore throw, which is ignored on a first run.
         Record.deleteStore("TEST");
      } catch (final StoreException absent) {}
      store = Record.open("TEST", true);
   }

   @Test
   public void findGivesTheFirstMatchInOrderAddedOrAnInvalidRecord() throws Exception {
      // Ids start at 1, and offset 1 with length 2 stores only {1, 2}.
      assertEquals(1, store.addRecord(new byte[] {9, 1, 2, 9}, 1, 2));
      assertEquals(2, store.addRecord(new byte[] {1, 3}, 0, 2));

      // Both records start with 1, so the earlier one, id 1, is expected.
      final RecordStore found = store.find(data -> data[0] == 1, null, false);
      assertEquals(1, found.getId());
      assertArrayEquals(new byte[] {1, 2}, found.getData());
      assertFalse(store.find(data -> data[0] == 7, null, false).isValid());
   }

   @Test
   public void deleteRemovesOnlyThatRecordAndIdsAreNotReused() throws Exception {
      store.addRecord(new byte[] {1}, 0, 1);
      store.addRecord(new byte[] {2}, 0, 1);
      store.delete(1);

      assertFalse(store.find(data -> data[0] == 1, null, false).isValid());
      assertEquals(2, store.find(data -> data[0] == 2, null, false).getId());
      // After id 1 is deleted the next id is 3, not 1, because nextId is never lowered.
      assertEquals(3, store.addRecord(new byte[] {1}, 0, 1));
      // A second delete of the same record throws, since its row is gone.
      assertThrows(StoreException.class, () -> store.delete(1));
   }

   @Test
   public void deleteStoreDropsTheStoreAndItsRecords() throws Exception {
      store.addRecord(new byte[] {1}, 0, 1);
      Record.deleteStore("TEST");

      assertThrows(StoreException.class, () -> Record.open("TEST", false));
      final Record created = Record.open("TEST", true);
      assertFalse(created.find(data -> true, null, false).isValid());
      // The recreated store is a new row, so its ids restart at 1.
      assertEquals(1, created.addRecord(new byte[] {1}, 0, 1));
      // Deleting a store that was never opened throws, because the name does not resolve.
      assertThrows(StoreException.class, () -> Record.deleteStore("OTHER"));
   }

}
