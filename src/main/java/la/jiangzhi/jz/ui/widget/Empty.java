/*
 * An empty package-private class with no fields or methods.
 */
package la.jiangzhi.jz.ui.widget;

class Empty {
}
