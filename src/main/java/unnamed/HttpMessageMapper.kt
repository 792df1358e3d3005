/*
 * Converts between the program's own HTTP request, header and response types and OkHttp's Request,
 * Headers and Response. For outbound requests, buildOkRequest copies the URL, method and headers,
 * and reads any body fully into memory before rewrapping it as an OkHttp body. For inbound
 * responses, toResponseModel copies the status, timing and headers into a CacheResponse, wraps the
 * body source and keeps the raw response. The public methods only delegate to these private
 * helpers.
 */
package unnamed

import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.ByteString
import okhttp3.RequestBody

internal object HttpMessageMapper {

    suspend fun readRequestBody(body: RequestBody): ByteString {
        return readBodyBytes(body)
    }

    fun toResponse(response: Response): CacheResponse {
        return toResponseModel(response)
    }

    suspend fun toOkRequest(request: KmmHttpRequest): Request {
        return buildOkRequest(request)
    }

    private suspend fun readBodyBytes(body: RequestBody): ByteString {
        // The whole body is written into an in-memory Buffer, so large bodies are held entirely in
        // memory.
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readByteString()
    }

    private fun toOkHeaders(headers: KmmHeaders): Headers {
        val builder = Headers.Builder()
        headers.map.forEach { (key, values) ->
            values.forEach { value ->
                builder.addUnsafeNonAscii(key, value)
            }
        }
        return builder.build()
    }

    private fun toHeaderMap(headers: Headers): KmmHeaders {
        val builder = KmmHeaders.Builder()
        headers.forEach { (key, value) ->
            builder.add(key, value)
        }
        return builder.build()
    }

    private fun toResponseModel(response: Response): CacheResponse {
        return CacheResponse(
            code = response.code,
            sentRequestAtMillis = response.sentRequestAtMillis,
            receivedResponseAtMillis = response.receivedResponseAtMillis,
            headers = toHeaderMap(response.headers),
            body = response.body?.source()?.let(SourceUtils::wrapSource),
            raw = response,
        )
    }

    private suspend fun buildOkRequest(request: KmmHttpRequest): Request {
        val builder = Request.Builder()
        builder.url(request.url)

        val method = request.method
        val body = request.body?.let { readBodyBytes(it).toRequestBody() }
        // OkHttp's method() rejects a body on GET or HEAD and a missing body on methods such as
        // POST, so the request's method and body must agree.
        builder.method(method, body)
        builder.headers(toOkHeaders(request.headers))

        return builder.build()
    }
}
