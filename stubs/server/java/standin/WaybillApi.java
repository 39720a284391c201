package standin;

/**
 * Waybills: the pages by state, search, pay, confirm receipt, and messages.
 */
public final class WaybillApi {
    private final Store store;

    WaybillApi(StandInServer server) {
        store = server.store;
    }
}
