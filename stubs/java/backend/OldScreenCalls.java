/*
 * Part of the backend stand-in (see Backend): the calls of the older account, city, dealer and other screens.
 */
package backend;

final class OldScreenCalls {

    static void register(Backend backend) {
    }
}
