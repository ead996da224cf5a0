/*
 * Empty class that carries no state or behavior of its own.
 */
package la.jiangzhi.jz.ui.adapter;

class Spacer {
}
