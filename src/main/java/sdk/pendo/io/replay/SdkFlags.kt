/*
 * Forwards each query to another provider: framework details to PlatformStateManager, replay
 * enablement to ReplayConfig, SDK version to SdkVersionProvider and memory figures to MemoryStats,
 * keeping no state of its own.
 */
package sdk.pendo.io.replay

import sdk.pendo.io.Pendo
import sdk.pendo.io.config.ReplayConfig
import sdk.pendo.io.memory.MemoryStats
import sdk.pendo.io.sdk.react.PlatformStateManager
import sdk.pendo.io.version.SdkVersionProvider

object SdkFlags
{
  fun getFramework(): Pendo.PendoOptions.Framework
  {
    return PlatformStateManager.getFramework()
  }

  fun getFrameworkType(): Pendo.PendoOptions.FrameworkType?
  {
    return PlatformStateManager.getFrameworkType()
  }

  fun getFrameworkVersion(): String?
  {
    return PlatformStateManager.getFrameworkVersion()
  }

  fun isReplayEnabled(): Boolean
      = ReplayConfig.getInstance().isReplayEnabled()

  fun getPluginVersion(): String?
  {
    return PlatformStateManager.getPluginVersion()
  }

  fun getSdkVersion(): String
  {
    return SdkVersionProvider.getSDKVersion()
  }

  fun getTotalMemory(): Long
  {
    return MemoryStats.getTotalMemory()
  }

  fun getAvailableMemory(): Long
  {
    return MemoryStats.getAvailableMemory()
  }

  // CapturedElement.buildAttributes checks this on each serialization; when true it writes a fixed
  // 3px solid border in place of the element's own border width, style and color.
  fun isLowMemory(): Boolean
  {
    return MemoryStats.isLowMemory()
  }
}
