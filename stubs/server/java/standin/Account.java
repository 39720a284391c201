package standin;

/**
 * A user of the platform. qualificationType 2 is a shipper; updateFalg "1" means not certified
 * yet, "" certified.
 */
public final class Account {
    public final String id;
    public final String mobile;
    public String password;
    public String userName = "";
    public String token = "";
    public String updateFalg = "1";
    public int qualificationType = 2;
    public Integer managementType;
    public String cardNumber = "";
    public int cardType = 1;
    public String company = "AHZ";
    /** What completeTyInfo stored: the certification fields and photo paths, by request key. */
    public final java.util.Map<String, String> certification = new java.util.concurrent.ConcurrentHashMap<>();
    /** The feedback texts appFeedback kept, oldest first. */
    public final java.util.List<String> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();

    Account(String id, String mobile, String password) {
        this.id = id;
        this.mobile = mobile;
        this.password = password;
    }
}
