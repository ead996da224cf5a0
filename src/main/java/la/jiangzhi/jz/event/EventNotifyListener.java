package la.jiangzhi.jz.event;

import event.EventListener;

/**
 * A screen that takes EventCenter events.
 */
public interface EventNotifyListener extends EventListener {
}
