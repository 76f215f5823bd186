/*
 * Gson model for a server reply: JSON key "a" maps to the status code, and key "b" maps to a
 * nested object holding a message.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    public int getCode() {
        return code;
    }

    public ApiResponseData getData() {
        return data;
    }

    @SerializedName("a")
    public int code;
    @SerializedName("b")
    public ApiResponseData data;

    public static class ApiResponseData {
        public String message;

        public String getMessage() {
            return message;
        }
    }
}
