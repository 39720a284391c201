package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * An answer of the stand-in server: code 0 is success. The app reads the AES copy in
 * retAESJsonStr; the envelope repeats code, message and data in the clear.
 */
public final class Reply {
    final int code;
    final String message;
    final Object data;
    /** Keys beside code, message and data, for screens that read one there (with). */
    private final JSONObject extra = new JSONObject(true);

    private Reply(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static Reply ok(String message, Object data) {
        return new Reply(0, message, data);
    }

    public static Reply fail(int code, String message) {
        return new Reply(code, message, "");
    }

    /** A refusal whose data the screen also reads (e.g. a toast of the envelope's data). */
    public static Reply fail(int code, String message, Object data) {
        return new Reply(code, message, data);
    }

    /** Adds a key beside code, message and data. */
    public Reply with(String key, Object value) {
        extra.put(key, value);
        return this;
    }

    private JSONObject plain() {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("message", message);
        json.put("data", data);
        json.putAll(extra);
        return json;
    }

    String toPlainJson() {
        return plain().toJSONString();
    }

    String toEnvelope() {
        JSONObject envelope = plain();
        envelope.put("retAESJsonStr", StandInServer.encrypt(toPlainJson()));
        return envelope.toJSONString();
    }
}
