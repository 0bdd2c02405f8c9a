package lanrotra.djsongmixer;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's parts that Robolectric lacks: a player's playback speed (a non-zero one starts it),
 * a failed prepare when no track could be set, a seek that lands at once
 * (the mixer's loop workers seek from their own threads, which Robolectric's posted seek
 * completion would race) and equalizer band levels.
 */
public class DeviceShadows {

    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        public float speed = 1f;

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams().setSpeed(speed);
        }

        /** As on a device, a non-zero speed starts a prepared or paused player. */
        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
            if (speed != 0 && (getState() == State.PREPARED || getState() == State.PAUSED)) {
                start();
            }
        }

        /** As on a device, a player whose track could not be set fails to prepare. */
        @Implementation
        protected void prepare() {
            if (getState() == State.IDLE) {
                throw new IllegalStateException();
            }
            super.prepare();
        }

        @Implementation
        protected synchronized void seekTo(int msec) {
            doStop();
            setCurrentPosition(msec);
            if (getState() == State.STARTED) {
                doStart();
            }
        }
    }

    @Implements(Equalizer.class)
    public static class BandEqualizer extends ShadowEqualizer {
        public final Map<Short, Short> levels = new HashMap<>();

        @Implementation
        protected short getBandLevel(short band) {
            return levels.getOrDefault(band, (short) 0);
        }

        @Implementation
        protected void setBandLevel(short band, short level) {
            levels.put(band, level);
        }
    }
}
