/*
 * Adds no fields; Gson fills only what MsgResponse declares.
 */
package la.jiangzhi.jz.protocol.json.category;

import la.jiangzhi.jz.protocol.MsgResponse;

public class TopicCategoryResponse extends MsgResponse {
}
