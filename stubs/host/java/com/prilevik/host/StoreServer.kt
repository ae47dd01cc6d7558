package com.prilevik.host

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the store server, on loopback: answers the asset list (POST /api/store/app/list,
 * and the ToB /api/app_library/v1/app/list) with {"data":[...]} of the items the user owns. The
 * session token (X-Tt-Token header) must belong to the userId of the body, else 401. Starting it
 * points the app's "*.example" hosts at it (system property ttnet.host.override).
 */
object StoreServer {
    private var server: HttpServer? = null

    /** The requests' paths, in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    @Synchronized
    fun start() {
        requests.clear()
        val s = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/api/store/app/list", ::assetList)
            createContext("/api/app_library/v1/app/list", ::assetList)
            start()
        }
        server = s
        System.setProperty("ttnet.host.override", "http://127.0.0.1:${s.address.port}")
    }

    private fun assetList(exchange: HttpExchange) {
        exchange.use {
            requests.add(it.requestURI.path)
            val body = JSONObject(it.requestBody.readBytes().decodeToString())
            val userId = body.opt("userId")?.toString()
            if (it.requestMethod != "POST" || userId == null
                || Account.userOfToken(it.requestHeaders.getFirst("X-Tt-Token")) != userId) {
                it.sendResponseHeaders(401, -1)
                return
            }
            val data = JSONArray()
            for (item in Store.ownedBy(userId)) {
                data.put(JSONObject()
                    .put("itemId", item.itemId).put("packageName", item.packageName)
                    .put("appName", item.appName).put("versionCode", item.versionCode)
                    .put("version", item.version).put("spaceRequired", item.spaceRequired)
                    .put("auditTime", item.auditTime).put("appType", item.appType)
                    .put("deviceSupport", item.deviceSupport).put("appIcon", item.appIcon)
                    .put("coverLandscape", item.coverLandscape))
            }
            val out = JSONObject().put("data", data).toString().toByteArray()
            it.responseHeaders.add("Content-Type", "application/json")
            it.responseHeaders.add("x-tt-logid", "log-${requests.size}")
            it.sendResponseHeaders(200, out.size.toLong())
            it.responseBody.write(out)
        }
    }
}
