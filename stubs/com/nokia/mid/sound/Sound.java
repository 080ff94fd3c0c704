// Stand-in for the Nokia UI API's com.nokia.mid.sound.Sound, which no registry serves: the phone's speaker, playing nothing.
package com.nokia.mid.sound;

/**
 * Keeps the tone bytes and tells its listener when playback stops, as the phone does.
 */
public class Sound
{
	public static final int	FORMAT_TONE = 1;
	public static final int	SOUND_STOPPED = 1;

	private byte[]			data;
	private boolean			bPlaying;
	private SoundListener	listener;

	public Sound( byte[] data, int type)
	{
		this.data = data;
	}

	public void setSoundListener( SoundListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Only marks the sound as playing and ignores loop, whereas the Nokia class plays the tone.
	 */
	public void play( int loop)
	{
		bPlaying = true;
	}

	public void stop()
	{
		if ( !bPlaying)
			return;
		bPlaying = false;
		if ( listener != null)
			listener.soundStateChanged( this, SOUND_STOPPED);
	}

	public void release()
	{
		bPlaying = false;
		data = null;
		listener = null;
	}
}
