package util

/**
 * Extra slashes on either side collapse to one, e.g. "a//" and "//b" give "a/b".
 */
object UrlHelper {

    /**
     * Joins a base URL and a relative path with exactly one slash between them, e.g.
     * "https://host/api/" and "/photos/1.jpg" give "https://host/api/photos/1.jpg".
     */
    fun join(base: String, path: String): String =
        base.trimEnd('/') + "/" + path.trimStart('/')
}
