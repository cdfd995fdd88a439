/*
 * Part of the backend stand-in (see Backend): the calls of the web page's bridge (uploads).
 */
package backend;

final class BridgeCalls {

    static void register(Backend backend) {
    }
}
