/*
 * Checks how setLevel splits experience into level steps.
 */
package vn.me.iwin.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The level steps that seats and profiles show: level n needs 100 * n more experience. */
public class PlayerStateTest {

    @Test
    public void experienceIsSplitIntoLevelSteps() {
        PlayerState player = new PlayerState();
        player.setLevel(250);
        // 250 minus the first step of 100 leaves 150, short of the next step of 200, and 150 / 200
        // is 75%.
        assertEquals(2, player.stats.pages);
        assertEquals(150, player.stats.remainder);
        assertEquals(200, player.stats.pageSize);
        assertEquals(75, player.stats.percent);

        player.setLevel(300);
        // 300 covers 100 + 200 exactly, so pages rises to 3 and nothing remains.
        assertEquals(3, player.stats.pages);
        assertEquals(0, player.stats.remainder);
    }
}
