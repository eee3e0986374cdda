// Stands in for library internals: the listeners that release a beep's MediaPlayer.
package sound

import android.media.MediaPlayer

class CompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        player.release()
    }
}

class ErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        player.release()
        return true
    }
}
