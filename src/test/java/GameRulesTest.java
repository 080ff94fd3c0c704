/*
 * Checks Game's rules without its frame loop, on a MIDlet from Phone.stopped. Each test gets a
 * fresh five-by-eight level from level(). The tests write tile codes straight into the layers
 * iLevelMap, iLevelScn and iLevelScn2, then call the Game and Enemy methods that read those layers
 * and check the fields they change.
 */
import static org.junit.Assert.*;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Collisions, footing and blocking tiles, pickups, equipment, jumps, tiles that hurt and hits. */
public class GameRulesTest {
	private static FrameWork fw;
	private Game game;

	@BeforeClass
	public static void startPhone() {
		fw = Phone.stopped();
	}

	/** Five rows and eight columns, the bottom row ground; the player stands on row 3, column 1. */
	@Before
	public void level() {
		FrameWork.iLevel = 1;
		FrameWork.iLevelRow = 5;
		FrameWork.iLevelColoum = 8;
		fw.iLevelMap = new int[5][8];
		fw.iLevelScn = new int[5][8];
		fw.iLevelScn2 = new int[5][8];
		for (int c = 0; c < 8; c++)
			fw.iLevelMap[4][c] = 6;
		FrameWork.rnd = new Random();
		game = new Game(fw);
		game.enemy = new Game.Enemy[0];
		// x 24 is column 1 at 24 pixels a column, matching cell_column.
		game.x = 24;
		game.y = 86;
		game.cell_row = 3;
		game.cell_column = 1;
	}

	/**
	 * Writes each code into the cell in turn and keeps the check's answers in the same order, then
	 * clears the cell to 0.
	 */
	private boolean[] eachCode(int[][] layer, int row, int column, int[] codes, BooleanSupplier test) {
		boolean[] result = new boolean[codes.length];
		for (int i = 0; i < codes.length; i++) {
			layer[row][column] = codes[i];
			result[i] = test.getAsBoolean();
		}
		layer[row][column] = 0;
		return result;
	}

	@Test
	public void collisionCountsTouchingEdges() {
		// Read as two boxes of x, y, width, height: a box at x 16 touches one ending at 16 and
		// collides, while one at 17 does not; y 20 and 21 behave the same way vertically.
		assertTrue(game.collide(0, 0, 16, 16, 16, 0, 8, 8));
		assertFalse(game.collide(0, 0, 16, 16, 17, 0, 8, 8));
		assertTrue(game.collide(0, 20, 16, 16, 0, 4, 8, 16));
		assertFalse(game.collide(0, 21, 16, 16, 0, 4, 8, 16));
	}

	@Test
	public void footingComesFromGroundAndSolidTiles() {
		// canStand(row, column) reads the row below: map codes 1, 6, 7 and 8 give footing, while
		// 0, 9 and 12 do not.
		int[] codes = {0, 1, 6, 7, 8, 9, 12};
		fw.iLevelMap[4][2] = 0;
		assertArrayEquals(new boolean[] {false, true, true, true, true, false, false},
				eachCode(fw.iLevelMap, 4, 2, codes, () -> game.canStand(3, 2)));
		// Objects 2, 5, 9, 10, 11 and 17 give footing, and so do 14, 15 and 16 in iLevelScn2.
		int[] objects = {1, 2, 5, 6, 7, 9, 10, 11, 12, 17};
		assertArrayEquals(new boolean[] {false, true, true, false, false, true, true, true, false, true},
				eachCode(fw.iLevelScn, 4, 2, objects, () -> game.canStand(3, 2)));
		assertArrayEquals(new boolean[] {false, true, true, true},
				eachCode(fw.iLevelScn2, 4, 2, new int[] {8, 14, 15, 16}, () -> game.canStand(3, 2)));
		// The last row stands on the map's bottom edge; row -1 has no footing.
		assertTrue(game.canStand(4, 1));
		assertFalse(game.canStand(-1, 1));
	}

	@Test
	public void wallsAndSolidObjectsBlockSidewaysAndRising() {
		// Map codes 1, 6, 9 and 11 stop a sideways step, and 12 does not, at column 0 as
		// elsewhere.
		int[] codes = {1, 6, 9, 11, 12};
		assertArrayEquals(new boolean[] {false, false, false, false, true},
				eachCode(fw.iLevelMap, 3, 2, codes, () -> game.canMoveRight(3, 2)));
		assertArrayEquals(new boolean[] {false, false, false, false, true},
				eachCode(fw.iLevelMap, 3, 0, codes, () -> game.canMoveLeft(3, 0)));
		// Objects 10 and 17 let the player pass sideways, though they give footing.
		int[] objects = {2, 5, 9, 10, 11, 17};
		assertArrayEquals(new boolean[] {false, false, false, true, false, true},
				eachCode(fw.iLevelScn, 3, 2, objects, () -> game.canMoveRight(3, 2)));
		assertArrayEquals(new boolean[] {false, true, true},
				eachCode(fw.iLevelMap, 2, 1, new int[] {1, 6, 9}, () -> game.canUp(3, 1)));
		assertArrayEquals(new boolean[] {false, true},
				eachCode(fw.iLevelScn, 0, 1, new int[] {3, 10}, () -> game.canUp(0, 1)));
		fw.iLevelMap[3][2] = 9;
		assertTrue(game.canMoveRight(-1, 2));

		// An enemy between two walls is held by them, wherever the player stands.
		Game.Enemy walker = game.new Enemy(1, 3, 5, 0);
		fw.iLevelMap[3][4] = fw.iLevelMap[3][6] = 9;
		walker.move_start = true;
		walker.move_right(1);
		walker.move_start = true;
		walker.move_left(1);
		assertEquals(120, walker.enemy_x);
	}

	@Test
	public void pickupsAreTakenOnceAndCapped() {
		game.cell_column = 2;
		// Code 1 in the player's cell brings the packages to 3 and empties the cell; at 10 nothing
		// more is added.
		fw.iLevelScn[3][2] = 1;
		game.runningItem();
		assertEquals(3, game.iPackageNumber);
		assertEquals(0, fw.iLevelScn[3][2]);
		game.runningItem();
		assertEquals(3, game.iPackageNumber);
		game.iPackageNumber = 10;
		fw.iLevelScn[3][2] = 1;
		game.runningItem();
		assertEquals(10, game.iPackageNumber);

		fw.iLevelScn[3][2] = 6;
		game.runningItem();
		assertEquals(3, game.iJacketNumber);
		game.iJacketNumber = 10;
		fw.iLevelScn[3][2] = 6;
		game.runningItem();
		assertEquals(10, game.iJacketNumber);

		// Under weapon type 2, code 6 gives bullets instead, capped at 99.
		game.setType(2);
		Game.currentBulletNumber = 95;
		fw.iLevelScn[3][2] = 6;
		game.runningItem();
		assertEquals(99, Game.currentBulletNumber);
		game.setType(3);
		game.addBulletOrJacket(10);
		assertEquals(60, Game.currentBulletNumber);
	}

	@Test
	public void equipmentUsesFirstAidAndJacketAndDropsAnEmptyGun() {
		Game.currentWeapon = 2;
		Game.currentBulletNumber = 0;
		// Weapon 2 with no bullets is dropped: weapon 1 is taken and menu entry 2 is painted
		// white.
		game.InitGameMenu();
		assertEquals(0, game.iGunNumber);
		assertEquals(1, Game.currentWeapon);
		assertEquals(0xffffff, game.color[2]);

		// Weapon 5 with key 1 heals 80 up to the cap of 100 and spends a package. It then brings
		// back weapon 2 with the 20 bullets held in iGunNumber.
		game.iGunNumber = 20;
		game.oldWeapon = 2;
		Game.currentWeapon = 5;
		game.currentHP = 80;
		FrameWork.iKeyPressed = 1;
		game.OnKeyPressedGameMenu();
		assertEquals(100, game.currentHP);
		assertEquals(1, game.iPackageNumber);
		assertEquals(2, Game.currentWeapon);
		assertEquals(20, Game.currentBulletNumber);
		assertEquals(51, game.gameStateNew);

		// Weapon 4 with key 10 sets iProtect to 10 and returns to weapon 2.
		game.iJacketNumber = 0;
		Game.currentWeapon = 4;
		FrameWork.iKeyPressed = 10;
		game.OnKeyPressedGameMenu();
		assertEquals(0, game.iJacketNumber);
		assertEquals(10, game.iProtect);
		assertEquals(2, Game.currentWeapon);
	}

	@Test
	public void jumpHeightFollowsStrengthAndStopsUnderARoof() {
		int[] strength = {10, 20, 40};
		int[] steps = {8, 12, 16};
		for (int i = 0; i < 3; i++) {
			game.jumpKey = true;
			game.strength = strength[i];
			FrameWork.iKeyPressed = 2;
			game.runningJump();
			assertEquals(steps[i], game.steps);
			assertFalse(game.jumpKey);
		}
		// An object over the player stops the jump at once, leaving jumpKey set.
		fw.iLevelScn[2][1] = 2;
		game.runningJump();
		assertTrue(game.jumpKey);
		assertEquals(0, game.steps);
	}

	@Test
	public void harmfulTileCostsHpDeadlyTileEndsGameLastColumnEndsLevel() {
		game.gameStateNew = 51;
		game.Init();
		// Object 7 at the player's cell costs 1 HP a pass; map code 12 there ends the game with HP
		// 0 and state 52.
		fw.iLevelScn[3][1] = 7;
		game.Running();
		assertEquals(99, game.currentHP);
		fw.iLevelScn[3][1] = 0;
		fw.iLevelMap[3][1] = 12;
		game.Running();
		assertEquals(0, game.currentHP);
		assertEquals(52, game.gameStateNew);
		game.gameStateNew = 51;
		// x 168 is column 7, the last of eight.
		game.x = 7 * 24;
		game.Running();
		assertEquals(55, game.gameStateNew);
	}

	@Test
	public void shotsHitEnemiesAndJacketAbsorbsEnemyShots() {
		Game.Enemy walker = game.new Enemy(1, 3, 3, 0);
		game.enemy = new Game.Enemy[] {walker};
		game.setType(1);
		FrameWork.iScore = 0;
		// From x 48, one column short of the enemy, a shot takes 12 of the enemy's 10 HP, scores 1
		// and leaves slot 0 in state 2.
		game.runningBullet(1, 48, 86);
		assertEquals(10 - 12, walker.enemy_hp);
		assertEquals(1, FrameWork.iScore);
		assertEquals(2, game.bulletState[0]);

		Game.Enemy gunner = game.new Enemy(2, 3, 3, 0);
		game.x = 48;
		// An enemy hit costs 10 HP; with iProtect 1 the next hit costs none and uses up the
		// protection.
		gunner.gun_shoot(10, 11);
		assertEquals(90, game.currentHP);
		game.iProtect = 1;
		gunner.enemy_bulletState = 3;
		gunner.gun_shoot(10, 11);
		assertEquals(90, game.currentHP);
		assertEquals(0, game.iProtect);

		// At the end of its patrol, with the player beyond it, an enemy goes back to shooting.
		Game.Enemy patrol = game.new Enemy(1, 3, 7, 0);
		patrol.enemy_left_column = 7;
		patrol.ai();
		patrol.ai();
		assertEquals(0, patrol.enemy_ai_step);
	}
}
