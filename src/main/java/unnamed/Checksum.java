/*
 * Compares static fields on Actor and Enemy with entries of two static tables, calling showMenu on
 * the held Start when all match and otherwise replacing both tables with fresh arrays of equal
 * length.
 */
package unnamed;

import ACT_1.Actor;
import ACT_1.Enemy;
import ACT_1.Start;

// The game's integrity check: the values Actor and Enemy carry must match these tables
public class Checksum {

    public static int[] keys = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18171, 40523};
    public static int[] checksums = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 31054, 31054, 41248, 26106};
    Start start;

    public Checksum(Start start) {
        this.start = start;
    }

    public void verify() {
        // All six comparisons must hold; only keys[18], keys[19] and checksums[14] through
        // checksums[17] are read.
        if (Actor.keyCheckA == keys[18] && Actor.keyCheckB == keys[19] && Enemy.integrityKey14 == checksums[14]
                && Enemy.integrityKey15 == checksums[15] && Enemy.integrityKey16 == checksums[16] && Enemy.integrityKey17 == checksums[17]) {
            start.showMenu();
        } else {
            // The tables are static, so this replacement reaches every Checksum instance and all
            // later verify calls.
            keys = new int[keys.length];
            checksums = new int[checksums.length];
        }
    }
}
