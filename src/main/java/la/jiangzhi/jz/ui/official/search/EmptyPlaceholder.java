/*
 * Declares an empty package-private class with no fields or methods.
 */
package la.jiangzhi.jz.ui.official.search;

class EmptyPlaceholder {

}
