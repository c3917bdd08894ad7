/*
 * Wraps the cause of a failed request, which HttpHelper passes as a VolleyError or a ParseError.
 * It also carries non-final static message strings and the codes 1 to 4 for timeout, network, JSON
 * and connection failures.
 */
package com.pelleto.huanlegou.http;

public class HttpError {


    public static String timeoutMessage = "连接服务器超时";
    public static String networkErrorMessage = "网络不给力，请检查网络连接";
    public static String jsonErrorMessage = "JSON解析错误";
    public static String connectErrorMessage = "连接服务器失败";

    public static int typeTimeout = 1;
    public static int typeNetwork = 2;
    public static int typeJsonParse = 3;
    public static int typeConnect = 4;

    public HttpError(Object cause) {
        this.cause = cause;
    }

    private Object cause;

}
