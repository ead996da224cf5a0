package la.jiangzhi.jz.ui.common;

public interface OnOpEventListener<T> {

    public boolean onOpEvent(int opCode, T data);
}
