package standin;

/**
 * Mine tab, settings and certification.
 */
public final class MineApi {
    private final Store store;

    MineApi(StandInServer server) {
        store = server.store;
    }
}
