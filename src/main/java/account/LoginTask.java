/*
 * Runnable that just calls LoginService.login, so start can run it off the caller's thread.
 */
package account;

class LoginTask implements Runnable {

    final LoginService service;
    LoginTask(LoginService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.login();
    }

}
