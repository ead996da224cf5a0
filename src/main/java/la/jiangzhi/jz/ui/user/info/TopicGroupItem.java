/*
 * One row of UserTopicAdapter: a row type code and the data that row shows.
 */
package la.jiangzhi.jz.ui.user.info;

class TopicGroupItem {
	
	public int type;
	public Object data;
	
	public TopicGroupItem(int type,Object data){
		this.type=type;
		this.data=data;
	}

}
