/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the calls of api/endpoint/ConfigEndpoint.kt and ClockInEndpoint.kt from its own data
 * (stubs/stubs/server/data.json, read from the project root) and serves the users' placeholder photo
 * (stubs/stubs/server/photo.png). Started in-process by tests (StubServer.start()) or from the
 * command line (main: port as first argument, else a free one). The app's platform/authkey headers
 * (AuthKeyInterceptor, a placeholder key) are not checked.
 */
package stubs.server

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

class StubServer private constructor(private val server: HttpServer, private val data: Map<String, Any?>) {

    /** One clock-in received by PATCH /rep/users/create_record; photoBytes is null when no photo part came. */
    data class Record(
        val token: String,
        val uuid: String,
        val name: String?,
        val requiredFacialId: Boolean,
        val latitude: Double?,
        val longitude: Double?,
        val photoBytes: Int?,
    ) {
        val hasPhoto: Boolean get() = photoBytes != null
    }

    private class HttpError(val code: Int, message: String) : Exception(message)

    val url: String = "http://127.0.0.1:${server.address.port}/"

    private val stored = CopyOnWriteArrayList<Record>()

    /** The clock-in records stored so far, oldest first. */
    val records: List<Record> get() = stored.toList()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try {
            200 to route(exchange)
        } catch (e: HttpError) {
            e.code to json(mapOf("base" to e.message))
        } catch (e: Exception) {
            400 to json(mapOf("base" to "Requisição inválida: ${e.message}"))
        }
        val contentType = if (body is ByteArray) "image/png" else "application/json; charset=utf-8"
        val bytes = body as? ByteArray ?: (body as String).toByteArray()
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The answer to one request: a JSON string, or the photo's bytes. */
    private fun route(exchange: HttpExchange): Any {
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        return when ("${exchange.requestMethod} $path") {
            "POST /integrations/rep_p_accesses/rep_p_config" -> {
                val request = readJson(exchange)
                val access = accesses.find { it["user"] == request["user"] }
                    ?: throw HttpError(404, "Usuário não encontrado")
                if (access["password"] != request["password"]) throw HttpError(401, "Usuário ou senha inválidos")
                json(mapOf("rep_p_access" to repPAccess(access)))
            }
            "POST /integrations/rep_p_accesses/current_rep_p_config" -> {
                val uuid = readJson(exchange)["uuid"]
                val access = accesses.find { it.obj("rep_p_access")["uuid"] == uuid }
                    ?: throw HttpError(404, "Acesso não encontrado")
                json(mapOf("rep_p_access" to repPAccess(access)))
            }
            "GET /rep/users/search" -> {
                val number = query["identification_number"].orEmpty()
                val badge = query["identification_badge"].orEmpty()
                val user = account(query["uuid"]).list("users").find {
                    (number.isNotEmpty() && it["registration"] == number) || (badge.isNotEmpty() && it["badge"] == badge)
                } ?: throw HttpError(404, "Nenhum usuário encontrado com este código")
                json(mapOf("user" to user.filterKeys { it in USER_KEYS }))
            }
            "GET /rep/headquarters/search" -> {
                val headquarter = account(query["uuid"]).list("headquarters").find {
                    it.int("company_code").toString() == query["cod_emp_erp"] &&
                        it.int("headquarter_code").toString() == query["cod_fil_erp"]
                } ?: throw HttpError(404, "Filial não encontrada")
                json(mapOf("headquarter" to headquarter.filterKeys { it in HEADQUARTER_KEYS }))
            }
            "PATCH /rep/users/create_record" -> createRecord(exchange)
            else -> {
                val photos = accounts.flatMap { it.list("users") }.map { (it["photo"] as? Map<*, *>)?.get("small") }
                if (exchange.requestMethod != "GET" || path.removePrefix("/") !in photos) {
                    throw HttpError(404, "Recurso não encontrado")
                }
                File(DIR, "photo.png").readBytes()
            }
        }
    }

    private fun createRecord(exchange: HttpExchange): String {
        val fields = mutableMapOf<String, String>()
        var photo: ByteArray? = null
        val body = exchange.requestBody.readBytes()
            .toResponseBody(exchange.requestHeaders.getFirst("Content-Type")?.toMediaTypeOrNull())
        MultipartReader(body).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = NAME.find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1) ?: continue
                if (name == "journey_record[target_photo]") photo = part.body.readByteArray()
                else fields[name] = part.body.readUtf8()
            }
        }
        val token = fields["token_rep"].orEmpty()
        val uuid = fields["journey_record[uuid]"].orEmpty()
        val requiredFacialId = fields["journey_record[required_facial_id]"].toBoolean()
        val user = accounts.find { it["uuid"] == uuid }?.list("users")?.find { it["token_rep"] == token }
            ?: throw HttpError(422, "Token do usuário inválido")
        if (user["on_leave"] == true) throw HttpError(422, "Colaborador afastado: registro de ponto não permitido")
        if (requiredFacialId && (photo?.isEmpty() != false)) throw HttpError(422, "A foto é obrigatória")
        val record = Record(
            token, uuid, fields["journey_record[name]"], requiredFacialId,
            fields["journey_record[latitude]"]?.toDouble(), fields["journey_record[longitude]"]?.toDouble(), photo?.size,
        )
        stored += record
        println("StubServer: clock-in #${stored.size} of ${user["name"]} on '${record.name}' (account $uuid), " +
            "facial id ${record.requiredFacialId}, photo ${record.photoBytes?.let { "$it bytes" } ?: "none"}, at ${record.latitude},${record.longitude}")
        return json(mapOf("journey_record" to mapOf("id" to stored.size, "user_id" to user.int("id"), "name" to record.name)))
    }

    /** The access's rep_p_access with its account in place of account_id and base_url filled in. */
    private fun repPAccess(access: Map<String, Any?>): Map<String, Any?> {
        val rep = access.obj("rep_p_access")
        val account = accounts.first { it.int("id") == rep.int("account_id") }
        val config = account.obj("joinin_config") + ("base_url" to (access["base_url"] ?: url))
        return rep - "account_id" + ("account" to mapOf(
            "id" to account.int("id"), "uuid" to account["uuid"], "name" to account["name"], "joinin_config" to config,
        ))
    }

    private fun account(uuid: String?) =
        accounts.find { it["uuid"] == uuid } ?: throw HttpError(404, "Conta não encontrada")

    private val accounts get() = data.list("accounts")
    private val accesses get() = data.list("accesses")

    private fun readJson(exchange: HttpExchange): Map<String, Any?> =
        mapAdapter.fromJson(exchange.requestBody.readBytes().decodeToString()) ?: emptyMap()

    private fun json(value: Any): String = moshi.adapter(Any::class.java).toJson(value)

    companion object {
        /** Folder of data.json and photo.png, relative to the project root (the working directory). */
        const val DIR = "stubs/stubs/server"

        private val USER_KEYS = setOf("id", "name", "photo", "token_rep", "has_facial_id")
        private val HEADQUARTER_KEYS = setOf("name", "primary_colors", "secondary_colors")
        private val NAME = Regex("""(?:^|;)\s*name="([^"]*)"""")

        private val moshi = Moshi.Builder().build()
        private val mapAdapter = moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        )

        /** Starts on 127.0.0.1 at the given port, 0 for a free one. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): StubServer {
            @Suppress("UNCHECKED_CAST")
            val data = wholeToInt(mapAdapter.fromJson(File(DIR, "data.json").readText())) as Map<String, Any?>
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            val stub = StubServer(http, data)
            http.createContext("/") { stub.handle(it) }
            http.start()
            return stub
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 0)
            println("StubServer listening at ${stub.url} (config/login: -Djoinin.config.url=${stub.url})")
            CountDownLatch(1).await()
        }

        private fun params(rawQuery: String?): Map<String, String> =
            rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val (key, value) = (it.split('=', limit = 2) + "")
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }

        /** Moshi reads every JSON number as a Double; the app's adapters expect whole numbers as Ints. */
        private fun wholeToInt(value: Any?): Any? = when (value) {
            is Double -> if (value % 1.0 == 0.0) value.toInt() else value
            is Map<*, *> -> value.mapValues { wholeToInt(it.value) }
            is List<*> -> value.map(::wholeToInt)
            else -> value
        }

        @Suppress("UNCHECKED_CAST")
        private fun Map<String, Any?>.obj(key: String) = this[key] as Map<String, Any?>

        @Suppress("UNCHECKED_CAST")
        private fun Map<String, Any?>.list(key: String) = this[key] as? List<Map<String, Any?>> ?: emptyList()

        private fun Map<String, Any?>.int(key: String) = this[key] as Int
    }
}
