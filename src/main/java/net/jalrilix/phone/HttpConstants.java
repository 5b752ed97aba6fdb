/*
 * String and int constants for HTTP requests: scheme, JSON suffix, method names, header names,
 * MIME types, status codes and two mode values.
 */
package net.jalrilix.phone;

public class HttpConstants {
    public static final String HTTP_SCHEME = "http";
    
    public static final String JSON_SUFFIX = ".json";

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String MIME_JPEG = "image/jpeg";
    public static final String MIME_PNG = "image/png";
    public static final String MIME_ZIP = "application/zip";
    public static final String MIME_OCTET_STREAM = "application/octet-stream";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_CHARSET = "Charset";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_CONNECTION = "Connection";

    /**
     * Status codes are strings, so compare them with equals against the code written as text, not
     * against an int.
     */
    public static final String STATUS_OK = "200";
    public static final String STATUS_NOT_MODIFIED = "304";
    public static final String STATUS_BAD_REQUEST = "400";

    /**
     * These are plain ints 0 and 1, like AppSettings FLAG_OFF and FLAG_ON, so the compiler cannot
     * tell the two sets apart.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
}
