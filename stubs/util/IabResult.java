// Stand-in for the in-app billing helper's IabResult (util.*), whose host, the Bazaar billing
// service, cannot be had here. The stand-in helper answers unpaid. Outcome of a billing step:
// response 0 is success, anything else a failure.
package util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
