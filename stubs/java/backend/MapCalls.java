/*
 * Part of the backend stand-in (see Backend): the calls of the map screens (favourites, service points, car position, fences, trips, navigation).
 */
package backend;

final class MapCalls {

    static void register(Backend backend) {
    }
}
