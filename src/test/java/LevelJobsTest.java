/*
 * Plays whole levels through the running frame loop with Phone's key presses. It covers reaching
 * the last column and the next level, beating the level-6 boss through to the score table, and a
 * game over whose score and name go into record 1.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;

import org.junit.Test;

/** Jobs 5, 6 and 10: level end, the boss and the ending, game over and the score table. */
public class LevelJobsTest {
	@Test
	public void lastColumnLeadsToNextLevelAndSavesIt() {
		Phone.toMenu();
		Game game = Phone.play(1);
		// Column 21 of 24: a few steps right reach the end of level 1.
		game.x = 21 * 24;
		Phone.pressUntil("level end", Phone.RIGHT, () -> game.gameStateNew == 55);
		Phone.waitGameState(55);
		Phone.pageToPlay(2);
		Phone.waitFor("map of level 2", () -> FrameWork.iLevelColoum == 28);
		// Record 2 now holds the level reached.
		assertEquals(2, FrameWork.gameRecord.loadRecord(2)[0]);
		assertEquals(24, game.x);
		assertNotNull(game.enemy[2]);
	}

	@Test
	public void bossIsBeatenThenStoryEndingAndScores() {
		Phone.toMenu(6);
		Game game = Phone.play(6);
		Game.Enemy boss = game.enemy[0];
		assertEquals(5, boss.enemy_type);
		Phone.waitFor("the boss to hurt", () -> game.currentHP < 100);
		Phone.press(Phone.SELECT);
		Phone.waitFor("a hit on the boss", () -> boss.enemy_hp < 500);
		assertTrue(FrameWork.iScore > 0);
		// One more hit now beats the boss, and full HP keeps the player alive until it lands.
		boss.enemy_hp = 1;
		game.currentHP = 100;
		Phone.pressUntil("boss beaten", Phone.SELECT, () -> boss.enemy_state != 1);
		Phone.waitGameState(55);
		assertEquals(7, FrameWork.iLevel);
		Phone.press(Phone.SELECT);
		Phone.waitGameState(51);
		assertEquals(7, FrameWork.iLevel);
		Phone.press(Phone.SELECT);
		Phone.waitState(4);
	}

	@Test
	public void gameOverPlacesScoreAndKeepsName() throws Exception {
		FrameWork fw = Phone.toMenu();
		Game game = Phone.play(1);
		FrameWork.iScore = 55;
		game.x = 7 * 24;
		// Two steps right from column 7 end the game in state 52.
		Phone.press(Phone.RIGHT, Phone.RIGHT);
		Phone.waitGameState(52);
		assertTrue(game.currentHP <= 0);
		Phone.press(Phone.SELECT);
		Phone.waitState(4);
		// 55 lands at place 5 in the default table, below 60 and above 50.
		assertEquals(5, fw.iScoreCurPos);
		Phone.waitFor("the name form", () -> Display.getDisplay(Phone.main).getCurrent() == fw.fScoreInput);
		// The newline after the name is dropped on saving. The save command goes straight to the
		// form's listener, which is read by reflection.
		fw.ScoreNameEntry.setString("Lq\n");
		((CommandListener) Phone.get(fw, "commandListener")).commandAction(fw.cmdScoreSave, fw.fScoreInput);
		Phone.waitFor("the game screen", () -> Display.getDisplay(Phone.main).getCurrent() == fw);

		// Record 1 holds ten pairs of a long score and a UTF name. Skipping five pairs reaches the
		// new entry, followed by the 50 it pushed down.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(FrameWork.gameRecord.loadRecord(1)));
		for (int i = 0; i < 5; i++) {
			in.readLong();
			in.readUTF();
		}
		assertEquals(55, in.readLong());
		assertEquals("Lq", in.readUTF());
		assertEquals(50, in.readLong());

		// Leaving for state 2 fills the cleared name again from the stored table.
		fw.strPlayerNames[5] = null;
		Phone.press(Phone.SELECT);
		Phone.waitState(2);
		assertEquals("Lq", fw.strPlayerNames[5]);
		assertEquals(20, fw.iPlayerScores[9]);
	}
}
