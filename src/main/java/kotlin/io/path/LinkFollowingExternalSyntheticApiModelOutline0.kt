/*
 * Each non-empty method creates one object or makes one view call and returns at once, keeping no
 * state, so call order does not matter.
 */
package kotlin.io.path

import android.media.AudioTrack
import android.media.MediaCodecInfo
import android.media.metrics.PlaybackMetrics
import com.google.android.material.appbar.AppBarLayout
import java.nio.file.FileSystemException

// Static wrappers around constructors and calls of newer platform APIs.
object `LinkFollowing$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun `m`(): AudioTrack.Builder {
        return AudioTrack.Builder()
    }

    /**
     * For example, 1920, 1080, 30 describes 1080p video at 30 frames per second.
     */
    @JvmStatic
    fun `m`(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    @JvmStatic
    fun `m_2`(): PlaybackMetrics.Builder {
        return PlaybackMetrics.Builder()
    }

    /**
     * Only the path is set; the other-file and reason fields stay null.
     */
    @JvmStatic
    fun `m`(file: String): FileSystemException {
        return FileSystemException(file)
    }

    @JvmStatic
    fun `m_3`() {
    }

    /**
     * True lets cluster-navigation keys move focus into the app bar as one group.
     */
    @JvmStatic
    fun `m`(appBarLayout: AppBarLayout, isCluster: Boolean) {
        appBarLayout.setKeyboardNavigationCluster(isCluster)
    }

    @JvmStatic
    fun `m$1`() {
    }

    @JvmStatic
    fun `m$2`() {
    }
}
