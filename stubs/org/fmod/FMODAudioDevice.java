package org.fmod;

/**
 * Stand-in for FMOD's audio device, which is not rebuilt: it plays nothing.
 */
public class FMODAudioDevice
{
	/**
	 * Opens no audio output, unlike FMOD's, which starts its playback thread.
	 */
	public void start()
	{
	}

	public void stop()
	{
	}
}
