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

    @JvmStatic
    fun `m`(i: Int, i2: Int, i3: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3)
    }

    @JvmStatic
    fun `m_2`(): PlaybackMetrics.Builder {
        return PlaybackMetrics.Builder()
    }

    @JvmStatic
    fun `m`(str: String): FileSystemException {
        return FileSystemException(str)
    }

    @JvmStatic
    fun `m_3`() {
    }

    @JvmStatic
    fun `m`(appBarLayout: AppBarLayout, z: Boolean) {
        appBarLayout.setKeyboardNavigationCluster(z)
    }

    @JvmStatic
    fun `m$1`() {
    }

    @JvmStatic
    fun `m$2`() {
    }
}
