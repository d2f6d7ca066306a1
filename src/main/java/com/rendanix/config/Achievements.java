/*
 * Keeps 21 achievement flags in a static array, loaded from the SaveStore key ACHIEVEMENTS when
 * the class initializes and written back after every change. unlock checks a per-index condition:
 * correct-answer counters for 13 to 16, completion records of six games for 17, and earlier flags
 * for 18. Any other index unlocks unconditionally. tryUnlock is the only place flags are set: it
 * appends the index to the caller's stream, sets the flag and saves. A missing or short saved
 * record clears every flag and saves the cleared state.
 */
package com.rendanix.config;

import com.c2m.puzzle.games.DeterminationGame;
import com.c2m.puzzle.games.FlexibilityGame;
import com.c2m.puzzle.games.PerfectionismGame;
import com.c2m.puzzle.games.ReasonTask;
import com.c2m.puzzle.games.RiskTask;
import com.c2m.puzzle.games.SpontaneityTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Achievements {
    /**
     * Valid indices are 0 to 20. The array is indexed without bounds checks, so a larger index
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final boolean[] unlocked = new boolean[21];
    static {
        // The static initializer runs load before any method of this class is used.
        load();
    }

    public static void save() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // Writes one byte per flag in index order, 21 bytes in all. load reads them back in
            // the same order.
            for (int i = 0; i < unlocked.length; i++) dos.writeBoolean(unlocked[i]);
            dos.close();
            SaveStore.putBytes("ACHIEVEMENTS", bos.toByteArray());
        } catch (IOException e) {
            //ignore
        }
    }

    public static boolean isUnlocked(int achievement) {
        return unlocked[achievement];
    }

    /**
     * Each newly unlocked index is appended to newAchievements as one byte. Returns true only when
     * this call set a flag.
     */
    public static boolean unlock(int achievement, ByteArrayOutputStream newAchievements) {
        switch (achievement) {
            case 13:
                // Each of 13 to 16 needs at least 15 on its counter, but the mapping is not in
                // order: 13 uses counter 2, 14 uses 0, 15 uses 1 and 16 uses 3.
                if (SaveStore.getInt("CORRECT_ANSWER_2") >= 15) {
                    return tryUnlock(achievement, newAchievements);
                }
                break;
            case 14:
                if (SaveStore.getInt("CORRECT_ANSWER_0") >= 15) {
                    return tryUnlock(achievement, newAchievements);
                }
                break;
            case 15:
                if (SaveStore.getInt("CORRECT_ANSWER_1") >= 15) {
                    return tryUnlock(achievement, newAchievements);
                }
                break;
            case 16:
                if (SaveStore.getInt("CORRECT_ANSWER_3") >= 15) {
                    return tryUnlock(achievement, newAchievements);
                }
                break;
            case 17: //six games completed
                // A game counts as completed when its GAME_COMPLETE_ key, built from the game's
                // class name, holds any non-null record.
                if (
                        SaveStore.getBytes("GAME_COMPLETE_" + DeterminationGame.class.getName()) != null &&
                        SaveStore.getBytes("GAME_COMPLETE_" + FlexibilityGame.class.getName()) != null &&
                        SaveStore.getBytes("GAME_COMPLETE_" + PerfectionismGame.class.getName()) != null &&
                        SaveStore.getBytes("GAME_COMPLETE_" + ReasonTask.class.getName()) != null &&
                        SaveStore.getBytes("GAME_COMPLETE_" + RiskTask.class.getName()) != null &&
                        SaveStore.getBytes("GAME_COMPLETE_" + SpontaneityTask.class.getName()) != null) {
                    if (tryUnlock(achievement, newAchievements)) return true;
                }
                break;
            case 18:
                // Requires flags 1, 4, 6, 8, 10 and 12 to be set already. Calling unlock for 18
                // before those flags are set returns false.
                if (
                        unlocked[1] &&
                        unlocked[4] &&
                        unlocked[6] &&
                        unlocked[8] &&
                        unlocked[10] &&
                        unlocked[12]) {
                    if (tryUnlock(achievement, newAchievements)) return true;
                }
                break;
            default:
                // Covers 0 to 12, 19 and 20, which unlock with no condition.
                return tryUnlock(achievement, newAchievements);
        }

        // Reached when a condition for 13 to 18 is not met.
        return false;
    }

    private static void reset() {
        for (int i = 0; i < unlocked.length; i++) {
            unlocked[i] = false;
        }
        save();
    }

    private static boolean tryUnlock(int achievement, ByteArrayOutputStream newAchievements) {
        if (!unlocked[achievement]) {
            // ByteArrayOutputStream.write keeps only the low 8 bits, which is enough because
            // indices stay below 21.
            newAchievements.write(achievement);
            unlocked[achievement] = true;
            // Saves after each newly set flag, so a batch of several unlocks writes the record
            // several times.
            save();
            return true;
        }

        return false;
    }

    private static void load() {
        if (SaveStore.getBytes("ACHIEVEMENTS") == null) {
            // With no record yet, reset writes an all-false record, so later loads take the other
            // branch.
            reset();
        } else {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
                    SaveStore.getBytes("ACHIEVEMENTS")));
            int i = 0;
            try {
                for (; i < unlocked.length; i++) {
                    // readBoolean throws EOFException, an IOException, when the record has fewer
                    // than 21 bytes. The catch then clears all flags, including any already read.
                    // Bytes beyond the 21st are ignored.
                    unlocked[i] = dis.readBoolean();
                }
            } catch (IOException e) {
                reset();
            }
        }
    }
}
