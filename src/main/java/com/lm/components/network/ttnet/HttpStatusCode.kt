package com.lm.components.network.ttnet

import com.meituan.robust.ChangeQuickRedirect

/**
 * Contains HTTP status codes.
 */
object HttpStatusCode {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /** Status code (100) indicating the client can continue.  */
    val sC_CONTINUE: Int = 100

    /**
     * Status code (101) indicating the server is switching protocols according to Upgrade header.
     */
    val sC_SWITCHING_PROTOCOLS: Int = 101

    /** Status code (102) indicating the server is still processing the request.  */
    val sC_PROCESSING: Int = 102

    /** Status code (200) indicating the request succeeded normally.  */
    val sC_OK: Int = 200

    /** Status code (201) indicating the request succeeded and created a new resource on the server.  */
    val sC_CREATED: Int = 201

    /** Status code (202) indicating that a request was accepted for processing, but was not completed.  */
    val sC_ACCEPTED: Int = 202

    /**
     * Status code (203) indicating that the meta information presented by the client did not originate
     * from the server.
     */
    val sC_NON_AUTHORITATIVE_INFORMATION: Int = 203

    /** Status code (204) indicating that the request succeeded but that there was no new information
     * to return.  */
    val sC_NO_CONTENT: Int = 204

    /**
     * Status code (205) indicating that the agent *SHOULD* reset the document view which caused the
     * request to be sent.
     */
    val sC_RESET_CONTENT: Int = 205

    /**
     * Status code (206) indicating that the server has fulfilled the partial GET request for the resource.
     */
    val sC_PARTIAL_CONTENT: Int = 206

    /** Status code (207) indicating a multi-status response.  */
    val sC_MULTI_STATUS: Int = 207

    /**
     * Status code (300) indicating that the requested resource corresponds to any one of a set of
     * representations, each with its own specific location.
     */
    val sC_MULTIPLE_CHOICES: Int = 300

    /**
     * Status code (301) indicating that the resource has permanently moved to a new location, and that
     * future references should use a new URI with their requests.
     */
    val sC_MOVED_PERMANENTLY: Int = 301

    /**
     * Status code (302) indicating that the resource has temporarily moved to another location, but
     * that future references should still use the original URI to access the resource.
     */
    val sC_MOVED_TEMPORARILY: Int = 302

    /**
     * Status code (303) indicating that the response to the request can be found under a different URI.
     */
    val sC_SEE_OTHER: Int = 303

    /**
     * Status code (304) indicating that a conditional GET operation found that the resource was
     * available and not modified.
     */
    val sC_NOT_MODIFIED: Int = 304

    /**
     * Status code (305) indicating that the requested resource *MUST* be accessed through the proxy
     * given by the Location field.
     */
    val sC_USE_PROXY: Int = 305

    /**
     * Status code (307) indicating that the requested resource resides temporarily under a different
     * URI.
     */
    val sC_TEMPORARY_REDIRECT: Int = 307

    /** Status code (400) indicating the request sent was syntactically incorrect.  */
    val sC_BAD_REQUEST: Int = 400

    /**
     * Status code (401) indicating that the request requires HTTP authentication.
     */
    val sC_UNAUTHORIZED: Int = 401

    /** Status code (402) reserved for future use.  */
    val sC_PAYMENT_REQUIRED: Int = 402

    /**
     * Status code (403) indicating the server understood the request but refused to fulfill it.
     */
    val sC_FORBIDDEN: Int = 403

    /**
     * Status code (404) indicating that the requested resource is not available.
     */
    val sC_NOT_FOUND: Int = 404

    /**
     * Status code (405) indicating that the method specified in the Request-Line is not allowed for
     * the resource identified by the Request-URI.
     */
    val sC_METHOD_NOT_ALLOWED: Int = 405

    /**
     * Status code (406) indicating that the resource identified by the request is only capable of
     * generating response entities which have content characteristics not acceptable according to the
     * accept headers sent in the request.
     */
    val sC_NOT_ACCEPTABLE: Int = 406

    /** Status code (407) indicating that the client *MUST* first authenticate itself with the proxy.  */
    val sC_PROXY_AUTHENTICATION_REQUIRED: Int = 407

    /** Status code (408) indicating that the client did not produce a request within the time that the
     * server was prepared to wait.  */
    val sC_REQUEST_TIMEOUT: Int = 408

    /**
     * Status code (409) indicating that the request could not be completed due to a conflict with the
     * current state of the resource.
     */
    val sC_CONFLICT: Int = 409

    /**
     * Status code (410) indicating that the resource is no longer available at the server and no
     * forwarding address is known.  This condition *SHOULD* be considered permanent.
     */
    val sC_GONE: Int = 410

    /**
     * Status code (411) indicating that the request cannot be handled without a defined
     * Content-Length.
     */
    val sC_LENGTH_REQUIRED: Int = 411

    /**
     * Status code (412) indicating that the precondition given in one or more of the request-header
     * fields evaluated to false when it was tested on the server.
     */
    val sC_PRECONDITION_FAILED: Int = 412

    /**
     * Status code (413) indicating that the server is refusing to process the request because the
     * request entity is larger than the server is willing or able to process.
     */
    val sC_REQUEST_TOO_LONG: Int = 413

    /**
     * Status code (414) indicating that the server is refusing to service the request because the
     * Request-URI is longer than the server is willing to interpret.
     */
    val sC_REQUEST_URI_TOO_LONG: Int = 414

    /**
     * Status code (415) indicating that the server is refusing to service the request because the
     * entity of the request is in a format not supported by the requested resource for the requested
     * method.
     */
    val sC_UNSUPPORTED_MEDIA_TYPE: Int = 415

    /**
     * Status code (416) indicating that the server cannot serve the requested byte range.
     */
    val sC_REQUESTED_RANGE_NOT_SATISFIABLE: Int = 416

    /**
     * Status code (417) indicating that the server could not meet the expectation given in the
     * Expect request header.
     */
    val sC_EXPECTATION_FAILED: Int = 417

    /**
     * Static constant for a 419 error, indicating insufficient space on the resource.
     */
    val sC_INSUFFICIENT_SPACE_ON_RESOURCE: Int = 419

    /**
     * Static constant for a 420 error, indicating a method failure.
     */
    val sC_METHOD_FAILURE: Int = 420

    /**
     * Static constant for a 422 error.
     *
     * The server understands the content type of the request entity (hence a 415(Unsupported Media
     * Type) status code is inappropriate), and the syntax of the request entity is correct (thus a 400
     * (Bad Request) status code is inappropriate) but was unable to process the contained instructions.
     */
    val sC_UNPROCESSABLE_ENTITY: Int = 422

    /**
     * Static constant for a 423 error. The source or destination resource of a method is locked.
     */
    val sC_LOCKED: Int = 423

    /** Status code (424) indicating the method could not be performed on the resource because the
     * requested action depended on another action and that action failed.  */
    val sC_FAILED_DEPENDENCY: Int = 424

    /** Status code (500) indicating an error inside the HTTP server which prevented it from fulfilling
     * the request.  */
    val sC_INTERNAL_SERVER_ERROR: Int = 500

    /** Status code (501) indicating the HTTP server does not support the functionality needed to
     * fulfill the request.  */
    val sC_NOT_IMPLEMENTED: Int = 501

    /**
     * Status code (502) indicating that the HTTP server received an invalid response from a server it
     * consulted when acting as a proxy or gateway.
     */
    val sC_BAD_GATEWAY: Int = 502

    /**
     * Status code (503) indicating that the HTTP server is temporarily overloaded, and unable to handle
     * the request.
     */
    val sC_SERVICE_UNAVAILABLE: Int = 503

    /**
     * Status code (504) indicating that the server did not receive a timely response from the upstream
     * server while acting as a gateway or proxy.
     */
    val sC_GATEWAY_TIMEOUT: Int = 504

    /** Status code (505) indicating that the server does not support or refuses to support the HTTP
     * protocol version that was used in the request message.  */
    val sC_HTTP_VERSION_NOT_SUPPORTED: Int = 505

    /** Status code (507) indicating that the server is unable to store the representation needed to
     * complete the request.  */
    val sC_INSUFFICIENT_STORAGE: Int = 507
}
