/*
 * Outcome of one request: code 0 with the response body, or a negative error code.
 */
package la.jiangzhi.jz.net;

class HttpResult {
    public int code;
    public byte[] body;
}
