package la.jiangzhi.jz.ui.utils;

/**
 * The same checks as Validator, under the name the login screen uses.
 */
public class InputValidator extends Validator {
}
