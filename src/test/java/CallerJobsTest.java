/*
 * Calls Weapon and SoundPlayer directly on a MIDlet from Phone.start. It checks the ammunition
 * caps of each weapon type, where a bullet starts, how it is painted, how it flies and when it
 * retires, and looping driven by the stub's stop events.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 15 and 16: Weapon and SoundPlayer, called as a caller would. */
public class CallerJobsTest {
	private static FrameWork fw;

	@BeforeClass
	public static void startPhone() {
		fw = Phone.start();
	}

	@Test
	public void weaponCapsAmmoFiresMovesRetiresAndPaints() {
		Game game = new Game(fw);
		Weapon weapon = new Weapon(game);
		weapon.setType(2);
		assertEquals(128 / 24, weapon.bulletState.length);
		Game.currentBulletNumber = 95;
		// 95 + 10 stops at 99 under type 2, type 3 brings 99 down to 60, and type 1 lets 60 + 100
		// reach 160.
		weapon.addNumber(10);
		assertEquals(99, Game.currentBulletNumber);
		weapon.setType(3);
		weapon.addNumber(10);
		assertEquals(60, Game.currentBulletNumber);
		weapon.setType(1);
		weapon.addNumber(100);
		assertEquals(160, Game.currentBulletNumber);

		weapon.setType(3);
		Game.currentBulletNumber = 3;
		game.direction = 1;
		// Facing direction 1, a shot from (20, 50) starts at (40, 58): 20 pixels right and 8 down.
		weapon.runningBullet(1, 20, 50);
		assertEquals(1, weapon.bulletState[0]);
		assertEquals(40, weapon.bulletX[0]);
		assertEquals(58, weapon.bulletY[0]);
		assertEquals(3, weapon.bulletState[1]);

		Image img = Image.createImage(128, 128);
		weapon.paintBullet(img.getGraphics());
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, 40, 62, 1, 1);
		assertEquals(0xff0000, rgb[0] & 0xffffff);

		// Ten passes keep the bullet flying and the count at 3; the eleventh retires it, and only
		// then does the count drop to 2.
		for (int i = 0; i < 10; i++)
			weapon.runningBullet(0, 20, 50);
		assertEquals(1, weapon.bulletState[0]);
		assertEquals(3, Game.currentBulletNumber);
		weapon.runningBullet(0, 20, 50);
		assertEquals(3, weapon.bulletState[0]);
		assertEquals(2, Game.currentBulletNumber);
	}

	@Test
	public void soundPlayerLoopsOnStopEvents() {
		SoundPlayer player = new SoundPlayer(0);
		Object sound = Phone.get(player, "sound");
		byte[] tone = (byte[]) Phone.get(sound, "data");
		assertEquals(0x02, tone[0]);
		assertEquals(0x4a, tone[1]);
		player.SoundPlay();
		player.SetLoop(true);
		// With looping on, the stop event makes the player start the sound again; with looping off
		// the stop holds.
		player.SoundStop();
		assertEquals(Boolean.TRUE, Phone.get(sound, "bPlaying"));
		player.SetLoop(false);
		player.SoundStop();
		assertEquals(Boolean.FALSE, Phone.get(sound, "bPlaying"));
		player.Close();
		assertNull(Phone.get(player, "sound"));
	}
}
