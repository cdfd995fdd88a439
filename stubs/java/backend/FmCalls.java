/*
 * Part of the backend stand-in (see Backend): the calls of the FM radio calls and their audio.
 */
package backend;

final class FmCalls {

    static void register(Backend backend) {
    }
}
