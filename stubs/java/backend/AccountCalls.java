/*
 * Part of the backend stand-in (see Backend): the calls of the older login, registration, car binding and menu calls.
 */
package backend;

final class AccountCalls {

    static void register(Backend backend) {
    }
}
