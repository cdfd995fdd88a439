/*
 * Part of the backend stand-in (see Backend): the calls of the older start chain.
 */
package backend;

final class OldStartCalls {

    static void register(Backend backend) {
    }
}
