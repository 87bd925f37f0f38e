/*
 * Checks the game's scoring, lives, wave, group-attack, pause and ad rules on a stepped Game. Each
 * test starts play, sets private fields by reflection where a situation would take long to reach,
 * runs a counted number of ticks, and reads fields and drawn texts back. Random picks are forced
 * to 0 or to the top of their range, so dives, fire and bonuses come out the same on every run.
 */
package com.torririx.spaceshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules that the game screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowGameSurfaceView.class)
public class GameRulesTest {

    /**
     * MyApp.platformVersion is static and several tests change it, so each test starts from
     * version 0.
     */
    @Before
    public void platform() {
        MyApp.platformVersion = 0;
    }

    /**
     * Play with the loop stopped: START is tapped, then every alien is put in its slot, so that
     * shootAt aims at its rect.
     */
    private static Game playing() throws Exception {
        Game game = new Game().stepByStep();
        game.startGame();
        game.settle();
        return game;
    }

    /**
     * The shot is placed on the alien and one tick lets the hit land; the gain is taken as a
     * difference, so any earlier score does not matter.
     */
    private static int scoreFor(Game game, int alien) throws Exception {
        int before = game.num("score");
        game.shootAt(alien);
        game.tick(1);
        return game.num("score") - before;
    }

    @Test
    public void hitsScoreByRowTwoHitAliensDoubleWhileDivingAndTopRowBonus() throws Exception {
        Game game = playing();
        // Alien 0 pays 30 and alien 31 pays 40 for a kill from the slot.
        assertEquals(30, scoreFor(game, 0));
        assertEquals(40, scoreFor(game, 31));
        // picture-2 aliens take two hits, and each scores
        assertEquals(50, scoreFor(game, 39));
        // After one hit alien 39 is still live, with its picture moved on to 3.
        assertTrue(Game.<Boolean>get(game.alien(39), "live"));
        assertEquals(3, (int) Game.<Integer>get(game.alien(39), "picNumber"));
        // a diving kill scores double
        game.alien(9).getClass().getMethod("startDive").invoke(game.alien(9));
        assertEquals(60, scoreFor(game, 9));
        // a top-row kill away from its slot adds a bonus of 150 to 750
        game.alien(39).getClass().getMethod("startDive").invoke(game.alien(39));
        game.picks(true);
        // Diving doubles 50 to 100, and with picks at the top the bonus is 750, the top of its
        // range.
        assertEquals(100 + 750, scoreFor(game, 39));
        assertFalse(Game.<Boolean>get(game.alien(39), "live"));
        // Four kills: 0, 31, 9 and 39; the first hit on 39 did not kill it.
        assertEquals(4, game.num("aliensKilled"));
    }

    @Test
    public void passingFiveThousandGivesOneExtraLifeOnceAGame() throws Exception {
        Game game = playing();
        // 4990 + 30 for alien 0 crosses 5000 and gives the fourth life.
        game.set("score", 4990);
        scoreFor(game, 0);
        assertEquals(4, game.num("lives"));
        // Crossing 5000 a second time in the same game gives nothing.
        game.set("score", 4990);
        scoreFor(game, 1);
        assertEquals(4, game.num("lives"));
    }

    @Test
    public void platformVersionsOneFourEightAndNineStartWithFourLives() throws Exception {
        // One Game serves all ten versions: Back returns to the game-over screen, and each START
        // reads the version set just before it.
        Game game = new Game().stepByStep();
        for (int version = 0; version <= 9; version++) {
            MyApp.platformVersion = version;
            game.startGame();
            boolean four = version == 1 || version == 4 || version == 8 || version == 9;
            assertEquals("version " + version, four ? 4 : 3, game.num("lives"));
            game.activity.onBackPressed();
        }
    }

    @Test
    public void challengeWaveFliesWithoutFiringEndsOnItsTimerAndPaysAHundredAHit() throws Exception {
        Game game = playing();
        MyApp.levelAds = false;
        // With wave 3 cleared, the 70-tick gap shows the bonus text, and the 71st tick starts wave
        // 4 as the challenge wave.
        game.set("waveNum", 3);
        for (int i = 0; i < 40; i++) {
            Game.set(game.alien(i), "live", false);
        }
        game.tick(70);
        assertTrue(game.texts.contains("Bonus level 4"));
        game.tick(1);
        assertEquals(4, game.num("waveNum"));
        assertTrue((Boolean) game.get("challenge"));

        // every roll to fire or dive succeeds, yet no alien fires
        game.picks(true);
        game.tick(6);
        // A challenge hit on alien 30 still pays only its usual 30 at the time.
        assertEquals(30, scoreFor(game, 30));
        Object[] shots = game.get("alienShot");
        // The wave runs until its timer sets newWave; an alien shot going live on any tick fails
        // the test.
        while (!(Boolean) game.get("newWave")) {
            game.tick(1);
            for (Object shot : shots) {
                assertFalse(Game.<Boolean>get(shot, "live"));
            }
        }
        assertEquals(701, game.num("formTimer"));
        assertTrue(Game.<Boolean>get(game.alien(0), "live"));
        game.tick(60);
        assertTrue(game.texts.contains("Bonus 100"));
        // 30 for the hit plus the 100-a-hit bonus for one hit.
        assertEquals(130, game.num("score"));
        // Ten more ticks finish the 70-tick gap into wave 5, an ordinary wave.
        game.tick(10);
        assertEquals(5, game.num("waveNum"));
        assertFalse((Boolean) game.get("challenge"));
    }


    @Test
    public void eachGroupAttackBendsOnOneTick() throws Exception {
        Game game = playing();
        // Picks sit at the top while the attacks led by aliens 36 and 39 are set up, then drop to
        // 0 so that no other dive or fire disturbs the groups.
        game.picks(true);
        game.set("whichDive", 36);
        game.panel.specialAttack();
        game.set("whichDive", 39);
        game.panel.specialAttack();
        game.picks(false);
        int[] group = {29, 30, 36, 33, 34, 39};
        int[] bent = new int[group.length];
        for (int tick = 1; tick < 200; tick++) {
            game.tick(1);
            for (int i = 0; i < group.length; i++) {
                // Records the first tick on which each alien's bendTimer leaves 0.
                if (bent[i] == 0 && (Integer) Game.get(game.alien(group[i]), "bendTimer") != 0) {
                    bent[i] = tick;
                }
            }
        }
        // Both groups must bend within the 199 ticks, and the three aliens of each group on the
        // same tick.
        assertTrue(bent[0] > 0 && bent[3] > 0);
        assertEquals(bent[0], bent[1]);
        assertEquals(bent[0], bent[2]);
        assertEquals(bent[3], bent[4]);
        assertEquals(bent[3], bent[5]);
    }

    @Test
    public void aHitCostsALifeAfterTheHoldAndALowScoreKeepsTheHiScore() throws Exception {
        Game game = playing();
        game.hitShip();
        // The hit holds the ship for 50 ticks; the life goes on the 51st, and the ship is back at
        // x 210.
        game.tick(50);
        assertEquals(3, game.num("lives"));
        game.tick(1);
        assertEquals(2, game.num("lives"));
        assertEquals(210, game.shipX());

        game.set("lives", 1);
        game.hitShip();
        // With one life the 51st tick ends the game and the 52nd draws it; score 0 leaves the 1000
        // hi-score, and no shots fired give 0%.
        game.tick(52);
        assertTrue((Boolean) game.get("gameOver"));
        assertEquals(1000, MyApp.hiScore);
        assertTrue(game.texts.contains("GAME OVER"));
        assertEquals("0%", game.get("percentHitsString"));
    }

    @Test
    public void pauseHoldsOnlyPlayAndBackClearsIt() throws Exception {
        Game game = playing();
        game.tap(400, 150);
        assertTrue((Boolean) game.get("paused"));
        // Back leaves play for the game-over screen and clears pause with it.
        game.activity.onBackPressed();
        assertFalse((Boolean) game.get("paused"));
        // on the game-over screen the top right is Settings, not pause
        game.tap(400, 150);
        assertFalse((Boolean) game.get("paused"));
    }

    @Test
    public void noInterstitialWithLevelAdsOffOrOnPlatformsWithoutAds() throws Exception {
        Game game = playing();
        MyApp.levelAds = false;
        for (int i = 0; i < 40; i++) {
            Game.set(game.alien(i), "live", false);
        }
        game.tick(71);
        assertEquals(2, game.num("waveNum"));
        assertTrue(game.num("pauseAfterAd") <= 0);

        // On version 1 the activity is built with none of its three ad views.
        MyApp.platformVersion = 1;
        Game noAds = new Game();
        assertNull(Game.get(noAds.activity, "ad"));
        assertNull(Game.get(noAds.activity, "myNativeAd"));
        assertNull(Game.get(noAds.activity, "interstitial"));
    }
}
