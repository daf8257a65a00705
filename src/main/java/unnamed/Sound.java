package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds through javax.microedition.media: id 0 the theme music (looped), 2 level
 * done, 3 bunker destroyed (id 1 is never played). Each sound is a ResourceData entry holding a WAV
 * file. Any media failure is printed and ignored, so a machine without audio plays on in silence.
 */
public final class Sound
{
  private static Sound instance;
  /**
   * The array index is the sound id. Id 1 has no file.
   */
  private static final String[] FILES = { "music.wav", null, "level_done.wav", "bunker_destroyed.wav" };
  private ResourceData[] sounds = new ResourceData[FILES.length];
  private Player player;
  private boolean muted = false;

  public static Sound getInstance()
  {
    if (instance == null) {
      instance = new Sound();
    }
    return instance;
  }

  /**
   * Makes the entries; each file is read on its first play.
   */
  public final void initialize()
  {
    for (int i = 0; i < FILES.length; i++) {
      if (FILES[i] != null) {
        // Entries exist only for ids with a file; play skips the others.
        this.sounds[i] = new ResourceData(this, FILES[i], true);
      }
    }
  }

  /**
   * Stops what plays and starts sound id, unless sound is off.
   */
  public final synchronized void play(int id)
  {
    // Out-of-range ids, ids without a file, and any id while sound is off are ignored.
    if ((this.muted) || (id < 0) || (id >= this.sounds.length) || (this.sounds[id] == null)) {
      return;
    }
    // Only one player exists at a time; the previous one is closed first.
    stop();
    try {
      this.sounds[id].load();
      this.player = Manager.createPlayer(new ByteArrayInputStream(this.sounds[id].getData()), "audio/x-wav");
      this.player.realize();
      // A loop count of -1 repeats the theme until it is stopped; other sounds play once.
      this.player.setLoopCount(id == 0 ? -1 : 1);
      this.player.start();
    }
    catch (Throwable e) {
      System.out.println("sound " + id + " not played: " + e);
      this.player = null;
    }
  }

  public final synchronized void stop()
  {
    if (this.player != null) {
      try {
        this.player.close();
      }
      catch (Throwable e) {
      }
      this.player = null;
    }
  }

  public final boolean isPlaying()
  {
    // A one-shot sound that has ended leaves the player set but no longer STARTED, so this reads
    // false.
    return (this.player != null) && (this.player.getState() == Player.STARTED);
  }

  /**
   * True while sound is OFF.
   */
  public final boolean isMuted()
  {
    return this.muted;
  }

  /**
   * Switches sound off or on; switching it off stops what plays.
   */
  public final void toggle()
  {
    this.muted = !this.muted;
    // Switching sound back on plays nothing by itself; a caller must call play again.
    if (this.muted) {
      stop();
    }
  }
}
