// Stand-in for the game server and the licence server, which can't be had here: a small in-memory
// HTTP server on this machine, started in-process by the tests and by the start (README). It ranks
// the scores really submitted; the licence call always refuses.
package com.valmevel.numyrix.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate

class StubServer(port: Int = 8787) {
    private class Best(val score: Int, val date: String)
    private class Profile(var nickname: String = "", var changeCount: Int = 0, var changesRemaining: Int = 1)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    // Board ("" for the global one, else a daily date) -> player -> that player's best.
    private val boards = mutableMapOf<String, MutableMap<String, Best>>()
    private val profiles = mutableMapOf<String, Profile>()

    init {
        server.createContext("/") { exchange ->
            val reply = try {
                synchronized(this) { route(exchange) }
            } catch (e: Exception) {
                null
            }
            val bytes = (reply ?: "").toByteArray()
            exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun today() = LocalDate.now()

    private fun seed(date: String) = LocalDate.parse(date).toEpochDay() * 7919L + 17L

    private fun profile(playerId: String) = profiles.getOrPut(playerId) { Profile() }

    private fun nickname(playerId: String) = profile(playerId).nickname.ifEmpty { "Player-" + playerId.take(4) }

    private fun route(exchange: HttpExchange): String? {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = if (exchange.requestMethod == "POST") JSONObject(exchange.requestBody.reader().readText()) else JSONObject()
        val player = query["playerId"] ?: body.optString("playerId")
        return when (exchange.requestURI.path) {
            "/scores" -> {
                val date = body.optString("date")
                val board = boards.getOrPut(date) { mutableMapOf() }
                val score = body.getInt("score")
                if (score > (board[player]?.score ?: -1)) board[player] = Best(score, date.ifEmpty { today().toString() })
                "{}"
            }
            "/leaderboard" -> {
                val p = profile(player)
                board("", player).put("playerNickname", nickname(player)).put("nicknameStatus", "active")
                    .put("nicknameChangeCount", p.changeCount).put("changesRemaining", p.changesRemaining).toString()
            }
            "/nickname" -> nicknameChange(profile(player), body.getString("nickname")).toString()
            "/daily" -> {
                val date = today().toString()
                board(date, player).put("seed", seed(date)).toString()
            }
            "/daily/board" -> board(query.getValue("date"), player).toString()
            "/daily/archive" -> JSONArray((1L..7L).map {
                val date = today().minusDays(it).toString()
                JSONObject().put("date", date).put("seed", seed(date)).put("playerBest", boards[date]?.get(player)?.score ?: 0)
            }).toString()
            "/license" -> JSONObject().put("active", false).put("error", "This licence key is not valid").toString()
            else -> null
        }
    }

    /** The top 10 of a board, with the player's rank (null when unranked) and best. */
    private fun board(key: String, player: String): JSONObject {
        val ranked = boards[key].orEmpty().entries.sortedByDescending { it.value.score }
        val entries = JSONArray(ranked.take(10).mapIndexed { i, (id, best) ->
            JSONObject().put("rank", i + 1).put("playerId", id).put("nickname", nickname(id))
                .put("score", best.score).put("date", best.date)
        })
        val index = ranked.indexOfFirst { it.key == player }
        return JSONObject().put("entries", entries).put("date", key)
            .put("playerRank", if (index < 0) JSONObject.NULL else index + 1)
            .put("playerBest", boards[key]?.get(player)?.score ?: 0)
    }

    // A nickname takes 3 to 16 letters or digits; after the first one, each change uses one of the
    // changes left.
    private fun nicknameChange(p: Profile, wanted: String): JSONObject {
        val error = when {
            !wanted.matches(Regex("[A-Za-z0-9]{3,16}")) -> "A nickname takes 3 to 16 letters or digits"
            p.nickname.isNotEmpty() && p.changesRemaining == 0 -> "No nickname changes left"
            else -> null
        }
        if (error != null) return JSONObject().put("ok", false).put("error", error)
        if (p.nickname.isNotEmpty()) {
            p.changeCount++
            p.changesRemaining--
        }
        p.nickname = wanted
        return JSONObject().put("ok", true).put("nickname", p.nickname).put("nicknameStatus", "active")
            .put("nicknameChangeCount", p.changeCount).put("changesRemaining", p.changesRemaining)
    }
}
