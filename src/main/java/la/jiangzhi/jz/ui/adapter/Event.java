/*
 * Plain message holding an integer code, an integer argument and any payload object, all public
 * and mutable.
 */
package la.jiangzhi.jz.ui.adapter;

public class Event {
	public int code;
	public int arg;
	public Object payload;
	public Event(){}
	public Event(int code, int arg, Object payload){
		this.code = code;
		this.arg = arg;
		this.payload = payload;
	}
	
}
