package standin;

/**
 * Orders tab and shipping: banner images, waybill count, shipments, regions, addresses, templates.
 */
public final class OrderApi {
    private final Store store;

    OrderApi(StandInServer server) {
        store = server.store;
    }
}
