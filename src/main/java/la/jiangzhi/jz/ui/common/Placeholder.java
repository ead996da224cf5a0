package la.jiangzhi.jz.ui.common;

/**
 * Declares no members and holds no state.
 */
class Placeholder {

}
