package app.star2936.guava3291.security

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.LogReporter
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean

object NetworkGuard {
    private val proxyNoted = AtomicBoolean(false)

    private val captureProxyPorts = setOf(8888, 8889, 8080, 9090)

    fun isVpnActive(ctx: Context): Boolean {
        return try {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            // No active network, or no capabilities for it, counts as no VPN.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        } catch (_: Exception) {
            false
        }
    }

    fun isCaptureProxy(): Boolean {
        val host = Api.SERVER_HOST
        if (host.isBlank()) return false
        return try {
            val selector = ProxySelector.getDefault() ?: return false
            // For example, an HTTP proxy at localhost:8888 returns true, while localhost:3128 or a
            // proxy on another host does not.
            val proxies = selector.select(URI("https://$host"))
            if (proxies.isNotEmpty()) {
                for (p in proxies) {
                    if (p.type() == Proxy.Type.HTTP) {
                        val addr = (p.address() as? InetSocketAddress) ?: continue
                        val h = addr.hostName
                        val port = addr.port
                        if ((h == "127.0.0.1" || h == "localhost") && captureProxyPorts.contains(port)) {
                            return true
                        }
                    }
                }
            }
            false
        } catch (e: Exception) {
            Log.w("NetworkGuard", "isCaptureProxy check failed: ${e.message}")
            false
        }
    }

    fun noteCaptureProxyIfNeeded() {
        // The flag is set before the check runs, so later calls return at once even if this check
        // throws or finds nothing.
        if (!proxyNoted.compareAndSet(false, true)) return
        try {
            if (isCaptureProxy()) {
                LogReporter.log("warn", "security", "检测到抓包代理特征端口，连接已强制直连")
            }
        } catch (_: Exception) {
        }
    }
}
