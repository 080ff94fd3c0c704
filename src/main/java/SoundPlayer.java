/*
 * Plays tone data from a type 2 resource through com.nokia.mid.sound.Sound; as its own listener,
 * it plays again each time the sound stops while looping is on.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

class SoundPlayer implements SoundListener {
	private Sound	sound;
	private boolean bLoop;
	
	SoundPlayer(int resID)
	{
		Resource res = new Resource(resID, 2);
		
		sound = new Sound(res.readBytes(res.getSize()), Sound.FORMAT_TONE);
		res.Close();
		res = null;
		
		sound.setSoundListener(this);
		bLoop = false;
	}
	
	public void Close()
	{
		sound.stop();
		sound.release();
		sound = null;
	}
	
	public void SoundPlay()
	{
		// Plays once; repeats come only from soundStateChanged.
		sound.play(1);
	}
	public void SoundStop()
	{
		sound.stop();
	}
	
	public void SetLoop(boolean t)
	{
		bLoop = t;
	}
	public void soundStateChanged(Sound snd, int event)
	{
		if (event == Sound.SOUND_STOPPED && bLoop)
			SoundPlay();
	}
	
}
