/*
 * Part of the backend stand-in (see Backend): the calls of the start chain (update, config, ad, web bundle, update file) and the push statistics.
 */
package backend;

final class StartCalls {

    static void register(Backend backend) {
    }
}
